/*
 * Shows the title of one Category in a single TextView that is also the layout's root. setCategory
 * stores the category and sets dirty bit 0x1, and invalidateAll sets 0x2. Either bit makes the
 * next executeBindings read the title again and write it into txvCategory. The static inflate and
 * bind methods verify the layout tag before constructing.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;

public class ListItemCategoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No table is needed because the only view is the root, which mapBindings places in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView txvCategory;
    private Category mCategory;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough: the root TextView is the entire layout.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.txvCategory = (TextView) bindings[0];
        // Clears the layout marker tag once it has been read, which frees the view's plain tag.
        this.txvCategory.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, kept apart from setCategory's 0x1, although both lead
            // to the same single text update here.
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
            case BR.category:
                // A variable that is not a Category fails this cast with a ClassCastException
                // instead of returning false.
                setCategory((Category) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
        synchronized (this) {
            // ORed in so that a pending full refresh survives; construction followed by
            // setCategory leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        // The text changes on the next binding pass, not during this call.
        super.requestRebind();
    }

    public Category getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setCategory that runs during the pass queues
            // another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String categoryTitle = null;
        Category category = mCategory;

        // Either bit selects this branch; for example, 0x2 & 0x3 = 2 and 0x1 & 0x3 = 1, so the
        // title is read in both cases.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null category leaves categoryTitle null, so the text view is set to null text
            // rather than keeping an old title.
            if (category != null) {
                // read category.title
                categoryTitle = category.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.txvCategory, categoryTitle);
        }
    }

    public static ListItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the item into a parent such as a list, using the given
        // component.
        return DataBindingUtil.<ListItemCategoryBinding>inflate(inflater, R.layout.list_item_category, root, attachToRoot, bindingComponent);
    }

    public static ListItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_category, null, false), bindingComponent);
    }

    public static ListItemCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is something like "layout/list_item_category_0".
        final Object tag = view.getTag();
        // Rejects any view not inflated from list_item_category, including one with a null tag, by
        // throwing a RuntimeException.
        if (!"layout/list_item_category_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ListItemCategoryBinding(bindingComponent, view);
    }
}
