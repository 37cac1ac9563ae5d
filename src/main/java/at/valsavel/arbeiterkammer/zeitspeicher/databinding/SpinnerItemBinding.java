/*
 * Renders a Selectable's label in the single text view of spinner_item, which is also the layout
 * root. setSelectable stores the item and marks bit 0x1, requestRebind later runs executeBindings,
 * and that pass reads getSelectionLabel and writes it into txvLabel. Bit 0x2 stands for
 * invalidateAll and triggers the same write.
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

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Selectable;

/**
 * Binds the label of a Selectable into the single text view that is the root of the closed spinner.
 */
public class SpinnerItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed because the root itself is the only bound view.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final CustomTextView txvLabel;
    private Selectable mSelectable;

    public SpinnerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the root, which is the label view itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.txvLabel = (CustomTextView) bindings[0];
        // Clearing the root's tag removes the marker bind looks for, so the view cannot be bound
        // twice.
        this.txvLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to exactly 0x2 under the lock and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
     * Returns true only for BR.selectable; the cast requires a Selectable or null.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.selectable:
                setSelectable((Selectable) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Setting the same object again still flags and rebinds, so the label is reread and a changed
     * label is picked up.
     */
    public void setSelectable(Selectable selectable) {
        this.mSelectable = selectable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selectable);
        super.requestRebind();
    }
    public Selectable getSelectable() {
        return mSelectable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: setSelectable on a fresh binding makes the flags 0x2 | 0x1 = 0x3; the snapshot is
     * 0x3, the field drops to 0, and the label is read and written once.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String selectableSelectionLabel = null;
        Selectable selectable = mSelectable;

        if ((dirtyFlags & 0x3L) != 0) {

                // Without a selectable the label stays null and is passed to setText as is.
                if (selectable != null) {
                    // read selectable.selectionLabel
                    selectableSelectionLabel = selectable.getSelectionLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass that saw any flag, since both bits share the 0x3 mask.
            TextViewBindingAdapter.setText(this.txvLabel, selectableSelectionLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectable
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SpinnerItemBinding>inflate(inflater, R.layout.spinner_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation followed by bind, so the marker check runs here too.
        return bind(inflater.inflate(R.layout.spinner_item, null, false), bindingComponent);
    }
    @NonNull
    public static SpinnerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SpinnerItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view from another layout, including spinner_item_dropdown, whose marker
        // differs.
        if (!"layout/spinner_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpinnerItemBinding(bindingComponent, view);
    }

}
