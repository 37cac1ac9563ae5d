/*
 * Binds the list_item_event layout to one Event and writes note edits back into it. Factories
 * inflate or check a view, and the constructor pulls the views out of the mapped array. setEvent
 * and invalidateAll set bits in mDirtyFlags under a lock and request a rebind. executeBindings
 * then reads and clears those bits and pushes the note, category title, colors and hint into the
 * views. The invalidateAll bit also installs a text watcher, so typing in etxNote calls
 * etxNoteTextAttrChanged, which stores the text through setNote on the current event.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.valsavel.arbeiterkammer.sharedUtils.CustomEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputLayout;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewBold;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

public class ListItemEventBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have no binding expressions and are found by id, at indexes 5 to 7 of the
        // array of 8. The constructor reads indexes 0 to 4 for the root and the four views that
        // carry expressions.
        sViewsWithIds.put(R.id.layout_list_item_event, 5);
        sViewsWithIds.put(R.id.img_view_start, 6);
        sViewsWithIds.put(R.id.img_view_divider, 7);
    }

    @Nullable
    public final CustomEditText etxNote;
    @NonNull
    public final View imgViewDivider;
    @NonNull
    public final ImageView imgViewStart;
    @NonNull
    public final RelativeLayout layoutListItemEvent;
    @Nullable
    public final CustomTextInputLayout tilEventNote;
    @Nullable
    public final CustomTextViewBold txvCategoryName;
    @Nullable
    public final CustomTextViewBold txvStart;
    /**
     * Runs on each text change of etxNote once executeBindings has attached it as the watcher. It
     * reads mEvent at that moment, so it always writes to whichever event is currently set.
     */
    private InverseBindingListener etxNoteTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited note text back into event.note
            final String eventNote = TextViewBindingAdapter.getTextString(etxNote);
            final Event event = mEvent;
            // True when an event is set; with no event the typed text is kept only in the view.
            final boolean eventJavaLangObjectNull = (event) != (null);
            if (eventJavaLangObjectNull) {
                event.setNote(eventNote);
            }
        }
    };

    // Field holding the current dirty flags.
    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout layoutRoot;

    /**
     * Casts each slot to its view type and clears the tags of the expression-carrying views and
     * the root. It ends with invalidateAll, so the first binding pass sets every value and
     * attaches the note watcher.
     */
    public ListItemEventBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The count 8 must cover the highest index used, 7, which is imgViewDivider.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etxNote = (CustomEditText) bindings[4];
        this.etxNote.setTag(null);
        this.imgViewDivider = (View) bindings[7];
        this.imgViewStart = (ImageView) bindings[6];
        this.layoutListItemEvent = (RelativeLayout) bindings[5];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tilEventNote = (CustomTextInputLayout) bindings[3];
        this.tilEventNote.setTag(null);
        this.txvCategoryName = (CustomTextViewBold) bindings[1];
        this.txvCategoryName.setTag(null);
        this.txvStart = (CustomTextViewBold) bindings[2];
        this.txvStart.setTag(null);
        setRootTag(root);
        // Must come after every view field is assigned, because executeBindings dereferences them.
        invalidateAll();
    }

    /**
     * Inflates the layout without a parent, using the default binding component.
     *
     * @param inflater the inflater for view inflation
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it.
     *
     * @param inflater         the inflater for view inflation
     * @param bindingComponent the binding component (or null)
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the root tag check applies here too.
        return bind(inflater.inflate(R.layout.list_item_event, null, false), bindingComponent);
    }

    /**
     * Inflates the layout into the given parent, using the default binding component.
     *
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into the given parent and binds it.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_event, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds an already inflated view, using the default binding component.
     *
     * @return the binding for the view
     */
    @NonNull
    public static ListItemEventBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the view
     */
    @NonNull
    public static ListItemEventBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/list_item_event_0" is accepted. A view from any other layout,
        // for example one tagged "layout/list_item_event_header_0", makes this throw instead of
        // mis-casting its children.
        if (!"layout/list_item_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemEventBinding(bindingComponent, view);
    }

    /**
     * Sets the event shown by this item and schedules a rebind.
     *
     * @param event the new event
     */
    public void setEvent(@Nullable final Event event) {
        // The field is assigned before the flag is raised, so the pass triggered below reads the
        // new event. Bit 0x1 marks the event as changed; unlike invalidateAll it ORs into the
        // existing bits rather than replacing them.
        this.mEvent = event;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means full refresh: it passes the 0x3 value check and is the only bit that
            // reinstalls the note watcher.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, from setEvent or invalidateAll, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            // Only BR.event is accepted. A value that is not an Event makes the cast throw a
            // ClassCastException rather than return false.
            case BR.event: {
                setEvent((Event) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Nullable
    public Event getEvent() {
        return mEvent;
    }

    @Nullable
    private Event mEvent;

    /**
     * This layout observes no fields.
     *
     * @param localFieldId the local id of the field
     * @return true if the field is in the layout.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setEvent from another thread during this
        // pass sets a fresh bit. That bit is left for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // event.categoryId == null ? R.color.black : R.color.colorPrimary
        int eventCategoryIdJavaLangObjectNullTxvCategoryNameColorBlackColorPrimary = 0;
        // event.categoryId == null ? R.color.black : R.color.colorPrimary
        int eventCategoryIdJavaLangObjectNullTxvStartColorBlackColorPrimary = 0;
        // event.note
        String eventNote = null;
        // event.categoryId
        Integer eventCategoryId = null;
        // event.categoryTitle
        String eventCategoryTitle = null;
        Event event = mEvent;
        // event.categoryId == null ? R.string.name_of_category : R.string.note
        String eventCategoryIdJavaLangObjectNullTilEventNoteNameOfCategoryNote = null;

        // Either bit recomputes every value. With a null event all fields stay null, so the view
        // shows no note or title, and the null categoryId selects the black and name-of-category
        // branch.
        if ((dirtyFlags & 0x3L) != 0) {
            if (event != null) {
                eventNote = event.getNote();
                eventCategoryId = event.getCategoryId();
                eventCategoryTitle = event.getCategoryTitle();
            }

            final boolean eventCategoryIdJavaLangObjectNull = eventCategoryId == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (eventCategoryIdJavaLangObjectNull) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            // All three choices depend on the same null test. With categoryId 3, both text views
            // get colorPrimary and the hint is R.string.note. With no categoryId, they get black
            // and the hint is R.string.name_of_category.
            if (eventCategoryIdJavaLangObjectNull) {
                eventCategoryIdJavaLangObjectNullTxvCategoryNameColorBlackColorPrimary = getColorFromResource(txvCategoryName, R.color.black);
            } else {
                eventCategoryIdJavaLangObjectNullTxvCategoryNameColorBlackColorPrimary = getColorFromResource(txvCategoryName, R.color.colorPrimary);
            }
            if (eventCategoryIdJavaLangObjectNull) {
                eventCategoryIdJavaLangObjectNullTxvStartColorBlackColorPrimary = getColorFromResource(txvStart, R.color.black);
            } else {
                eventCategoryIdJavaLangObjectNullTxvStartColorBlackColorPrimary = getColorFromResource(txvStart, R.color.colorPrimary);
            }
            if (eventCategoryIdJavaLangObjectNull) {
                eventCategoryIdJavaLangObjectNullTilEventNoteNameOfCategoryNote = tilEventNote.getResources().getString(R.string.name_of_category);
            } else {
                eventCategoryIdJavaLangObjectNullTilEventNoteNameOfCategoryNote = tilEventNote.getResources().getString(R.string.note);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.etxNote, eventNote);
            this.tilEventNote.setHint(eventCategoryIdJavaLangObjectNullTilEventNoteNameOfCategoryNote);
            this.txvCategoryName.setTextColor(eventCategoryIdJavaLangObjectNullTxvCategoryNameColorBlackColorPrimary);
            // txvStart only gets a color here; its text is never set by this binding.
            TextViewBindingAdapter.setText(this.txvCategoryName, eventCategoryTitle);
            this.txvStart.setTextColor(eventCategoryIdJavaLangObjectNullTxvStartColorBlackColorPrimary);
        }
        // Attached only on a full refresh, such as the one from the constructor, not on every
        // setEvent. The listener reads mEvent when it fires, so a later event change needs no new
        // watcher.
        if ((dirtyFlags & 0x2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etxNote, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, etxNoteTextAttrChanged);
        }
    }
}
