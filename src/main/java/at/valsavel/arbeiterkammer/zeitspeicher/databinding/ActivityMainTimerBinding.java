/*
 * Binds the main timer screen, whose root is a drawer layout holding the toolbar, the content
 * frame, the navigation view and a logout text view. No variables are bound. The binding only
 * resolves these views into public fields for the activity, and the dirty-flag cycle never writes
 * to any view. The static inflate and bind methods create it from the activity_main_timer layout
 * after checking the root tag.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

public class ActivityMainTimerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 1 to 5. Slot 0 is the root drawer layout, found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.coordinatorLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.navigationView, 4);
        sViewsWithIds.put(R.id.navLogout, 5);
    }

    // views
    public final android.widget.FrameLayout content;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final android.widget.TextView navLogout;
    public final android.support.design.widget.NavigationView navigationView;
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Only bit 0x1 is defined, for a full refresh. The initial -1 keeps hasPendingBindings true
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainTimerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots hold the root plus the five views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.content = (android.widget.FrameLayout) bindings[3];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[1];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Only the root had a lookup tag to clear, since every other view is found by id.
        this.drawerLayout.setTag(null);
        this.navLogout = (android.widget.TextView) bindings[5];
        this.navigationView = (android.support.design.widget.NavigationView) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityMainTimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainTimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainTimerBinding>inflate(inflater, R.layout.activity_main_timer, parent, attachToParent, bindingComponent);
    }
    public static ActivityMainTimerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainTimerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // This path inflates with no parent, so the caller attaches the returned root itself.
        return bind(inflater.inflate(R.layout.activity_main_timer, null, false), bindingComponent);
    }
    public static ActivityMainTimerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainTimerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view is not this layout's
        // root.
        if (!"layout/activity_main_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainTimerBinding(bindingComponent, view);
    }
}
