/*
 * Holds typed references to the views of the fragment_settings_category layout, so a caller can
 * reach the list, recycler, logo, texts and add button without looking each one up. The layout
 * declares no variables, so a binding pass only clears the dirty flag. The static inflate
 * overloads either let DataBindingUtil inflate into a parent, or inflate detached and hand the
 * view to bind. bind checks the root's tag before the constructor maps the views by slot index and
 * marks everything dirty.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class FragmentSettingsCategoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array mapBindings returns; slot 0 is the root, which has no
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.exp_lv_categories, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.imgAkLogo, 3);
        sViewsWithIds.put(R.id.txvServiceAK, 4);
        sViewsWithIds.put(R.id.txvStartEvent, 5);
        sViewsWithIds.put(R.id.imgArrowEmpty, 6);
        sViewsWithIds.put(R.id.fabAdd, 7);
    }

    public final ExpandableListView expLvCategories;
    public final FloatingActionButton fabAdd;
    public final ImageView imgAkLogo;
    public final ImageView imgArrowEmpty;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView txvServiceAK;
    public final TextView txvStartEvent;
    /**
     * Starts with every bit set; the constructor's invalidateAll immediately narrows this to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSettingsCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 8 slots: the root at 0 and the seven id-mapped views at 1 through 7,
        // matching the static table above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.expLvCategories = (ExpandableListView) bindings[1];
        this.fabAdd = (FloatingActionButton) bindings[7];
        this.imgAkLogo = (ImageView) bindings[3];
        this.imgArrowEmpty = (ImageView) bindings[6];
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        // Clears the layout marker tag read during mapping, which leaves the root's plain tag free
        // for other use.
        this.refreshLayout.setTag(null);
        this.txvServiceAK = (TextView) bindings[4];
        this.txvStartEvent = (TextView) bindings[5];
        setRootTag(root);
        // Schedules one first pass; since nothing is bound, that pass just resets mDirtyFlags to
        // 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses, and it means everything must be
            // refreshed.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any invalidation until executeBindings takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so every id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock is the whole pass, because no view
            // depends on a variable.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentSettingsCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is the route to use when the view must be attached to a parent or measured against it.
     */
    public static FragmentSettingsCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSettingsCategoryBinding>inflate(inflater, R.layout.fragment_settings_category,
                root, attachToRoot, bindingComponent);
    }

    public static FragmentSettingsCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsCategoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent gives a detached view, which still has to pass the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.fragment_settings_category, null, false), bindingComponent);
    }

    public static FragmentSettingsCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is something like "layout/fragment_settings_category_0".
        final Object tag = view.getTag();
        // A view from any other layout, or one whose tag is null, fails here with a
        // RuntimeException instead of a wrong cast later.
        if (!"layout/fragment_settings_category_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FragmentSettingsCategoryBinding(bindingComponent, view);
    }
}
