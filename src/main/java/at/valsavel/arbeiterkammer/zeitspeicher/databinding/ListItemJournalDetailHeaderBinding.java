/*
 * Binds one Event to a journal detail header row, showing its category title, formatted stop date
 * and an hours-and-minutes summary in three bold text views. The constructor maps the views out of
 * the inflated layout and calls invalidateAll, so the first pass runs even before an event is set.
 * setEvent stores the event, raises dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the flags under the lock and rewrites all three texts when bit 0x1 or 0x2 is
 * set. Every static inflate and bind overload ends in the constructor, after bind has checked the
 * root view's tag.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewBold;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

import java.util.Date;

public class ListItemJournalDetailHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The placeholder is found by its id rather than by a binding tag, and is given slot 4,
        // after the four tagged views in slots 0 to 3; the constructor reads it back from
        // bindings[4].
        viewsWithIds.put(R.id.layout_placeholder, 4);
    }
    // views
    public final View layoutPlaceholder;
    private final LinearLayout rootLayout;
    public final CustomTextViewBold txvCategoryName;
    public final CustomTextViewBold txvDate;
    public final CustomTextViewBold txvTimeSummary;
    // variables
    private Event mEvent;

    // System
    private long mDirtyFlags = -1;
    public ListItemJournalDetailHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: the root layout, the three text views and the placeholder.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.layoutPlaceholder = (View) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Once the views are mapped, the binding tags used to find them are cleared from each one.
        this.rootLayout.setTag(null);
        this.txvCategoryName = (CustomTextViewBold) bindings[1];
        this.txvCategoryName.setTag(null);
        this.txvDate = (CustomTextViewBold) bindings[2];
        this.txvDate.setTag(null);
        this.txvTimeSummary = (CustomTextViewBold) bindings[3];
        this.txvTimeSummary.setTag(null);
        setRootTag(root);
        // This sets bit 0x2, so the first executeBindings writes every text view even when no
        // event has been set; they then receive the null-event defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of OR-ing them, so any pending bits are replaced
                // by 0x2. The update is still complete, because executeBindings tests the mask
                // 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any setter or invalidation until executeBindings has taken and
            // zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id other than BR.event yields false, so the caller can tell that this
        // binding ignored it.
        boolean variableSet = true;
        switch (variableId) {
            case BR.event :
                // An object of another type passed under BR.event fails this cast with a
                // ClassCastException.
                setEvent((Event) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEvent(@Nullable Event event) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mEvent = event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        // Because the bits are OR-ed, several setEvent calls made before the scheduled pass
        // collapse into one executeBindings run, and that run uses the last event.
        super.requestRebind();
    }
    public Event getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is declined. The event is
        // re-read only after setEvent or invalidateAll.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed inside the lock, so a setter that fires during this
            // pass marks a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable declarations
        Date eventStopTime = null;
        String eventCategoryTitle = null;
        int eventHours = 0;
        Event event = mEvent;
        String formattedStopDate = null;
        String formattedHours = null;
        String formattedMinutes = null;
        int eventRemainingMinutes = 0;
        String eventFormatNumberToTwoDigitsHours = null;
        String summedHours = null;


        // The mask 0x3 is the event bit 0x1 or the invalidate bit 0x2; either one recomputes all
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null event, hours and minutes stay 0 and the title and stop time stay null,
            // yet formatting still runs on these defaults. Example: hours 3 and remaining minutes
            // 5 give formatNumberToTwoDigits(3) + ":" + formatNumberToTwoDigits(5).
            if (event != null) {
                // read Event.stopTime
                eventStopTime = event.getStopTime();
                // read Event.hours
                eventHours = event.getHours();
                // read Event.categoryTitle
                eventCategoryTitle = event.getCategoryTitle();
                // read Event.remainingMinutes
                eventRemainingMinutes = event.getRemainingMinutes();
            }


            // read CalendarUtil.getFormattedDate(eventStopTime)
            formattedStopDate = CalendarUtil.getFormattedDate(eventStopTime);
            // read Event.formatNumberToTwoDigits(eventHours)
            formattedHours = Event.formatNumberToTwoDigits(eventHours);
            // read Event.formatNumberToTwoDigits(event.remainingMinutes)
            formattedMinutes = Event.formatNumberToTwoDigits(eventRemainingMinutes);

            // read Event.formatNumberToTwoDigits(eventHours) + ":"
            eventFormatNumberToTwoDigitsHours = formattedHours + ":";
            // read Event.formatNumberToTwoDigits(eventHours) + ":" + Event.formatNumberToTwoDigits(event.remainingMinutes)
            summedHours = eventFormatNumberToTwoDigitsHours + formattedMinutes;
        }
        // This uses the same mask as the computation, so the views are written exactly when fresh
        // values exist.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.txvCategoryName, eventCategoryTitle);
            TextViewBindingAdapter.setText(this.txvDate, formattedStopDate);
            TextViewBindingAdapter.setText(this.txvTimeSummary, summedHours);
        }
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout can be attached to the given parent, or only measured against it when
        // attachToRoot is false.
        return DataBindingUtil.<ListItemJournalDetailHeaderBinding>inflate(inflater, R.layout.list_item_journal_detail_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and left unattached, then passed through bind for
        // the tag check.
        return bind(inflater.inflate(R.layout.list_item_journal_detail_header, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalDetailHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, throws a
        // RuntimeException that names the tag it found.
        if (!"layout/list_item_journal_detail_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemJournalDetailHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
    flag mapping end*/
}
