/*
 * Fills the summary row of a journal list from a Category, using three bold text views for its
 * title, hour string and minute string. setCategory records dirty bit 0x1 and requests a rebind,
 * while setEvent merely keeps the event, which no view uses. executeBindings swaps the flags out
 * under the lock. When either the category bit or the construction bit 0x4 is present, it copies
 * the three strings from the category, or uses nulls when there is none, and sets the texts.
 * Static inflate helpers delegate to bind, which refuses roots lacking this layout's tag.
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
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

public class ListItemJournalSummaryBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final CustomTextViewBold categoryMinutes;
    public final CustomTextViewBold categoryName;
    public final CustomTextViewBold categorySeconds;
    private final LinearLayout rootLayout;
    // variables
    private Event mEvent;
    private Category mCategory;

    // System
    private long mDirtyFlags = -1;
    public ListItemJournalSummaryBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots are mapped: index 0 is the root layout and indexes 1 to 3 are the bold text
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        // The minutes view sits in slot 3 and the name in slot 1. In executeBindings the minute
        // string goes here and the hour string goes to categorySeconds.
        this.categoryMinutes = (CustomTextViewBold) bindings[3];
        this.categoryMinutes.setTag(null);
        this.categoryName = (CustomTextViewBold) bindings[1];
        this.categoryName.setTag(null);
        this.categorySeconds = (CustomTextViewBold) bindings[2];
        this.categorySeconds.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The first pass is forced by bit 0x4. Bit 0x2 is never used in this class, and
                // executeBindings checks the mask 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.event :
                // Passing BR.event still returns true, although storing the event triggers no view
                // update.
                setEvent((Event) variable);
                break;
            case BR.category :
                setCategory((Category) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    // The event is not bound to any view, so no rebind is requested
    public void setEvent(@Nullable Event event) {
        this.mEvent = event;
    }
    public Event getEvent() {
        return mEvent;
    }
    public void setCategory(@Nullable Category category) {
        this.mCategory = category;
        synchronized(this) {
            // OR-ing the bit lets several calls before the scheduled pass merge into one update,
            // and that update reads the last category.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }
    public Category getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so edits made inside a Category appear only after setCategory or
        // invalidateAll.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset in one locked step, so a setter racing with this pass
            // still leaves a bit behind for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable declarations
        Category category = mCategory;
        String categoryTitle = null;
        String hourString = null;
        String minuteString = null;


        // 0x5 combines bit 0x1, the category, and bit 0x4, the construction. Example: after
        // setCategory on a fresh binding, 0x5 & 0x5 is non-zero, so one pass handles both.
        if ((dirtyFlags & 0x5L) != 0) {
            // Without a category, all three texts are set to null and the views are emptied.
            if (category != null) {
                // read Category.hourString
                hourString = category.getHourString();
                // read Category.minuteString
                minuteString = category.getMinuteString();
                // read Category.title
                categoryTitle = category.getTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.categoryMinutes, minuteString);
            TextViewBindingAdapter.setText(this.categoryName, categoryTitle);
            // The view named categorySeconds receives the hour string.
            TextViewBindingAdapter.setText(this.categorySeconds, hourString);
        }
    }
    @NonNull
    public static ListItemJournalSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent is used for layout parameters, and the view is added to it only when
        // attachToRoot is true.
        return DataBindingUtil.<ListItemJournalSummaryBinding>inflate(inflater, R.layout.list_item_journal_summary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemJournalSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached from any parent, and bind then validates its tag.
        return bind(inflater.inflate(R.layout.list_item_journal_summary, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemJournalSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalSummaryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or missing root tag ends in a RuntimeException that reports the tag
        // actually present.
        if (!"layout/list_item_journal_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemJournalSummaryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): category
        flag 2 (0x4L): null
    flag mapping end*/
}
