/*
 * Binds the activity_category_group layout to a single CategoryGroup whose title fills the name
 * field, and an inverse listener writes edits in that field back to the title. setCategorygroup
 * sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings clears the flags
 * under the lock, refreshes the field for either bit and attaches the listener only for 0x2. The
 * constructor's invalidateAll makes the first pass do both.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputLayout;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

public class ActivityCategoryGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The toolbar and input layout have no binding expressions, so they are looked up by id into
     * slots 2 and 3. Slots 0 and 1 hold the bound root and edit field.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.til_categorygroup_name, 3);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final CustomTextInputEditText etxCategorygrName;
    public final CustomTextInputLayout tilCategorygroupName;
    public final Toolbar toolbar;

    /**
     * Copies the edit field's text into the group's title on each change. With no group set,
     * nothing is written.
     */
    private android.databinding.InverseBindingListener etxCategorygrNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of categorygroup.title
            String categorygroupTitle = android.databinding.adapters.TextViewBindingAdapter.getTextString(etxCategorygrName);
            // categorygroup
            CategoryGroup categorygroup = mCategorygroup;
            // categorygroup != null
            boolean categorygroupJavaLangObjectNull = false;
            boolean categorygroupJavaLangObjectNull1 = false;

            categorygroupJavaLangObjectNull = (categorygroup) != (null);
            categorygroupJavaLangObjectNull1 = categorygroupJavaLangObjectNull;
            if (categorygroupJavaLangObjectNull1) {
                categorygroup.setTitle(((java.lang.String) (categorygroupTitle)));
            }
        }
    };
    private CategoryGroup mCategorygroup;
    /**
     * -1 marks everything dirty until invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityCategoryGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.etxCategorygrName = (CustomTextInputEditText) bindings[1];
        this.etxCategorygrName.setTag(null);
        this.tilCategorygroupName = (CustomTextInputLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityCategoryGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityCategoryGroupBinding>inflate(inflater, R.layout.activity_category_group, root, attachToRoot, bindingComponent);
    }

    public static ActivityCategoryGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryGroupBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_category_group, null, false), bindingComponent);
    }

    public static ActivityCategoryGroupBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryGroupBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from activity_category_group, since only that layout's
        // root carries this tag.
        if (!"layout/activity_category_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCategoryGroupBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch (variableId) {
            // The id here is BR.categorygroup, which is distinct from BR.categoryGroup used by
            // ActivityCategoryBinding. Passing that other id falls to default and returns false
            // without setting anything.
            case BR.categorygroup :
                setCategorygroup((CategoryGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategorygroup(CategoryGroup categorygroup) {
        this.mCategorygroup = categorygroup;
        synchronized(this) {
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
        // With no observed fields registered, changes made inside the group object reach the view
        // only after setCategorygroup or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step lets a setter that runs meanwhile
            // leave its bit for the next pass.
            mDirtyFlags = 0;
        }
        CategoryGroup categorygroup = mCategorygroup;
        // categorygroup.title
        java.lang.String categorygroupTitle = null;

        // 0x3 covers both the variable bit and the full-refresh bit. Example: after
        // setCategorygroup the flags are 0x1, so the title is read and shown, but 0x1 & 0x2 is
        // zero and the listener is not attached again.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null group leaves the title null, which empties the field.
                if (categorygroup != null) {
                    // read categorygroup.title
                    categorygroupTitle = categorygroup.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etxCategorygrName, categorygroupTitle);
        }
        // Runs only on a full refresh, so the listener is added once after construction unless
        // invalidateAll is called again.
        if ((dirtyFlags & 0x2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etxCategorygrName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etxCategorygrNameandroidTextAttrChanged);
        }
    }
}
