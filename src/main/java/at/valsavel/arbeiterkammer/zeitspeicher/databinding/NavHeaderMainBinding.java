/*
 * Fills the navigation drawer header from one User: setUser stores the user and marks bit 0x1,
 * requestRebind later runs executeBindings, which reads email, first name and last name and writes
 * each into its own text view. Bit 0x2 marks a full invalidation, and either bit leads to the same
 * three writes. All views are found by their binding tags, so no id map is needed.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewBold;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

/**
 * Binds the user's names and email into the navigation drawer header.
 */
public class NavHeaderMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is located by its binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    public final CustomTextView txvEmail;
    public final CustomTextViewBold txvFirstName;
    public final CustomTextViewBold txvLastName;
    private User mUser;

    public NavHeaderMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: root 0, first name 1, last name 2, email 3; the casts below depend on this
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txvEmail = (CustomTextView) bindings[3];
        this.txvEmail.setTag(null);
        this.txvFirstName = (CustomTextViewBold) bindings[1];
        this.txvFirstName.setTag(null);
        this.txvLastName = (CustomTextViewBold) bindings[2];
        // Each bound view's tag is cleared once mapBindings has used it.
        this.txvLastName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 0x2 rather than OR-ing it, dropping any pending 0x1 bit; the 0x3 mask still matches,
     * so the user's fields are reread anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only BR.user is accepted; any other id gives false and leaves the header untouched.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.user:
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Assigning before the flag update makes the pending pass read the new user; passing null is
     * allowed and leads to null being written to all three views.
     */
    public void setUser(User user) {
        this.mUser = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshot and reset happen under one lock, so a setUser from another thread either has its
     * flag taken in this snapshot or leaves it set for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userEmail = null;
        java.lang.String userFirstName = null;
        java.lang.String userLastName = null;
        User user = mUser;

        if ((dirtyFlags & 0x3L) != 0) {

                // All three getters run only for a non-null user; otherwise each string stays
                // null.
                if (user != null) {
                    // read user.email
                    userEmail = user.getEmail();
                    // read user.firstName
                    userFirstName = user.getFirstName();
                    // read user.lastName
                    userLastName = user.getLastName();
                }
        }
        // Uses the same mask as the read above: with flags 0x1 after a setUser, all three views
        // are written even if only one value differs.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.txvEmail, userEmail);
            TextViewBindingAdapter.setText(this.txvFirstName, userFirstName);
            TextViewBindingAdapter.setText(this.txvLastName, userLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NavHeaderMainBinding>inflate(inflater, R.layout.nav_header_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.nav_header_main, null, false), bindingComponent);
    }
    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from nav_header_main and not yet bound carries this marker.
        if (!"layout/nav_header_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavHeaderMainBinding(bindingComponent, view);
    }

}
