/*
 * Holds direct references to the views of the journal overview screen: a swipe-refresh root, a
 * period switch row with a date label and left and right text views, and a recycler view. No model
 * variables or expressions are bound, so executeBindings only clears the single full-invalidate
 * flag, and callers use only the public fields. Instances come from the inflate or bind factories,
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

import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class FragmentJournalOverviewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five views with ids take slots 1 to 5 and the root takes slot 0, so the constructor
     * requests 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.period_switch, 1);
        sViewsWithIds.put(R.id.journal_period_switch_date, 2);
        sViewsWithIds.put(R.id.journal_period_switch_left, 3);
        sViewsWithIds.put(R.id.journal_period_switch_right, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    public final android.widget.TextView journalPeriodSwitchDate;
    public final android.widget.TextView journalPeriodSwitchLeft;
    public final android.widget.TextView journalPeriodSwitchRight;
    public final android.widget.RelativeLayout periodSwitch;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;

    /**
     * Each cast assumes the layout's view type at that slot, so a changed layout fails here with
     * ClassCastException. Only the root tag is cleared before setRootTag links the root to this
     * binding.
     */
    public FragmentJournalOverviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.journalPeriodSwitchDate = (android.widget.TextView) bindings[2];
        this.journalPeriodSwitchLeft = (android.widget.TextView) bindings[3];
        this.journalPeriodSwitchRight = (android.widget.TextView) bindings[4];
        this.periodSwitch = (android.widget.RelativeLayout) bindings[1];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the sole flag, meaning a full rebind is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending from invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // With no variables declared, every id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock is the whole pass; no view is updated.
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
    public static FragmentJournalOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Applies root and attachToRoot through DataBindingUtil.
        return DataBindingUtil.<FragmentJournalOverviewBinding>inflate(inflater, R.layout.fragment_journal_overview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentJournalOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then reuses bind so the tag is checked.
        return bind(inflater.inflate(R.layout.fragment_journal_overview, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentJournalOverviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentJournalOverviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, is refused with a
        // RuntimeException.
        if (!"layout/fragment_journal_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentJournalOverviewBinding(bindingComponent, view);
    }

}
