/*
 * Shows a CategoryGroup's title in the single text view of a settings category header row.
 * setCategorygroup stores the group, raises dirty bit 0x1 and requests a rebind; the constructor's
 * invalidateAll raises bit 0x2. executeBindings takes and clears the flags under the lock. If
 * either bit is set, it writes the group's title, or null when no group is set. The inflate
 * overloads route through bind, which checks the root's tag before building the binding.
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
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

public class ListItemSettingsCategoryHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    public final CustomTextView txvCategoryGroupName;
    // variables
    private CategoryGroup mCategorygroup;

    // System
    private long mDirtyFlags = -1;
    public ListItemSettingsCategoryHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 2 slots are mapped: the root layout in slot 0 and the title view in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txvCategoryGroupName = (CustomTextView) bindings[1];
        this.txvCategoryGroupName.setTag(null);
        setRootTag(root);
        // This triggers the first pass, which writes a null title until a group is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any earlier bits. Both bits lie within the 0x3 mask, so the
                // resulting pass is the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports pending work until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.categorygroup is handled; other ids return false.
        boolean variableSet = true;
        switch (variableId) {
            case BR.categorygroup :
                // A value that is not a CategoryGroup fails this cast with a ClassCastException.
                setCategorygroup((CategoryGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategorygroup(@Nullable CategoryGroup categorygroup) {
        this.mCategorygroup = categorygroup;
        synchronized(this) {
            // Several calls made before the pass merge into one rebind, and that rebind uses the
            // last group.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categorygroup);
        super.requestRebind();
    }
    public CategoryGroup getCategorygroup() {
        return mCategorygroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a title change inside the group shows only after
        // setCategorygroup or invalidateAll.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a concurrent setter
            // leaves a bit behind for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable declarations
        CategoryGroup categorygroup = mCategorygroup;
        String categorygroupTitle = null;

        // 0x3 covers the group bit 0x1 and the invalidate bit 0x2. Example: flags 0x2 after
        // construction give 0x2 & 0x3 = 0x2, so the pass runs.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null group keeps the title null, which clears the view.
            if (categorygroup != null) {
                // read CategoryGroup.title
                categorygroupTitle = categorygroup.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.txvCategoryGroupName, categorygroupTitle);
        }
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The view is attached to the parent only when attachToRoot is true.
        return DataBindingUtil.<ListItemSettingsCategoryHeaderBinding>inflate(inflater, R.layout.list_item_settings_category_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and checked by bind.
        return bind(inflater.inflate(R.layout.list_item_settings_category_header, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag, including none, throws a RuntimeException that quotes the tag found.
        if (!"layout/list_item_settings_category_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSettingsCategoryHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): categorygroup
        flag 1 (0x2L): null
    flag mapping end*/
}
