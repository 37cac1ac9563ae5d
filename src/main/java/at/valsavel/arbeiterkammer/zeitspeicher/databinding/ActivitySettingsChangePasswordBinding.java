/*
 * Binds the change-password screen: a root coordinator layout, three text input fields for the old
 * password, the new password and its confirmation, plus a toolbar and a button exposed as plain
 * view references. A Password model set through setPassword or setVariable is copied into the
 * three fields on the next executeBindings pass. Text watchers write each edit back through the
 * matching Password setter. Pending work is tracked in mDirtyFlags under the object lock: bit 0x1
 * means the model changed, and bit 0x2 means everything must be rebound, including attaching the
 * watchers. Instances come from the static inflate and bind factories.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.sharedUtils.CustomButton;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Password;

public class ActivitySettingsChangePasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the toolbar (slot 4) and the button (slot 5) are looked up by id; slots 0 to 3 hold the
     * root and the three fields the layout marks for binding, which is why the constructor asks
     * mapBindings for 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.btnPassword, 5);
    }

    public final CustomButton btnPassword;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Read by executeBindings and again by each listener at the moment text changes, so replacing
     * the model sends later edits to the new instance.
     */
    private Password mPassword;
    private final at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText oldPasswordView;
    /**
     * Runs when the old-password field's text changes, once executeBindings has attached it as a
     * watcher; with no Password set, the typed text is discarded rather than stored.
     */
    private InverseBindingListener oldPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPassword.getOldpassword()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(oldPasswordView);
            // Set value: (mPassword != null)
            boolean passwordNotNull = false;
            // Set value: mPassword
            Password password = mPassword;
            passwordNotNull = (password) != (null);
            // Execute: mPassword.setOldpassword(callbackArg_0)
            if (passwordNotNull) {
                password.setOldpassword(callbackArg_0);
            }
        }
    };
    private final at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText newPasswordView;
    /**
     * Same write-back as the old-password listener, but from the new-password field into
     * setNewpassword.
     */
    private InverseBindingListener newPasswordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPassword.getNewpassword()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(newPasswordView);
            // Set value: (mPassword != null)
            boolean passwordNotNull = false;
            // Set value: mPassword
            Password password = mPassword;
            passwordNotNull = (password) != (null);
            // Execute: mPassword.setNewpassword(callbackArg_0)
            if (passwordNotNull) {
                password.setNewpassword(callbackArg_0);
            }
        }
    };
    private final at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText newPasswordConfirmView;
    /**
     * Same write-back again, from the confirmation field into setNewpasswordconfirm.
     */
    private InverseBindingListener newPasswordConfirmTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mPassword.getNewpasswordconfirm()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(newPasswordConfirmView);
            // Set value: (mPassword != null)
            boolean passwordNotNull = false;
            // Set value: mPassword
            Password password = mPassword;
            passwordNotNull = (password) != (null);
            // Execute: mPassword.setNewpasswordconfirm(callbackArg_0)
            if (passwordNotNull) {
                password.setNewpasswordconfirm(callbackArg_0);
            }
        }
    };
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Each slot is cast to the view type the layout is expected to hold, so a layout whose views
     * change type fails here with a ClassCastException. The root and the bound fields have their
     * tags cleared, setRootTag links the root to this binding, and invalidateAll schedules the
     * first full bind.
     */
    public ActivitySettingsChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnPassword = (CustomButton) bindings[5];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.oldPasswordView = (CustomTextInputEditText) bindings[1];
        this.oldPasswordView.setTag(null);
        this.newPasswordView = (CustomTextInputEditText) bindings[2];
        this.newPasswordView.setTag(null);
        this.newPasswordConfirmView = (CustomTextInputEditText) bindings[3];
        this.newPasswordConfirmView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, because 0x2 alone already selects every
            // branch in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from setPassword or invalidateAll, counts as pending until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.password is accepted. The value is cast, so a non-Password object throws
        // ClassCastException, and any other id returns false so the caller knows it was ignored.
        switch (variableId) {
            case BR.password:
                setPassword((Password) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Does not touch the fields right away: it sets bit 0x1, notifies observers of BR.password and
     * requests a rebind, and the text is copied on the next executeBindings pass.
     */
    public void setPassword(Password password) {
        this.mPassword = password;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.password);
        super.requestRebind();
    }
    public Password getPassword() {
        return mPassword;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the superclass was given 0), so there is nothing to
        // react to here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Because the flags are taken and cleared under the lock, a setPassword that arrives while
        // this pass runs sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String passwordNewpassword = null;
        java.lang.String passwordOldpassword = null;
        java.lang.String passwordNewpasswordconfirm = null;
        at.valsavel.arbeiterkammer.zeitspeicher.model.Password password = mPassword;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no model, the three strings stay null and are passed that way to the fields
                // below.
                if (password != null) {
                    // read Password.newpassword
                    passwordNewpassword = password.getNewpassword();
                    // read Password.oldpassword
                    passwordOldpassword = password.getOldpassword();
                    // read Password.newpasswordconfirm
                    passwordNewpasswordconfirm = password.getNewpasswordconfirm();
                }
        }
        // Example: after the constructor the flags are 0x2, and 0x2 & 0x3 is nonzero, so text is
        // pushed; a later setPassword leaves 0x1, which passes this test but not the 0x2 test
        // below.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.oldPasswordView, passwordOldpassword);
            TextViewBindingAdapter.setText(this.newPasswordView, passwordNewpassword);
            TextViewBindingAdapter.setText(this.newPasswordConfirmView, passwordNewpasswordconfirm);
        }
        // Watchers are attached only on a full invalidation, so setting a new model does not
        // attach them again. Because this block follows the text block, the first push of model
        // text happens before any watcher is attached.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.oldPasswordView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, oldPasswordTextListener);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, newPasswordTextListener);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordConfirmView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, newPasswordConfirmTextListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): password
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which applies root and attachToRoot as LayoutInflater
        // does and returns this binding type.
        return DataBindingUtil.<ActivitySettingsChangePasswordBinding>inflate(inflater, R.layout.activity_settings_change_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then goes through bind, so the tag check
        // below also covers this path.
        return bind(inflater.inflate(R.layout.activity_settings_change_password, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySettingsChangePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingsChangePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view carries a tag naming its layout; a view from any other layout, or one with
        // no tag, is rejected with a RuntimeException instead of being mapped.
        if (!"layout/activity_settings_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsChangePasswordBinding(bindingComponent, view);
    }

}
