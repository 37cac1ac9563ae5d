/*
 * Keeps the single email field of the activity_reset_password view tree in step with a User object
 * in both directions. setUser stores the model and sets bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings writes User.getEmail into the field on either bit. Only a full invalidation
 * attaches the text watcher, whose InverseBindingListener writes each edit back through
 * User.setEmail. The toolbar and the reset button are only resolved by id.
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
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

/**
 * Binds the email field of the reset form two ways to the User model.
 */
public class ActivityResetPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is missing because the email field carries a binding expression and is located by
        // its tag; the root takes slot 0.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btnResetPassword, 3);
    }

    public final CustomButton btnResetPassword;
    public final CustomTextInputEditText edtEmail;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    private User mUser;
    // Two-way binding: write edited values back into the user
    private InverseBindingListener edtEmailTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current field text and mUser at event time; with no User set the edit is
            // not stored anywhere.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtEmail);
            User user = mUser;
            boolean userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setEmail(callbackArg_0);
            }
        }
    };

    public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots cover indices 0 to 3: the root, the email field, the toolbar and the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnResetPassword = (CustomButton) bindings[3];
        this.edtEmail = (CustomTextInputEditText) bindings[1];
        // The lookup tag is no longer needed once the field is assigned.
        this.edtEmail.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag checked by bind(); setRootTag then records this binding on the
        // root, so the same view cannot be bound a second time.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // Bit 0x2 makes the first pass both write the email and attach the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending 0x1 bit; the email is still rewritten because the 0x3 mask
            // matches 0x2.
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
            // Any other id returns false and leaves mUser unchanged.
            case BR.user:
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(User user) {
        // Set before the flag so the rebind below reads this User; null is allowed and the next
        // pass sets the field to null text.
        this.mUser = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding; the update of the email field itself comes from the
        // requestRebind that follows.
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // User is not observed, so a setEmail call on the model elsewhere does not refresh the
        // field until setUser or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a bit set later is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userEmail = null;
        User user = mUser;

        // Example: after setUser the flags are 0x1, and 0x1 & 0x3 is nonzero, so the email is
        // read; 0x2 from invalidateAll passes the same way.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no User the email stays null and is written to the field as null.
                if (user != null) {
                    // read user.email
                    userEmail = user.getEmail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.edtEmail, userEmail);
        }
        // The watcher is attached only on a full invalidation; a pass caused only by setUser has
        // 0x1 & 0x2 equal to 0 and keeps the first watcher.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.edtEmail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtEmailTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityResetPasswordBinding>inflate(inflater, R.layout.activity_reset_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and sends the view through the tag check in bind().
        return bind(inflater.inflate(R.layout.activity_reset_password, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for views not inflated from activity_reset_password, and for views this class has
        // already bound.
        if (!"layout/activity_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResetPasswordBinding(bindingComponent, view);
    }

}
