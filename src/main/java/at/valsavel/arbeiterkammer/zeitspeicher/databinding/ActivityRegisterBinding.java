/*
 * Keeps the username, email and two password fields of the activity_register view tree in step
 * with a Register object in both directions. setRegister stores the model and sets bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings copies the four Register getters into the fields
 * whenever either bit is set. On a full invalidation it also attaches four text watchers whose
 * InverseBindingListener fields write each edit back through the matching Register setter. The
 * gender spinner, the usage text and the button are only resolved by id and are never touched by
 * the binding pass.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import at.valsavel.arbeiterkammer.sharedUtils.CustomButton;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Register;

/**
 * Binds the registration form fields two ways to the Register model; the gender spinner is
 * filled and read by the activity.
 */
public class ActivityRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the views without binding expressions are listed; the four edit fields fill slots 1
        // to 4 and are located by their tags.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.spGender, 6);
        sViewsWithIds.put(R.id.txvUsage, 7);
        sViewsWithIds.put(R.id.btnRegister, 8);
    }

    public final CustomButton btnRegister;
    public final CustomTextInputEditText edtEmail;
    public final CustomTextInputEditText edtPassword;
    public final CustomTextInputEditText edtPassword2;
    public final CustomTextInputEditText edtUsername;
    private final LinearLayout rootLayout;
    public final Spinner spGender;
    public final Toolbar toolbar;
    public final CustomTextView txvUsage;
    private Register mRegister;
    // Two-way binding: write edited values back into the register
    private InverseBindingListener edtEmailTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read from the field at event time and stored only if a Register is set;
            // with mRegister null the edit stays in the view and never reaches a model.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtEmail);
            Register register = mRegister;
            boolean registerJavaLangObjectNull = (register) != (null);
            if (registerJavaLangObjectNull) {
                register.setEmail(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtPasswordTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds setPassword; the same null check applies.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtPassword);
            Register register = mRegister;
            boolean registerJavaLangObjectNull = (register) != (null);
            if (registerJavaLangObjectNull) {
                register.setPassword(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtPassword2TextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds setPassword2 from the second password field, independently of the first;
            // nothing here compares the two values.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtPassword2);
            Register register = mRegister;
            boolean registerJavaLangObjectNull = (register) != (null);
            if (registerJavaLangObjectNull) {
                register.setPassword2(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtUsernameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Feeds setUsername; like the others it reads mRegister fresh, so swapping the model
            // redirects later edits.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtUsername);
            Register register = mRegister;
            boolean registerJavaLangObjectNull = (register) != (null);
            if (registerJavaLangObjectNull) {
                register.setUsername(callbackArg_0);
            }
        }
    };

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots cover indices 0 to 8: the root, edit fields in 1 to 4, toolbar 5, spinner 6,
        // usage text 7 and button 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnRegister = (CustomButton) bindings[8];
        this.edtEmail = (CustomTextInputEditText) bindings[2];
        // Each bound field has its lookup tag cleared once assigned; the id-mapped views have no
        // such tag to clear.
        this.edtEmail.setTag(null);
        this.edtPassword = (CustomTextInputEditText) bindings[3];
        this.edtPassword.setTag(null);
        this.edtPassword2 = (CustomTextInputEditText) bindings[4];
        this.edtPassword2.setTag(null);
        this.edtUsername = (CustomTextInputEditText) bindings[1];
        this.edtUsername.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The spinner is only resolved here; executeBindings sets no value on it, so its entries
        // and selection are not part of this binding.
        this.spGender = (Spinner) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        this.txvUsage = (CustomTextView) bindings[7];
        setRootTag(root);
        // Bit 0x2 makes the first pass write all four fields and install all four watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1; the 0x3 mask below still matches 0x2, so the text update
            // still happens.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Stays true until executeBindings zeroes the flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Any id other than the register variable returns false and leaves the binding
            // unchanged.
            case BR.register:
                setRegister((Register) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setRegister(Register register) {
        // Stored before the bit is set, so the following rebind reads this object; passing null
        // makes the next pass set all four fields to null text.
        this.mRegister = register;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself; the requestRebind that follows is what
        // schedules the field update.
        notifyPropertyChanged(BR.register);
        super.requestRebind();
    }
    public Register getRegister() {
        return mRegister;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Register is not observed, so setters called on the model elsewhere do not refresh the
        // fields until setRegister or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setRegister during this pass sets a
            // fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String registerEmail = null;
        java.lang.String registerPassword = null;
        java.lang.String registerPassword2 = null;
        java.lang.String registerUsername = null;
        Register register = mRegister;

        // Example: setRegister leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so all four getters
        // are read; the constructor's 0x2 passes the same test.
        if ((dirtyFlags & 0x3L) != 0) {

                // Without a Register the four strings stay null and each field is set to null
                // text.
                if (register != null) {
                    // read register.email
                    registerEmail = register.getEmail();
                    // read register.password
                    registerPassword = register.getPassword();
                    // read register.password2
                    registerPassword2 = register.getPassword2();
                    // read register.username
                    registerUsername = register.getUsername();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.edtEmail, registerEmail);
            TextViewBindingAdapter.setText(this.edtPassword, registerPassword);
            TextViewBindingAdapter.setText(this.edtPassword2, registerPassword2);
            TextViewBindingAdapter.setText(this.edtUsername, registerUsername);
        }
        // Watchers are attached only on a full invalidation; a setRegister pass has 0x1 & 0x2
        // equal to 0 and leaves the existing watchers in place.
        if ((dirtyFlags & 0x2L) != 0) {

            // Each call passes only the inverse listener, so edits flow back into Register through
            // the listener fields above.
            TextViewBindingAdapter.setTextWatcher(this.edtEmail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtEmailTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtPassword, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtPasswordTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtPassword2, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtPassword2TextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtUsername, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtUsernameTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): register
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then applies the layout tag check in bind().
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one already bound because the constructor cleared its
        // tag, fails here with a RuntimeException.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }

}
