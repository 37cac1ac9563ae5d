/*
 * Binds one Event to the list row of a running event. setEvent sets bit 1 of mDirtyFlags and
 * requests a rebind, and invalidateAll sets bit 2. executeBindings later takes and clears those
 * bits under the lock, then writes the category title, formatted start date, note, stop label and
 * pause-dependent visibilities into the views. Bit 2 alone also writes the fixed pause title text,
 * and the constructor calls invalidateAll, so the first pass fills every bound view. The static
 * inflate and bind methods create instances, and bind accepts only a root view tagged with this
 * layout's name.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewBold;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.base.CounterView;

import java.util.Date;

/**
 * The views held in fields filled from sViewsWithIds (counterView, dividers, stop icon, middle and
 * title layouts) are only exposed to callers; executeBindings never writes them.
 */
public class ListItemEventRunningBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CounterView counterView;
    public final View imgViewDivider;
    public final ImageView imgViewPause;
    public final ImageView imgViewStop;
    public final RelativeLayout layoutRunningEventMiddle;
    public final LinearLayout layoutTitle;
    private Event mEvent;
    /**
     * Bit 1 means the event changed and bit 2 means a full rebind. The starting value -1 has every
     * bit set, but the constructor's invalidateAll replaces it with 2 before any binding pass
     * runs.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final CustomTextView txvCategoryName;
    public final CustomTextView txvDate;
    public final CustomTextView txvNote;
    public final CustomTextViewBold txvPause;
    public final CustomTextViewBold txvPauseTitle;
    public final CustomTextViewBold txvStop;

    static {
        sIncludes = null;
        // Views that have an id but no bound expression are placed at array indexes 8 to 12.
        // Indexes 0 to 7 are the views with expressions, which mapBindings finds through their
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 8);
        sViewsWithIds.put(R.id.counterView, 9);
        sViewsWithIds.put(R.id.layout_running_event_middle, 10);
        sViewsWithIds.put(R.id.img_view_stop, 11);
        sViewsWithIds.put(R.id.img_view_divider, 12);
    }

    public ListItemEventRunningBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 is the array size, covering indexes 0 to 12. A cast below fails if the layout puts a
        // different view type at an index.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.counterView = (CounterView) bindings[9];
        this.imgViewDivider = (View) bindings[12];
        this.imgViewPause = (ImageView) bindings[5];
        // The tag has served its purpose once mapBindings has located the view, so it is cleared.
        // The same applies to each bound view below.
        this.imgViewPause.setTag(null);
        this.imgViewStop = (ImageView) bindings[11];
        this.layoutRunningEventMiddle = (RelativeLayout) bindings[10];
        this.layoutTitle = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txvCategoryName = (CustomTextView) bindings[2];
        this.txvCategoryName.setTag(null);
        this.txvDate = (CustomTextView) bindings[3];
        this.txvDate.setTag(null);
        this.txvNote = (CustomTextView) bindings[7];
        this.txvNote.setTag(null);
        this.txvPause = (CustomTextViewBold) bindings[4];
        this.txvPause.setTag(null);
        this.txvPauseTitle = (CustomTextViewBold) bindings[1];
        this.txvPauseTitle.setTag(null);
        this.txvStop = (CustomTextViewBold) bindings[6];
        this.txvStop.setTag(null);
        // Attaches this binding to the root view, so the data binding library can find the
        // existing binding for that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2. Mask 3 in executeBindings still matches 2, so the
            // next pass rewrites the event fields as well as the pause title.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a rebind has been requested but executeBindings has not yet
            // consumed the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.event is accepted. Any other id returns false so the caller knows this layout has no
     * such variable. A value of the wrong type throws ClassCastException at the cast.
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
            // Only the flag update is locked. The field itself is written before the lock, and
            // executeBindings reads it after clearing the flags.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    public Event getEvent() {
        return this.mEvent;
    }

    /**
     * The constructor registered zero observed fields, so no field change can reach this binding
     * and false is always returned.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A setEvent that arrives while
            // the views are being written then sets fresh bits and is handled by the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String eventGetNote = null;
        int visibilityGoneWhenPaused = 0;
        int visibilityVisibleWhenPaused = 0;
        Event event = this.mEvent;
        Date eventGetStartTime = null;
        String eventGetCategoryTitle = null;
        String formattedEventDate = null;
        Boolean eventIsPaused = null;
        String stringStop = null;
        if ((3 & dirtyFlags) != 0) {
            // With a null event, every value stays null and eventIsPaused stays null. safeUnbox
            // turns that null into false, so the row shows the not-paused visibilities and the
            // plain stop label.
            if (event != null) {
                eventGetNote = event.getNote();
                eventGetCategoryTitle = event.getCategoryTitle();
                eventGetStartTime = event.getStartTime();
                eventIsPaused = event.isPaused();
            }
            formattedEventDate = CalendarUtil.getFormattedEventDate(eventGetStartTime);
            boolean isPause = DynamicUtil.safeUnbox(eventIsPaused);
            if ((3 & dirtyFlags) != 0) {
                if (isPause) {
                    dirtyFlags = dirtyFlags | 8L | 0x20L | 0x80L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 0x10L | 0x40L;
                }
            }
            // A paused event hides the pause icon and the pause text and shows the pause title;
            // otherwise the reverse.
            visibilityVisibleWhenPaused = isPause ? View.VISIBLE : View.GONE;
            visibilityGoneWhenPaused = isPause ? View.GONE : View.VISIBLE;
            // The label comes from txvStop's resources: R.string.stop_pause when the event is
            // paused, otherwise R.string.stop.
            stringStop = isPause ? this.txvStop.getResources().getString(R.string.stop_pause) : this.txvStop.getResources().getString(R.string.stop);
        }
        if ((3 & dirtyFlags) != 0) {
            // The pause icon and the pause text share one visibility, and the pause title takes
            // the opposite one.
            this.imgViewPause.setVisibility(visibilityGoneWhenPaused);
            TextViewBindingAdapter.setText(this.txvCategoryName, eventGetCategoryTitle);
            TextViewBindingAdapter.setText(this.txvDate, formattedEventDate);
            TextViewBindingAdapter.setText(this.txvNote, eventGetNote);
            this.txvPause.setVisibility(visibilityGoneWhenPaused);
            this.txvPauseTitle.setVisibility(visibilityVisibleWhenPaused);
            TextViewBindingAdapter.setText(this.txvStop, stringStop);
        }
        // This runs only when bit 2 is set. After a lone setEvent the flags are 1, 1 & 2 is 0, and
        // the title keeps its earlier text. After invalidateAll the flags are 2 and the title
        // becomes the pause string followed by " | ".
        if ((2 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.txvPauseTitle, this.txvPauseTitle.getResources().getString(R.string.pause) + " | ");
        }
    }

    public static ListItemEventRunningBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemEventRunningBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.list_item_event_running and returns its binding.
        // attachToRoot decides whether the row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.list_item_event_running, root, attachToRoot, bindingComponent);
    }

    public static ListItemEventRunningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemEventRunningBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.list_item_event_running, null, false), bindingComponent);
    }

    public static ListItemEventRunningBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemEventRunningBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag "layout/list_item_event_running_0". Any other
        // view, or one with a null tag, causes a RuntimeException that includes the tag it found.
        if ("layout/list_item_event_running_0".equals(view.getTag())) {
            return new ListItemEventRunningBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
