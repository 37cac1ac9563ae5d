/*
 * Holds direct references to the views of the event list screen: a swipe-refresh root, a relative
 * layout, tabs, a recycler view, two images, two text views and a floating action button. No model
 * variables or expressions are bound, so the dirty-flag methods only record and clear a single
 * full-invalidate bit, and executeBindings changes no view. Callers get an instance through the
 * inflate or bind factories and then use the public fields directly.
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

import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class FragmentEventBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view except the root is found by id, in slots 1 to 8; the root fills slot 0, giving
     * the 9 slots requested in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutEventFragment, 1);
        sViewsWithIds.put(R.id.screen_tabs, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.imgAkLogo, 4);
        sViewsWithIds.put(R.id.txvServiceAK, 5);
        sViewsWithIds.put(R.id.txvStartEvent, 6);
        sViewsWithIds.put(R.id.imgArrowEmpty, 7);
        sViewsWithIds.put(R.id.fabAdd, 8);
    }

    public final android.support.design.widget.FloatingActionButton fabAdd;
    public final android.widget.ImageView imgAkLogo;
    public final android.widget.ImageView imgArrowEmpty;
    public final android.widget.RelativeLayout layoutEventFragment;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.support.design.widget.TabLayout screenTabs;
    public final android.widget.TextView txvServiceAK;
    public final android.widget.TextView txvStartEvent;

    /**
     * Slot numbers here must match the map above, and each cast assumes the layout's view type,
     * throwing ClassCastException if it differs. Only the root's tag is cleared before setRootTag
     * links it to this binding.
     */
    public FragmentEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.fabAdd = (android.support.design.widget.FloatingActionButton) bindings[8];
        this.imgAkLogo = (android.widget.ImageView) bindings[4];
        this.imgArrowEmpty = (android.widget.ImageView) bindings[7];
        this.layoutEventFragment = (android.widget.RelativeLayout) bindings[1];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.screenTabs = (android.support.design.widget.TabLayout) bindings[2];
        this.txvServiceAK = (android.widget.TextView) bindings[5];
        this.txvStartEvent = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding has, so setting it marks the whole binding
            // pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // There are no variables, so every id is reported as not set.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes are never handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, but nothing else follows, so a pass only
        // clears the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the caller's parent and attach choice.
        return DataBindingUtil.<FragmentEventBinding>inflate(inflater, R.layout.fragment_event, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and routes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_event, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEventBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEventBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, including a view with no tag, with
        // a RuntimeException.
        if (!"layout/fragment_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEventBinding(bindingComponent, view);
    }

}
