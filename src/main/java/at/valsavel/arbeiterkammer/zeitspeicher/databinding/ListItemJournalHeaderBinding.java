/*
 * Shows a Category's title, hour string and minute string in the three text views of a journal
 * header row. Only setCategory raises dirty bit 0x1 and requests a rebind; the event variable is
 * stored but never read here. executeBindings takes and clears the flags under the lock. When bit
 * 0x1 or the initial-invalidation bit 0x4 is set, it reads the category and writes the three
 * strings, or writes nulls if the category is null. The inflate overloads end in bind, which
 * verifies the root's tag before constructing.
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

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

public class ListItemJournalHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    public final CustomTextView categoryMinutes;
    public final CustomTextView categoryName;
    public final CustomTextView categorySeconds;
    private final LinearLayout rootLayout;
    // variables
    private Event mEvent;
    private Category mCategory;

    // System
    private long mDirtyFlags = -1;
    public ListItemJournalHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the slot count: the root layout and three text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        // The slot order differs from the field order: the minutes view is slot 3 and the name
        // view is slot 1. executeBindings writes the minute string here and the hour string into
        // categorySeconds.
        this.categoryMinutes = (CustomTextView) bindings[3];
        this.categoryMinutes.setTag(null);
        this.categoryName = (CustomTextView) bindings[1];
        this.categoryName.setTag(null);
        this.categorySeconds = (CustomTextView) bindings[2];
        this.categorySeconds.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial bit here is 0x4, not 0x2. Nothing in this class sets 0x2, and the
                // mask 0x5 in executeBindings covers 0x1 and 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports pending work until executeBindings zeroes the flags.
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
                // The event is accepted, so setVariable returns true for BR.event, even though
                // this leaves the views unchanged.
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
            // The bit is OR-ed in, so repeated setCategory calls before the pass cost one rebind,
            // and that rebind uses the latest category.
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
        // No observable fields are tracked, so changes inside the Category are not picked up until
        // setCategory or invalidateAll runs again.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed inside the lock, so a concurrent setter schedules
            // another pass rather than being swallowed by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable declarations
        Category category = mCategory;
        String categoryTitle = null;
        String hourString = null;
        String minuteString = null;


        // The mask 0x5 is the category bit 0x1 or the invalidate bit 0x4. Example: flags 0x4 after
        // construction give 0x4 & 0x5 = 0x4, which is non-zero, so the pass runs.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null category leaves all three strings null, so the views are cleared rather than
            // keeping stale text.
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
            // The hour string is written into the view named categorySeconds.
            TextViewBindingAdapter.setText(this.categorySeconds, hourString);
        }
    }
    @NonNull
    public static ListItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout is attached to the parent only when attachToRoot is true.
        return DataBindingUtil.<ListItemJournalHeaderBinding>inflate(inflater, R.layout.list_item_journal_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then routed through bind's tag check.
        return bind(inflater.inflate(R.layout.list_item_journal_header, null, false), bindingComponent);
    }
    @NonNull
    public static ListItemJournalHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemJournalHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag, or with no tag, causes a RuntimeException that shows
        // the tag found.
        if (!"layout/list_item_journal_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemJournalHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): category
        flag 2 (0x4L): null
    flag mapping end*/
}
