/*
 * Holds the settings screen's root linear layout, a tab layout and a view pager, and stores three
 * model objects (Category, Password, User) set through setVariable or their setters.
 * executeBindings reads none of the three and only clears the flags, so setting a model changes no
 * view and marks nothing dirty; the getters return what was last stored. invalidateAll sets bit
 * 0x8, the one flag this binding ever sets. Instances come from the inflate or bind factories,
 * which check the root's layout tag.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Password;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

public class FragmentSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The tabs take slot 1 and the pager slot 2; the root fills slot 0, matching the 3 slots
     * requested in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_tabs, 1);
        sViewsWithIds.put(R.id.viewpager_settings, 2);
    }

    private Category mCategory;
    private Password mPassword;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.design.widget.TabLayout settingsTabs;
    private User mUser;
    public final android.support.v4.view.ViewPager viewpagerSettings;

    /**
     * The casts assume the layout's view types. Only the root's tag is cleared before setRootTag
     * links it, and invalidateAll schedules a pass that, given executeBindings, updates nothing.
     */
    public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingsTabs = (android.support.design.widget.TabLayout) bindings[1];
        this.viewpagerSettings = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidate bit; bits 0x1 to 0x4 are mapped to the three models, but
            // no setter here sets them.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Sends the three known ids to their setters with an unchecked cast, so a wrong object
        // type throws ClassCastException; an unknown id returns false.
        switch (variableId) {
            case BR.category:
                setCategory((Category) variable);
                break;
            case BR.password:
                setPassword((Password) variable);
                break;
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
     * Only stores the reference: no flag is set and no rebind is requested, and setPassword and
     * setUser below behave the same way.
     */
    public void setCategory(Category category) {
        this.mCategory = category;
    }
    public Category getCategory() {
        return mCategory;
    }

    public void setPassword(Password password) {
        this.mPassword = password;
    }
    public Password getPassword() {
        return mPassword;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pass consists of taking and zeroing the flags under the lock; none of the stored
        // models reach a view.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): password
        flag 2 (0x4L): user
        flag 3 (0x8L): null
    flag mapping end*/

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the caller's parent and attach choice.
        return DataBindingUtil.<FragmentSettingBinding>inflate(inflater, R.layout.fragment_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_setting, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout, or one with no tag, is refused with a
        // RuntimeException.
        if (!"layout/fragment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingBinding(bindingComponent, view);
    }

}
