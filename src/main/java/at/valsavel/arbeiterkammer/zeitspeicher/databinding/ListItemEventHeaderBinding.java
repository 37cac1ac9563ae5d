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
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;

/**
 * Binding for list_item_event_header. It shows the category title of one Event in a single
 * TextView.
 */
public class ListItemEventHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the root TextView is the only view, so no id needs a slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView txvHeader;
    // Field holding the current dirty flags.
    private long mDirtyFlags = -1;

    public ListItemEventHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The count of 1 means slot 0, the root, is the only entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.txvHeader = (TextView) bindings[0];
        // The root tag "layout/list_item_event_header_0" is cleared, so bind() on this root a
        // second time throws.
        this.txvHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates the layout without a parent, using the default binding component.
     *
     * @param inflater the inflater for view inflation
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static ListItemEventHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_event_header, null, false), bindingComponent);
    }

    /**
     * Inflates the layout into the given parent, using the default binding component.
     *
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into the given parent and binds it.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemEventHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_event_header, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds an already inflated view, using the default binding component.
     *
     * @return the binding for the view
     */
    @NonNull
    public static ListItemEventHeaderBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the view
     */
    @NonNull
    public static ListItemEventHeaderBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/list_item_event_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemEventHeaderBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means full invalidation, and bit 0x1 comes from setEvent. Both fall inside
            // the 0x3 mask in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the event whose category title is shown and schedules a rebind.
     *
     * @param event the new event
     */
    public void setEvent(@Nullable final Event event) {
        this.mEvent = event;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Id 8 must match the case in setVariable.
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            case BR.event: {
                // A value that is not an Event throws ClassCastException here.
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
        synchronized (this) {
            // The flags are read and cleared under the lock that setEvent and invalidateAll also
            // take.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // event.categoryTitle
        String eventCategoryTitle = null;
        Event event = mEvent;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null event the title stays null, and that null is passed on to the header
            // text.
            if (event != null) {
                eventCategoryTitle = event.getCategoryTitle();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.txvHeader, eventCategoryTitle);
        }
    }
}
