package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextViewFormHint;
import at.valsavel.arbeiterkammer.zeitspeicher.R;

/**
 * Binding for list_item_custom_period. It only holds view references: it takes no variables, so a
 * rebind never changes any view.
 */
public class ListItemCustomPeriodBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its slot in the array from mapBindings. Slot 0 is the root, so slots 1
        // to 7 must match the casts in the constructor.
        sViewsWithIds.put(R.id.spPeriod, 1);
        sViewsWithIds.put(R.id.layout_startdate, 2);
        sViewsWithIds.put(R.id.txv_startdate_text, 3);
        sViewsWithIds.put(R.id.txv_startdate_item, 4);
        sViewsWithIds.put(R.id.layout_enddate, 5);
        sViewsWithIds.put(R.id.txv_enddate_text, 6);
        sViewsWithIds.put(R.id.txv_enddate_item, 7);
    }

    @NonNull
    public final RelativeLayout layoutEnddate;
    @NonNull
    public final RelativeLayout layoutStartdate;
    @NonNull
    private final RelativeLayout layoutRoot;
    @Nullable
    public final Spinner spPeriod;
    @Nullable
    public final CustomTextViewFormHint txvEnddateItem;
    @Nullable
    public final CustomTextView txvEnddateText;
    @Nullable
    public final CustomTextViewFormHint txvStartdateItem;
    @Nullable
    public final CustomTextView txvStartdateText;
    // Field holding the current dirty flags.
    private long mDirtyFlags = -1;

    public ListItemCustomPeriodBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The count of 8 is the root plus the seven views listed in sViewsWithIds. It must stay
        // one more than the highest slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutEnddate = (RelativeLayout) bindings[5];
        this.layoutStartdate = (RelativeLayout) bindings[2];
        this.layoutRoot = (RelativeLayout) bindings[0];
        // Clearing the layout tag means a later bind() on this same root fails the tag check and
        // throws.
        this.layoutRoot.setTag(null);
        this.spPeriod = (Spinner) bindings[1];
        this.txvEnddateItem = (CustomTextViewFormHint) bindings[7];
        this.txvEnddateText = (CustomTextView) bindings[6];
        this.txvStartdateItem = (CustomTextViewFormHint) bindings[4];
        this.txvStartdateText = (CustomTextView) bindings[3];
        setRootTag(root);
        // Forces one pass through executeBindings. mDirtyFlags already starts at -1 for the same
        // reason.
        invalidateAll();
    }

    /**
     * Inflates the layout without a parent, using the default binding component.
     *
     * @param inflater the inflater for view inflation
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemCustomPeriodBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static ListItemCustomPeriodBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_custom_period, null, false), bindingComponent);
    }

    /**
     * Inflates the layout into the given parent, using the default binding component.
     *
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemCustomPeriodBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into the given parent and binds it.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the inflated view
     */
    @NonNull
    public static ListItemCustomPeriodBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.list_item_custom_period, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds an already inflated view, using the default binding component.
     *
     * @return the binding for the view
     */
    @NonNull
    public static ListItemCustomPeriodBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view.
     *
     * @param bindingComponent the binding component (or null)
     * @return the binding for the view
     */
    @NonNull
    public static ListItemCustomPeriodBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted. A null tag, a view from another
        // layout, or a root already bound (its tag cleared) throws here.
        if (!"layout/list_item_custom_period_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCustomPeriodBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no variables, so bit 1 is the only flag this layout ever uses.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout has no variables.
     *
     * @param variableId the id of the variable
     * @param variable   the new variable
     * @return true if the variable is in the layout.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // No variable id is known to this layout, so every id is rejected with false.
        switch (variableId) {
            default:
                return false;
        }
    }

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
        // Flags are read and cleared under the same lock invalidateAll takes. An invalidation
        // after this block sets them again and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
