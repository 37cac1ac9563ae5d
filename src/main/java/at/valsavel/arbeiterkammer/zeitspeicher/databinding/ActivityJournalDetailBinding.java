/*
 * Binds a journal entry's detail screen: an Event supplies the start and stop times and the note,
 * and a separate string supplies the category name. Setters store a value, set a bit in
 * mDirtyFlags and request a rebind. executeBindings then copies and clears those bits and writes
 * to only the views whose inputs changed. Typing in the note field flows back into the current
 * Event through an inverse listener. The static inflate and bind methods build an instance from
 * the activity_journal_detail layout.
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

public class ActivityJournalDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 5 to 12 of the array that mapBindings fills. Slots 0 to 4 hold the
     * root and the four views that receive bound values.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.layout_startdate, 6);
        sViewsWithIds.put(R.id.txv_startdate_text, 7);
        sViewsWithIds.put(R.id.layout_enddate, 8);
        sViewsWithIds.put(R.id.txv_enddate_text, 9);
        sViewsWithIds.put(R.id.layout_categorygroup, 10);
        sViewsWithIds.put(R.id.txv_category_text, 11);
        sViewsWithIds.put(R.id.til_note, 12);
    }

    // views
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText etxNote;
    public final android.widget.RelativeLayout layoutCategorygroup;
    public final android.widget.RelativeLayout layoutEnddate;
    public final android.widget.RelativeLayout layoutStartdate;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputLayout tilNote;
    public final android.support.v7.widget.Toolbar toolbar;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint txvCategoryItem;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextView txvCategoryText;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint txvEnddateItem;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextView txvEnddateText;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint txvStartdateItem;
    public final at.valsavel.arbeiterkammer.sharedUtils.CustomTextView txvStartdateText;
    // variables
    private at.valsavel.arbeiterkammer.zeitspeicher.model.Event mEvent;
    private String mCategoryName;
    // listeners
    private android.databinding.InverseBindingListener etxNoteandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Two-way path for the note: reads the edit text's current string and writes it into the
        // bound Event. When no Event is set, the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of mEvent.note
            //         is mEvent.setNote((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etxNote);
            // localize variables for thread safety
            // mEvent != null
            boolean mEventJavaLangObjectNull = false;
            // mEvent
            at.valsavel.arbeiterkammer.zeitspeicher.model.Event event = mEvent;

            // The null check runs on the local copy, so a setEvent call from another thread cannot
            // swap in null between the check and setNote.
            mEventJavaLangObjectNull = (event) != (null);
            if (mEventJavaLangObjectNull) {
                event.setNote(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Bit 0x1 marks the event, 0x2 the category name and 0x4 a full refresh. Starting at -1 sets
     * every bit, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityJournalDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots are needed: slot 12, the highest index used, holds tilNote.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the lookup tag on each view that gets bound values, once it has been found.
        this.coordinatorLayout.setTag(null);
        this.etxNote = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText) bindings[4];
        this.etxNote.setTag(null);
        this.layoutCategorygroup = (android.widget.RelativeLayout) bindings[10];
        this.layoutEnddate = (android.widget.RelativeLayout) bindings[8];
        this.layoutStartdate = (android.widget.RelativeLayout) bindings[6];
        this.tilNote = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputLayout) bindings[12];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        this.txvCategoryItem = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint) bindings[3];
        this.txvCategoryItem.setTag(null);
        this.txvCategoryText = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextView) bindings[11];
        this.txvEnddateItem = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint) bindings[2];
        this.txvEnddateItem.setTag(null);
        this.txvEnddateText = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextView) bindings[9];
        this.txvStartdateItem = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint) bindings[1];
        this.txvStartdateItem.setTag(null);
        this.txvStartdateText = (at.valsavel.arbeiterkammer.sharedUtils.CustomTextView) bindings[7];
        setRootTag(root);
        // Queues a first pass that fills every bound view and installs the note watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The 0x4 bit alone still selects every branch in
                // executeBindings through the 0x5, 0x4 and 0x6 masks.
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
        boolean variableSet = true;
        if (BR.event == variableId) {
            setEvent((at.valsavel.arbeiterkammer.zeitspeicher.model.Event) variable);
        }
        else if (BR.categoryName == variableId) {
            setCategoryName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only this call or invalidateAll refreshes the event's views. Changing a field inside the
     * same Event afterwards shows nothing until one of them runs again, because onFieldChange
     * observes nothing.
     */
    public void setEvent(at.valsavel.arbeiterkammer.zeitspeicher.model.Event event) {
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }
    public at.valsavel.arbeiterkammer.zeitspeicher.model.Event getEvent() {
        return mEvent;
    }
    /**
     * Sets only bit 0x2. The next pass then rewrites just the category text and leaves the note
     * and both dates alone.
     */
    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.categoryName);
        super.requestRebind();
    }
    public String getCategoryName() {
        return mCategoryName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a setter that runs during this pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Date mEventStopTime = null;
        java.lang.String mEventNote = null;
        java.lang.String formattedStopTime = null;
        at.valsavel.arbeiterkammer.zeitspeicher.model.Event event = mEvent;
        java.lang.String categoryName = mCategoryName;
        java.util.Date mEventStartTime = null;
        java.lang.String formattedStartTime = null;

        // 0x5 means the event changed or a full refresh is pending. For example, flags 0x2 skip
        // this block, while 0x1 or 0x4 enter it.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null event the three values stay null, and null dates are passed to the
                // formatter as they are.
                if (event != null) {
                    // read mEvent.stopTime
                    mEventStopTime = event.getStopTime();
                    // read mEvent.note
                    mEventNote = event.getNote();
                    // read mEvent.startTime
                    mEventStartTime = event.getStartTime();
                }


                // read CalendarUtil.getFormattedDateTime(mEvent.stopTime)
                formattedStopTime = at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil.getFormattedDateTime(mEventStopTime);
                // read CalendarUtil.getFormattedDateTime(mEvent.startTime)
                formattedStartTime = at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil.getFormattedDateTime(mEventStartTime);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etxNote, mEventNote);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvEnddateItem, formattedStopTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvStartdateItem, formattedStartTime);
        }
        // The watcher that feeds the inverse listener is attached only on a full refresh. A
        // setEvent alone does not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etxNote, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etxNoteandroidTextAttrChanged);
        }
        // 0x6 covers a category change or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txvCategoryItem, categoryName);
        }
    }

    public static ActivityJournalDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityJournalDetailBinding>inflate(inflater, R.layout.activity_journal_detail, parent, attachToParent, bindingComponent);
    }
    public static ActivityJournalDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.activity_journal_detail, null, false), bindingComponent);
    }
    public static ActivityJournalDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJournalDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's tag, and reports the tag it found.
        if (!"layout/activity_journal_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJournalDetailBinding(bindingComponent, view);
    }
}
