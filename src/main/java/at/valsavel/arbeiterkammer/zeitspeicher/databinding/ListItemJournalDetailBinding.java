/*
 * Binds one Event to a journal detail row. The row shows a time range built from the start and
 * stop times through R.string.hyphen, a duration made of the formatted hours, ":" and the
 * formatted remaining minutes, and the note, which is hidden when null or empty. setEvent sets bit
 * 1 of mDirtyFlags and invalidateAll sets bit 2. Mask 3 matches either bit, so both rebuild every
 * value in executeBindings. The constructor calls invalidateAll to queue the first pass, and the
 * static inflate and bind methods create instances after checking the root tag.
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
import android.widget.LinearLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.Date;

public class ListItemJournalDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private Event mEvent;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    private final CustomTextView mboundView3;
    public final CustomTextView txvDate;
    public final CustomTextView txvTimeSummary;

    static {
        sIncludes = null;
        // There are no id-only views, so all four array entries are views with expressions, found
        // through their binding tags.
        sViewsWithIds = null;
    }

    public ListItemJournalDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The note view has no id, so it is held privately and reached only by executeBindings.
        this.mboundView3 = (CustomTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.txvDate = (CustomTextView) bindings[1];
        this.txvDate.setTag(null);
        this.txvTimeSummary = (CustomTextView) bindings[2];
        this.txvTimeSummary.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full pass. Mask 3 matches it just as it matches the setEvent bit 1.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.event is accepted. Any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.event:
                setEvent((Event) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEvent(Event event) {
        this.mEvent = event;
        synchronized (this) {
            // Bit 1 marks the event as changed. The next pass recomputes all four view values from
            // mEvent.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    public Event getEvent() {
        return this.mEvent;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setEvent during the pass is
            // kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String dateRange = null;
        String summedHours = null;
        Date eventGetStopTime = null;
        String eventGetNote = null;
        int eventGetHours = 0;
        int eventGetRemainingMinutes = 0;
        boolean noteNull = false;
        boolean noteEmpty = false;
        int noteVisibility = 0;
        Event event = this.mEvent;
        Date eventGetStartTime = null;
        if ((3 & dirtyFlags) != 0) {
            // With a null event the times stay null and the hour and minute counts stay 0. The
            // note is then null, which hides the note view.
            if (event != null) {
                eventGetStopTime = event.getStopTime();
                eventGetNote = event.getNote();
                eventGetHours = event.getHours();
                eventGetStartTime = event.getStartTime();
                eventGetRemainingMinutes = event.getRemainingMinutes();
            }
            String formattedStopTime = CalendarUtil.getFormattedTime(eventGetStopTime);
            noteNull = eventGetNote == null;
            String formattedHours = Event.formatNumberToTwoDigits(eventGetHours);
            String formattedStartTime = CalendarUtil.getFormattedTime(eventGetStartTime);
            String formattedMinutes = Event.formatNumberToTwoDigits(eventGetRemainingMinutes);
            if ((3 & dirtyFlags) != 0) {
                // Bit 8 records a null note and bit 4 a non-null one. Bit 4 decides whether the
                // empty-string test below runs.
                if (noteNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // Example: if the hours format to a and the minutes to b, the summary text is a + ":"
            // + b. The minutes come from getRemainingMinutes, not from a total.
            String eventFormatNumberToTwoDigitsHours = formattedHours + ":";
            // R.string.hyphen is read through txvDate's resources and receives the formatted start
            // time as its first format argument and the formatted stop time as its second.
            dateRange = this.txvDate.getResources().getString(R.string.hyphen, formattedStartTime, formattedStopTime);
            summedHours = eventFormatNumberToTwoDigitsHours + formattedMinutes;
        }
        // The equals call runs only for a non-null note, which is exactly when bit 4 was set.
        // Example: note "" gives bit 4, then noteEmpty is true and the view is GONE. Note null
        // gives bit 8, noteEmpty stays false, and noteNull alone hides the view.
        if ((4 & dirtyFlags) != 0 && eventGetNote != null) {
            noteEmpty = eventGetNote.equals("");
        }
        if ((3 & dirtyFlags) != 0) {
            // A null or empty note gives View.GONE; any other text, even whitespace only, gives
            // View.VISIBLE.
            boolean hideNote = noteNull ? true : noteEmpty;
            if ((3 & dirtyFlags) != 0) {
                if (hideNote) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            noteVisibility = hideNote ? View.GONE : View.VISIBLE;
        }
        if ((3 & dirtyFlags) != 0) {
            // The note text is written even when the view is GONE, so the view always holds the
            // current event's note.
            TextViewBindingAdapter.setText(this.mboundView3, eventGetNote);
            this.mboundView3.setVisibility(noteVisibility);
            TextViewBindingAdapter.setText(this.txvDate, dateRange);
            TextViewBindingAdapter.setText(this.txvTimeSummary, summedHours);
        }
    }

    public static ListItemJournalDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_journal_detail, root, attachToRoot, bindingComponent);
    }

    public static ListItemJournalDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_journal_detail, null, false), bindingComponent);
    }

    public static ListItemJournalDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/list_item_journal_detail_0" is bound. Anything else throws a
        // RuntimeException that shows the tag found.
        if ("layout/list_item_journal_detail_0".equals(view.getTag())) {
            return new ListItemJournalDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
