/*
 * Binds a Category to a journal list row, writing its title, hour string and minute string into
 * three text views. setCategory sets bit 1 of mDirtyFlags and invalidateAll sets bit 4. Mask 5 in
 * executeBindings matches either bit, so both trigger the same three writes. The constructor calls
 * invalidateAll, so the first pass runs without any variable being set. Static inflate and bind
 * methods create instances, and bind checks the root tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewBold;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

public class ListItemJournalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CustomTextView categoryMinutes;
    public final CustomTextView categoryName;
    public final CustomTextViewBold categorySeconds;
    public final ImageView imgViewCategorySelect;
    private Category mCategory;
    private Event mEvent;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the select icon has an id and no expression, so it goes to index 4. Indexes 0 to 3
        // are found through binding tags.
        sViewsWithIds.put(R.id.img_view_category_select, 4);
    }

    public ListItemJournalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, indexes 0 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.categoryMinutes = (CustomTextView) bindings[3];
        this.categoryMinutes.setTag(null);
        this.categoryName = (CustomTextView) bindings[1];
        this.categoryName.setTag(null);
        this.categorySeconds = (CustomTextViewBold) bindings[2];
        this.categorySeconds.setTag(null);
        this.imgViewCategorySelect = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-rebind bit. Example: after invalidateAll the flags are 4, 5 & 4 is
            // 4, and all three texts are written.
            this.mDirtyFlags = 4;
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
     * Both BR.category and BR.event are accepted and return true. Every other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.category:
                setCategory((Category) variable);
                break;
            case BR.event:
                setEvent((Event) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
        synchronized (this) {
            // Sets bit 1, and mask 5 matches it, so the next executeBindings pass rewrites the
            // three texts from the new category.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    public Category getCategory() {
        return this.mCategory;
    }

    /**
     * The value is only stored here. No flag is set and no rebind is requested, and
     * executeBindings reads only mCategory.
     */
    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public Event getEvent() {
        return this.mEvent;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a setCategory during the
            // pass queues another one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Category category = this.mCategory;
        String minuteString = null;
        String categoryTitle = null;
        String hourString = null;
        if ((5 & dirtyFlags) != 0) {
            // A null category leaves all three strings null, and null is then written to each text
            // view.
            if (category != null) {
                categoryTitle = category.getTitle();
                hourString = category.getHourString();
                minuteString = category.getMinuteString();
            }
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.categoryMinutes, minuteString);
            TextViewBindingAdapter.setText(this.categoryName, categoryTitle);
            // categorySeconds receives getHourString(), and categoryMinutes receives
            // getMinuteString().
            TextViewBindingAdapter.setText(this.categorySeconds, hourString);
        }
    }

    public static ListItemJournalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_journal, root, attachToRoot, bindingComponent);
    }

    public static ListItemJournalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_journal, null, false), bindingComponent);
    }

    public static ListItemJournalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemJournalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/list_item_journal_0" is bound. Anything else throws a
        // RuntimeException that shows the tag found.
        if ("layout/list_item_journal_0".equals(view.getTag())) {
            return new ListItemJournalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
