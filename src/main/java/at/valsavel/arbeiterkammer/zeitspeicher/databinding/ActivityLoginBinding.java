/*
 * Keeps the username and password fields of the activity_login view tree in step with an Auth
 * object in both directions. setAuth stores the model and sets bit 0x1, invalidateAll sets bit
 * 0x2, and either change leads to executeBindings, which copies the Auth getters into the fields
 * and, only on a full invalidation, installs text watchers. Those watchers call the two
 * InverseBindingListener fields, which read the edited text and push it into whichever Auth is
 * current. mAuth and mDirtyFlags are the shared state, and the flag updates synchronize on the
 * binding.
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

import at.valsavel.arbeiterkammer.sharedUtils.CustomButton;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Auth;

/**
 * Binds the username and password fields of the login form two ways to the Auth model.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only views without a binding expression are looked up by id; slots 1 and 2, the two edit
        // fields, are missing here and are located by their view tags instead.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.formView, 4);
        sViewsWithIds.put(R.id.btnLogin, 5);
        sViewsWithIds.put(R.id.txvRegister, 6);
        sViewsWithIds.put(R.id.txvResetPassword, 7);
    }

    public final CustomButton btnLogin;
    public final CustomTextInputEditText edtPassword;
    public final CustomTextInputEditText edtUsername;
    public final LinearLayout formView;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final CustomTextView txvRegister;
    public final CustomTextView txvResetPassword;
    private Auth mAuth;
    // Two-way binding: write edited values back into the auth
    private InverseBindingListener edtPasswordTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // mAuth is read when the text changes, not when the listener is created, so edits go
            // to the Auth set at that moment; with no Auth set the typed value is dropped.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtPassword);
            Auth auth = mAuth;
            boolean authJavaLangObjectNull = (auth) != (null);
            if (authJavaLangObjectNull) {
                auth.setPassword(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtUsernameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as the password listener, but feeding setUsername.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtUsername);
            Auth auth = mAuth;
            boolean authJavaLangObjectNull = (auth) != (null);
            if (authJavaLangObjectNull) {
                auth.setUsername(callbackArg_0);
            }
        }
    };

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover indices 0 to 7: the root, the two bound edit fields in 1 and 2, and
        // the five id-mapped views in 3 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnLogin = (CustomButton) bindings[5];
        this.edtPassword = (CustomTextInputEditText) bindings[2];
        // The tag served only to find this field during mapBindings, so it is cleared once the
        // field is assigned.
        this.edtPassword.setTag(null);
        this.edtUsername = (CustomTextInputEditText) bindings[1];
        this.edtUsername.setTag(null);
        this.formView = (LinearLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        this.txvRegister = (CustomTextView) bindings[6];
        this.txvResetPassword = (CustomTextView) bindings[7];
        setRootTag(root);
        // Starts with bit 0x2, so the first executeBindings both fills the fields and installs the
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces a pending 0x1 bit, but nothing is lost because the 0x3 mask in
            // executeBindings also matches 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Lets code that only knows the variable id set the model; any other id returns false
            // and changes nothing.
            case BR.auth:
                setAuth((Auth) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAuth(Auth auth) {
        // Stored before the bit is set, so the rebind requested below reads the new Auth; null is
        // accepted and the next pass sets both fields to null text.
        this.mAuth = auth;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.auth);
        super.requestRebind();
    }
    public Auth getAuth() {
        return mAuth;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Auth is not observed, so changes made on the model itself reach the fields only after
        // setAuth or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears it under the lock; a bit set after this point requests
            // its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String authPassword = null;
        java.lang.String authUsername = null;
        Auth auth = mAuth;

        // Example: after setAuth the flags are 0x1, and 0x1 & 0x3 is nonzero, so both getters are
        // read; after invalidateAll, 0x2 & 0x3 is nonzero as well.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null Auth both strings stay null and are written to the fields as null.
                if (auth != null) {
                    // read auth.password
                    authPassword = auth.getPassword();
                    // read auth.username
                    authUsername = auth.getUsername();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.edtPassword, authPassword);
            TextViewBindingAdapter.setText(this.edtUsername, authUsername);
        }
        // Only the full-invalidation bit installs the watchers: a pass triggered by setAuth alone
        // has 0x1 & 0x2 equal to 0 and keeps the watchers from the first pass.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the inverse listener is supplied; the three null callbacks add no other text
            // hooks.
            TextViewBindingAdapter.setTextWatcher(this.edtPassword, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtPasswordTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtUsername, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtUsernameTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): auth
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and reuses bind() for the tag check.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from activity_login, and views already bound, whose tag the
        // constructor cleared.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

}
