/*
 * Binds a User to a profile form with three text fields, a gender spinner and a location switch,
 * in both directions. executeBindings pushes the user's values into the views whenever a user is
 * set or the whole binding is invalidated. Four inverse listeners, attached only on a full
 * refresh, copy edits back into whichever user is bound when the edit happens. Two dirty bits
 * share the work: 0x1 means a new user, and 0x2 means a full refresh that also installs the
 * listeners. The static inflate and bind methods check the root tag before constructing the
 * binding.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import at.valsavel.arbeiterkammer.sharedUtils.CustomSwitch;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextInputEditText;
import at.valsavel.arbeiterkammer.sharedUtils.CustomTextView;
import at.valsavel.arbeiterkammer.zeitspeicher.BR;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.BindingUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

public class FragmentSettingsProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.txv_change_password, 7);
    }

    /**
     * These three edits are private because the binding drives them; callers read and write their
     * contents through the User instead.
     */
    private final CustomTextInputEditText edtEmail;
    private final CustomTextInputEditText edtFirstName;
    private final CustomTextInputEditText edtLastName;
    public final SwipeRefreshLayout refreshLayout;
    public final ScrollView scrollView;
    public final Spinner spGender;
    public final CustomSwitch switchLocation;
    public final CustomTextView txvChangePassword;
    /**
     * May be null, both before setUser is called and if null is passed; the listeners and
     * executeBindings each guard against that.
     */
    private User mUser;
    // Two-way binding: write edited values back into the user
    private InverseBindingListener edtEmailTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the text as a String at the moment of the edit and stores it on the current
            // mUser; with no user bound, the edit is kept only in the view.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtEmail);
            User user = mUser;
            boolean userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setEmail(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtFirstNameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtFirstName);
            User user = mUser;
            boolean userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setFirstName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener edtLastNameTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(edtLastName);
            User user = mUser;
            boolean userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setLastName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener switchLocationCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The switch's checked state is read live on each toggle, so the user always gets the
            // state the switch now shows.
            boolean callbackArg_0 = switchLocation.isChecked();
            User user = mUser;
            boolean userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setLocation(callbackArg_0);
            }
        }
    };
    /**
     * Bit 0x1 is set by setUser and 0x2 by invalidateAll; a pass runs while either is set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSettingsProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, the five bound views at 1 to 5, which are found by their
        // tags and then cleared, and scrollView and txvChangePassword at 6 and 7, found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.edtEmail = (CustomTextInputEditText) bindings[1];
        this.edtEmail.setTag(null);
        this.edtFirstName = (CustomTextInputEditText) bindings[2];
        this.edtFirstName.setTag(null);
        this.edtLastName = (CustomTextInputEditText) bindings[3];
        this.edtLastName.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[6];
        this.spGender = (Spinner) bindings[4];
        this.spGender.setTag(null);
        this.switchLocation = (CustomSwitch) bindings[5];
        this.switchLocation.setTag(null);
        this.txvChangePassword = (CustomTextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Using 0x2 rather than 0x1 lets executeBindings tell a full refresh, which must
            // attach listeners, from a mere change of user.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.user is accepted; returning false for any other id lets a caller see that the
        // variable does not belong to this layout.
        switch (variableId) {
            case BR.user:
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(User user) {
        this.mUser = user;
        synchronized (this) {
            // Bit 0x1 is ORed in, so a pending full refresh (0x2) is kept; for example, setUser
            // right after construction leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        // The views are not touched during this call; the new values reach them on the next
        // executeBindings.
        super.requestRebind();
    }

    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed under the lock, so a setUser that runs during the pass
        // sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userEmail = null;
        String userFirstName = null;
        String userLastName = null;
        String userGender = null;
        Boolean userLocation = null;
        boolean userLocationUnbox = false;
        User user = mUser;

        // The mask 0x3 matches either bit: flags 0x1 after setUser give 0x1 & 0x3 = 1, so the
        // values are read again, while 0x1 & 0x2 = 0 skips the listener step.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null user, every local stays null, so the text fields get null text, and
            // safeUnbox turns the null location into false, which unchecks the switch.
            if (user != null) {
                // read user.location
                userLocation = user.getLocation();
                // read user.gender
                userGender = user.getGender();
                // read user.email
                userEmail = user.getEmail();
                // read user.firstName
                userFirstName = user.getFirstName();
                // read user.lastName
                userLastName = user.getLastName();
            }


            // read safeUnbox(user.location)
            userLocationUnbox = DynamicUtil.safeUnbox(userLocation);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // On the first pass this runs before the watchers exist; on later passes a text that
            // differs fires the watcher, which writes the same value back into the user.
            TextViewBindingAdapter.setText(this.edtEmail, userEmail);
            TextViewBindingAdapter.setText(this.edtFirstName, userFirstName);
            TextViewBindingAdapter.setText(this.edtLastName, userLastName);
            // The gender string goes to the spinner through the app's own BindingUtil helper
            // rather than a library adapter.
            BindingUtil.setSelected(this.spGender, userGender);
            CompoundButtonBindingAdapter.setChecked(this.switchLocation, userLocationUnbox);
        }
        // Only a full refresh reaches this step, which is enough because the listeners read mUser
        // when they fire and need no reinstalling when the user changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // The before, on and after callbacks are passed as null, so the only watcher behaviour
            // is the inverse listener that updates the user.
            TextViewBindingAdapter.setTextWatcher(this.edtEmail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtEmailTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtFirstName, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtFirstNameTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.edtLastName, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, edtLastNameTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchLocation, (CompoundButton.OnCheckedChangeListener) null, switchLocationCheckedAttrChanged);
        }
    }

    public static FragmentSettingsProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the profile layout into a parent; the other overloads fall
        // back to the default component.
        return DataBindingUtil.<FragmentSettingsProfileBinding>inflate(inflater, R.layout.fragment_settings_profile,
                root, attachToRoot, bindingComponent);
    }

    public static FragmentSettingsProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_settings_profile, null, false), bindingComponent);
    }

    public static FragmentSettingsProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is something like "layout/fragment_settings_profile_0".
        final Object tag = view.getTag();
        // Any view not inflated from fragment_settings_profile fails here with a RuntimeException,
        // which the message shows with the tag found.
        if (!"layout/fragment_settings_profile_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FragmentSettingsProfileBinding(bindingComponent, view);
    }
}
