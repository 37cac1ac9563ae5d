/*
 * Wraps the inflated journal layout: the static inflate and bind methods produce or check the view
 * tree, and the constructor resolves the coordinator root, the tab strip, the pager and the
 * floating add button into fields for the fragment to wire up. No variables are declared, so the
 * dirty-flag methods only keep the rebind cycle of ViewDataBinding running; tab setup, paging and
 * the button's listener are left to callers.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

/**
 * Exposes the period tabs, their pager and the add button; holds no variables.
 */
public class FragmentJournalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots follow this map: tabs 1, pager 2, add button 3, with the root at slot 0.
        sViewsWithIds.put(R.id.journal_tabs, 1);
        sViewsWithIds.put(R.id.viewpager_journal, 2);
        sViewsWithIds.put(R.id.fabAdd, 3);
    }

    public final FloatingActionButton fabAdd;
    public final TabLayout journalTabs;
    private final CoordinatorLayout rootLayout;
    public final ViewPager viewpagerJournal;

    public FragmentJournalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots cover the root and the three id-mapped views; the count must grow with
        // sViewsWithIds or the lookups below go out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fabAdd = (FloatingActionButton) bindings[3];
        this.journalTabs = (TabLayout) bindings[1];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Removing the marker tag from the root means a later bind on this same view fails its
        // check.
        this.rootLayout.setTag(null);
        this.viewpagerJournal = (ViewPager) bindings[2];
        setRootTag(root);
        // Flags the one bit and schedules a pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while the single flag bit is still set, that is until executeBindings
     * has run.
     */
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
     * No variables are declared, so any id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the flags atomically under the lock; with no expressions there is nothing
     * to push into the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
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
    public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_journal and builds this binding, attaching to root
        // only when attachToRoot is true.
        return DataBindingUtil.<FragmentJournalBinding>inflate(inflater, R.layout.fragment_journal, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and runs the result through bind.
        return bind(inflater.inflate(R.layout.fragment_journal, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentJournalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatch throws with the tag actually found, for example null for a view this class
        // has already bound.
        if (!"layout/fragment_journal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentJournalBinding(bindingComponent, view);
    }

}
