/*
 * Binds a list screen's header: a category group name and a start and end date. The two dates are
 * shown as one formatted range built from a string resource. Three setters each set their own bit
 * in mDirtyFlags and request a rebind. executeBindings takes those bits and redraws only the
 * affected text views. The static inflate and bind methods create the binding from the
 * activity_journal_detail_list layout, and the bind path checks the root view's tag first.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class ActivityJournalDetailListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives layout ids slots 3 to 7. Slots 0 to 2 hold the root, the date range text and the group
     * name text, which are the views updated from variables.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.layout_sort, 4);
        sViewsWithIds.put(R.id.img_view_sort, 5);
        sViewsWithIds.put(R.id.img_date, 6);
        sViewsWithIds.put(R.id.rec_view_journal_detail, 7);
    }

    // views
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.widget.ImageView imgDate;
    public final android.widget.ImageView imgViewSort;
    public final android.widget.RelativeLayout layoutSort;
    public final android.support.v7.widget.RecyclerView recViewJournalDetail;
    public final android.support.v7.widget.Toolbar toolbar;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextView txvCategoryGroupName;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextView txvDateRange;
    // variables
    private java.lang.String mCategoryGroupName;
    private java.util.Date mEndDate;
    private java.util.Date mStartDate;
    /**
     * Bit 0x1 marks the group name, 0x2 the end date, 0x4 the start date and 0x8 a full refresh.
     * The initial -1 sets all bits.
     */
    private long mDirtyFlags = -1L;

    public ActivityJournalDetailListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover indices 0 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.imgDate = (android.widget.ImageView) bindings[6];
        this.imgViewSort = (android.widget.ImageView) bindings[5];
        this.layoutSort = (android.widget.RelativeLayout) bindings[4];
        this.recViewJournalDetail = (android.support.v7.widget.RecyclerView) bindings[7];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        this.txvCategoryGroupName = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextView) bindings[2];
        this.txvCategoryGroupName.setTag(null);
        this.txvDateRange = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextView) bindings[1];
        this.txvDateRange.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit is caught by both the 0x9 and 0xe masks, so a full refresh redraws
                // both text views.
                mDirtyFlags = 0x8L;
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
        if (BR.categoryGroupName == variableId) {
            setCategoryGroupName((String) variable);
        }
        else if (BR.endDate == variableId) {
            setEndDate((java.util.Date) variable);
        }
        else if (BR.startDate == variableId) {
            setStartDate((java.util.Date) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategoryGroupName(String categoryGroupName) {
        this.mCategoryGroupName = categoryGroupName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryGroupName);
        super.requestRebind();
    }
    public String getCategoryGroupName() {
        return mCategoryGroupName;
    }
    public void setEndDate(java.util.Date endDate) {
        this.mEndDate = endDate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.endDate);
        super.requestRebind();
    }
    public java.util.Date getEndDate() {
        return mEndDate;
    }
    public void setStartDate(java.util.Date startDate) {
        // Setting either date reformats both. For example, bit 0x4 AND 0xe is non-zero, so the end
        // date is formatted again and the whole range string is rebuilt.
        this.mStartDate = startDate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.startDate);
        super.requestRebind();
    }
    public java.util.Date getStartDate() {
        return mStartDate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag snapshot is taken and cleared together under the lock. A setter racing with
            // this pass marks its bit again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryGroupName = mCategoryGroupName;
        java.util.Date endDate = mEndDate;
        java.lang.String formattedStartDate = null;
        java.lang.String formattedEndDate = null;
        java.util.Date startDate = mStartDate;
        java.lang.String dateRangeText = null;

        // 0xe is the end date, the start date or a full refresh. Flags of only 0x1 skip formatting
        // entirely.
        if ((dirtyFlags & 0xeL) != 0) {

                // read CalendarUtil.getFormattedShortDate(mEndDate)
                formattedEndDate = at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil.getFormattedShortDate(endDate);
                // read CalendarUtil.getFormattedShortDate(mStartDate)
                formattedStartDate = at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil.getFormattedShortDate(startDate);
            // read txvDateRange.getResources().getString(R.string.hyphen, { startDate, endDate })
            dateRangeText = txvDateRange.getResources().getString(R.string.hyphen, formattedStartDate, formattedEndDate);
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvCategoryGroupName, categoryGroupName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvDateRange, dateRangeText);
        }
    }

    public static ActivityJournalDetailListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityJournalDetailListBinding>inflate(inflater, R.layout.activity_journal_detail_list, parent, attachToParent, bindingComponent);
    }
    public static ActivityJournalDetailListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_journal_detail_list, null, false), bindingComponent);
    }
    public static ActivityJournalDetailListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag. That prevents binding a view tree
        // inflated from another layout.
        if (!"layout/activity_journal_detail_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJournalDetailListBinding(bindingComponent, view);
    }
}
