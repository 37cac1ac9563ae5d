/*
 * Wraps the inflated info layout: the static inflate and bind methods produce or check the view
 * tree, the constructor resolves the scroll view root and the content text view into fields, and
 * the dirty-flag methods drive the rebind cycle of ViewDataBinding. No variables are declared, so
 * a rebind only clears the pending flag and callers fill txvContent themselves.
 */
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
import android.widget.ScrollView;

import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.R;

/**
 * Exposes the text view of an info screen; holds no variables.
 */
public class FragmentInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the array mapBindings returns is the root, so the content view is given slot
        // 1.
        sViewsWithIds.put(R.id.txvContent, 1);
    }

    private final ScrollView rootLayout;
    public final CustomTextView txvContent;

    public FragmentInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 2 slots, the root plus txvContent; adding an id-mapped view means raising this
        // count and extending sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (ScrollView) bindings[0];
        // Clears the root's plain tag, which is the layout marker bind checks, so calling bind
        // again on this same view throws.
        this.rootLayout.setTag(null);
        this.txvContent = (CustomTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is the only flag bit; it is written under this object's lock so it cannot race the
     * read-and-clear in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings run, and again after each
     * invalidateAll.
     */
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
     * With no variables every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags in one locked step; no views are written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentInfoBinding>inflate(inflater, R.layout.fragment_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the tree to bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_info, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInfoBinding(bindingComponent, view);
    }

}
