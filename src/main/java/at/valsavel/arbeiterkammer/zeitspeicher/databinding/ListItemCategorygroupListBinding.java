/*
 * Shows a CategoryGroup's title in txvName inside a RelativeLayout root, and exposes imgCheck so a
 * caller can set it directly. setGroup stores the group and sets bit 0x1, and invalidateAll sets
 * 0x2. Either bit makes executeBindings copy the title into the text view. The static inflate and
 * bind methods check the layout tag before the constructor maps the three views.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;

public class ListItemCategorygroupListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * imgCheck is the only view found by id, in slot 2; the root (slot 0) and txvName (slot 1) are
     * found by their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_check, 2);
    }

    public final ImageView imgCheck;
    /**
     * Kept only to clear its marker tag; no binding expression targets the root.
     */
    private final RelativeLayout layoutRoot;
    public final CustomTextView txvName;
    /**
     * May be null before setGroup is called or if null is passed; executeBindings then clears the
     * title.
     */
    private CategoryGroup mGroup;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemCategorygroupListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, txvName at 1 and imgCheck at 2.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imgCheck = (ImageView) bindings[2];
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.txvName = (CustomTextView) bindings[1];
        // Tags are cleared only on the tag-mapped views; imgCheck, which was found by id, keeps
        // its own tag.
        this.txvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh and differs from setGroup's 0x1, though both lead to the
            // same title update.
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
            case BR.group:
                // The variable must be a CategoryGroup, or the cast throws a ClassCastException;
                // unknown ids return false.
                setGroup((CategoryGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setGroup(CategoryGroup group) {
        this.mGroup = group;
        synchronized (this) {
            // ORed in, so a pending full refresh is kept; construction then setGroup gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        // The title reaches txvName on the next binding pass rather than during this call.
        super.requestRebind();
    }

    public CategoryGroup getGroup() {
        return mGroup;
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
            // Reading and zeroing together under the lock means a setGroup that runs during the
            // pass sets a new bit and gets its own pass.
            mDirtyFlags = 0;
        }
        String groupTitle = null;
        CategoryGroup group = mGroup;

        // The mask matches either bit: after setGroup only, 0x1 & 0x3 = 1, and after
        // invalidateAll, 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null group leaves groupTitle null, which clears txvName instead of keeping a title
            // from a recycled item.
            if (group != null) {
                // read group.title
                groupTitle = group.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.txvName, groupTitle);
        }
    }

    public static ListItemCategorygroupListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategorygroupListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the row into a parent with the given component.
        return DataBindingUtil.<ListItemCategorygroupListBinding>inflate(inflater, R.layout.list_item_categorygroup_list,
                root, attachToRoot, bindingComponent);
    }

    public static ListItemCategorygroupListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategorygroupListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_categorygroup_list, null, false), bindingComponent);
    }

    public static ListItemCategorygroupListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCategorygroupListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is something like "layout/list_item_categorygroup_list_0".
        final Object tag = view.getTag();
        // Throws a RuntimeException for any view not inflated from list_item_categorygroup_list,
        // including one whose tag is null.
        if (!"layout/list_item_categorygroup_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ListItemCategorygroupListBinding(bindingComponent, view);
    }
}
