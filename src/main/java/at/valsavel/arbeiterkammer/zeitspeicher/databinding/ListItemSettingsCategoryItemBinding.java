/*
 * Binds one Category to a settings list row: setCategory stores it and marks flag 0x1,
 * requestRebind later runs executeBindings, which reads the title and writes it into
 * txvCategoryName. The plus icon is only id-mapped, so callers reach it through imgPlus. Flag 0x2
 * stands for a full invalidation, so either a new category or invalidateAll leads to the same
 * title write.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;

/**
 * Binds a Category title to a settings list row; the icon beside it is set by the adapter.
 */
public class ListItemSettingsCategoryItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title view is found through its own binding tag at slot 1, so only the icon needs an
        // id entry, in slot 2.
        sViewsWithIds.put(R.id.imgPlus, 2);
    }

    public final ImageView imgPlus;
    private final LinearLayout rootLayout;
    public final CustomTextView txvCategoryName;
    private Category mCategory;

    public ListItemSettingsCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: root 0, title 1, icon 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imgPlus = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txvCategoryName = (CustomTextView) bindings[1];
        // The title view's tag is cleared after mapBindings has read it, as with the root.
        this.txvCategoryName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the invalidation bit 0x2, which the 0x3 mask in executeBindings also matches.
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
     * Accepts only BR.category and returns false for any other id; a value of another type fails
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.category:
                setCategory((Category) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the category first, then ORs in bit 0x1, so the pending executeBindings sees the new
     * object when it reads mCategory; a null category is accepted.
     */
    public void setCategory(Category category) {
        this.mCategory = category;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that the category variable changed before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }
    public Category getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after construction the flags are 0x2; setCategory makes them 0x3; this run
     * snapshots 0x3, resets the field to 0, and since 0x3 & 0x3 is nonzero it reads the title and
     * writes it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = null;
        Category category = mCategory;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null category leaves categoryTitle null, and that null is still passed to
                // setText.
                if (category != null) {
                    // read category.title
                    categoryTitle = category.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title is read only during a pass, so a later change inside the same Category
            // object is not shown until setCategory or invalidateAll runs again.
            TextViewBindingAdapter.setText(this.txvCategoryName, categoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ListItemSettingsCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListItemSettingsCategoryItemBinding>inflate(inflater, R.layout.list_item_settings_category_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemSettingsCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_settings_category_item, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemSettingsCategoryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemSettingsCategoryItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for views of other layouts and for roots already bound, whose marker the
        // constructor clears.
        if (!"layout/list_item_settings_category_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemSettingsCategoryItemBinding(bindingComponent, view);
    }

}
