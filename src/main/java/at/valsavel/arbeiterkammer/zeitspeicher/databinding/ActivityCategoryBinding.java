/*
 * Binds the activity_category layout to a Category and a CategoryGroup. Each setter stores its
 * variable, sets that variable's bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits and refreshes only the views whose variable changed. The category
 * drives the name field and the switch, and the group drives the group item text. Edits in the
 * name field flow back into the category title through an inverse listener.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomSwitch;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputLayout;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

public class ActivityCategoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding expression are found by id and placed in slots 4 to 7 of the
     * bindings array. Slots 0 to 3 hold the bound views, whose tags the constructor clears after
     * mapping.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.til_category_name, 5);
        sViewsWithIds.put(R.id.layout_categorygroup, 6);
        sViewsWithIds.put(R.id.txv_categorygroup_text, 7);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final CustomTextInputEditText etxCategoryName;
    public final RelativeLayout layoutCategorygroup;
    public final CustomSwitch switchCategory;
    public final CustomTextInputLayout tilCategoryName;
    public final Toolbar toolbar;
    public final CustomTextViewFormHint txvCategorygroupItem;
    public final CustomTextView txvCategorygroupText;

    /**
     * Runs when the name field's text changes and copies that text into the current category's
     * title. If no category is set, the edit stays only in the view.
     */
    private android.databinding.InverseBindingListener etxCategoryNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of category.title
            String categoryTitle = android.databinding.adapters.TextViewBindingAdapter.getTextString(etxCategoryName);
            // category
            Category category = mCategory;
            // category != null
            boolean categoryJavaLangObjectNull = false;
            boolean categoryJavaLangObjectNull1 = false;

            categoryJavaLangObjectNull = (category) != (null);
            categoryJavaLangObjectNull1 = categoryJavaLangObjectNull;
            if (categoryJavaLangObjectNull1) {
                category.setTitle(((java.lang.String) (categoryTitle)));
            }
        }
    };
    private Category mCategory;
    private CategoryGroup mCategoryGroup;
    /**
     * Bit 0x1 marks the category, 0x2 the group and 0x4 a full refresh. The starting value -1 sets
     * every bit until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is the size of the bindings array, covering slots 0 to 7 read below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.etxCategoryName = (CustomTextInputEditText) bindings[1];
        this.etxCategoryName.setTag(null);
        this.layoutCategorygroup = (RelativeLayout) bindings[6];
        this.switchCategory = (CustomSwitch) bindings[3];
        this.switchCategory.setTag(null);
        this.tilCategoryName = (CustomTextInputLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[4];
        this.txvCategorygroupItem = (CustomTextViewFormHint) bindings[2];
        this.txvCategorygroupItem.setTag(null);
        this.txvCategorygroupText = (CustomTextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityCategoryBinding>inflate(inflater, R.layout.activity_category, root, attachToRoot, bindingComponent);
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_category, null, false), bindingComponent);
    }

    public static ActivityCategoryBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted, so a view inflated from any other
        // layout makes bind throw.
        if (!"layout/activity_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCategoryBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough because 0x4 falls inside both the 0x5 and 0x6 masks. As
                // a result every view is refreshed and the text watcher is attached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than category or categoryGroup returns false, which tells the caller the
        // variable was not applied here.
        boolean variableSet = true;
        switch (variableId) {
            case BR.category :
                setCategory((Category) variable);
                break;
            case BR.categoryGroup :
                setCategoryGroup((CategoryGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
        synchronized(this) {
            // Only the category bit is added, so the next pass leaves the group text alone unless
            // its own bit or 0x4 is also set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategoryGroup(CategoryGroup categoryGroup) {
        this.mCategoryGroup = categoryGroup;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.categoryGroup);
        super.requestRebind();
    }

    public CategoryGroup getCategoryGroup() {
        return mCategoryGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observed fields. Views therefore change only through the
        // setters or invalidateAll, so call the setter again to show changes made inside a model
        // object.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Category category = mCategory;
        CategoryGroup categoryGroup = mCategoryGroup;
        // category.title
        java.lang.String categoryTitle = null;
        // categoryGroup.title
        java.lang.String categoryGroupTitle = null;
        // categoryGroup
        CategoryGroup categoryGroup1 = null;
        boolean categoryMainCategory = false;
        // categoryGroup != null
        boolean categoryGroupJavaLangObjectNull = false;

        // Example: after setCategory alone the flags are 0x1. 0x1 & 0x5 is nonzero, so the title
        // and switch are read and set. 0x1 & 0x6 is zero, so the group text is untouched. 0x1 &
        // 0x4 is zero, so the watcher is not attached again.
        if ((dirtyFlags & 0x5L) != 0) {
                // A null category leaves the title null and the switch false, so the field is
                // emptied and the switch unchecked.
                if (category != null) {
                    // read category.title
                    categoryTitle = category.getTitle();
                    // read category.isMainCategory()
                    categoryMainCategory = category.isMainCategory();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null group likewise leaves its title null, which clears the group item text.
                categoryGroupJavaLangObjectNull = (categoryGroup) != (null);
            if (categoryGroupJavaLangObjectNull) {
                    categoryGroup1 = categoryGroup;
                    // read categoryGroup.title
                    categoryGroupTitle = categoryGroup1.getTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etxCategoryName, categoryTitle);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCategory, categoryMainCategory);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The inverse listener is attached only on a full refresh. The constructor triggers
            // one, so the listener is installed once per binding unless invalidateAll runs again.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etxCategoryName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etxCategoryNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvCategorygroupItem, categoryGroupTitle);
        }
    }
}
