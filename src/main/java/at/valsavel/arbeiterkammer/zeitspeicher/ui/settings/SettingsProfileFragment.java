/*
 * Shows the logged-on user's profile for editing and sends changes back through UserProvider. Each
 * resume or swipe-to-refresh reloads the user from the server. This fragment receives the result
 * in onUserReceived or onUserError, where originUser is set to a clone of the loaded user. The
 * bound user object is edited in place by the data binding and the gender spinner. On pause,
 * saveProfile compares that user with originUser and writes it only if they differ. A successful
 * write sets a new baseline, stores the user locally and starts or stops location updates to match
 * the user's location setting.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.adapter.SelectableAdapter;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingsProfileBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Gender;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Selectable;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The same instance is passed as the listener to both loadUser and save, so read and write results
 * arrive in the callbacks below.
 */
public class SettingsProfileFragment extends Fragment implements UserProvider.ReadUserListener, UserProvider.WriteUserListener {
    private UserProvider userProvider;
    /**
     * The object bound to the form and edited in place; updateView replaces it with each freshly
     * loaded user.
     */
    private User user;
    /**
     * Clone of the last user received or written, used as the baseline for change detection; it
     * stays null until the first load answers, so saveProfile sends nothing before then.
     */
    private User originUser;
    private FragmentSettingsProfileBinding viewBinding;
    /**
     * Kept from onAttach, so a save answered after the screen has closed still reaches the
     * activity.
     */
    private Context context;

    public static SettingsProfileFragment newInstance() {
        SettingsProfileFragment fragment = new SettingsProfileFragment();
        return fragment;
    }

    public SettingsProfileFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_profile, container, false);

        // Shows the locally stored user straight away, before the server answer from loadData
        // arrives.
        user = UserUtil.getUser(getActivity());
        viewBinding.setUser(user);

        // Created before onResume runs, because loadData and saveProfile both call it.
        userProvider = new UserProvider();
        setupView();

        viewBinding.refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData();
                    }
                }
        );

        viewBinding.txvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword();
            }
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Edits are saved whenever the fragment leaves the foreground, not only when the user
        // leaves the screen on purpose.
        saveProfile();
    }

    public void saveProfile() {
        KeyboardUtil.hideKeyboard(getActivity(), viewBinding.getRoot());
        // A write happens only if a load has finished and isSameUser reports a difference; an
        // unchanged form or an unloaded baseline sends nothing.
        if (originUser != null && user != null && !user.isSameUser(originUser)) {
            userProvider.save(getActivity(), user, this);
        }
    }

    private void setupView() {
        final List<Selectable> genders = new ArrayList<>();
        // List positions 0, 1 and 2 map to the keys "", "f" and "m"; the empty key stands for no
        // gender chosen.
        genders.add(new Gender("", getString(R.string.gender_none)));
        genders.add(new Gender("f", getString(R.string.gender_female)));
        genders.add(new Gender("m", getString(R.string.gender_male)));
        SelectableAdapter selectAdapter = new SelectableAdapter(getActivity(), android.R.layout.simple_spinner_item, genders);
        viewBinding.spGender.setAdapter(selectAdapter);
        viewBinding.spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Reads the user field at call time, so after a reload the selection is written
                // into the newly loaded object.
                user.setGender((genders.get(position)).getSelectionKey());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void loadData() {
        // The dialog is closed again in onUserReceived or onUserError.
        ProgressDialogUtil.startProgressDialog(getActivity(), getString(R.string.load_profile));
        userProvider.loadUser(getActivity(), this);
    }

    private void updateView(User user) {
        // Replacing the field also redirects the spinner listener and saveProfile to the new
        // object.
        this.user = user;
        viewBinding.setUser(user);
    }

    private void openChangePassword() {
        Intent intent =  new Intent(getActivity(), SettingsChangePasswordActivity.class);
        // The request code INTENT_REQUEST_CHANGE_PASSWORD must match the case in onActivityResult.
        startActivityForResult(intent, Constants.INTENT_REQUEST_CHANGE_PASSWORD);
    }

    @Override
    public void onUserReceived(User user) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();
        UserUtil.setUser(getActivity(), user);
        // A clone is needed because user is changed in place by the form; sharing one reference
        // would make isSameUser compare the object with itself.
        originUser = user.clone();
        updateView(user);
    }

    @Override
    public void onUserError(Response response, Throwable t) {
        viewBinding.refreshLayout.setRefreshing(false);
        ProgressDialogUtil.stopProgressDialog();
        // API responses take precedence over throwables, and a call with neither shows the generic
        // error.
        if (response != null) {
            AlertUtil.showExpectedApiError(getActivity(), response);
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(getActivity(), t);
        } else {
            AlertUtil.showUnknownError(getActivity());
        }
    }

    @Override
    public void onUserWritten(User user) {
        // The new baseline keeps the next onPause from sending the same data again.
        originUser = user.clone();
        System.out.println("saving user data ");
        // Uses the context kept from onAttach because the write can finish after the fragment is
        // detached.
        UserUtil.setUser(context, user);
        AlertUtil.showSnackbar(context, context.getString(R.string.profile_changed), null);
        ProgressDialogUtil.stopProgressDialog();
        LocationUtil locationUtil = new LocationUtil(context);
        boolean locationUpdateActive = locationUtil.isLocationUpdateActive();
        System.out.println("updates Active: " + locationUpdateActive);
        System.out.println("user location setting: " + user.getLocation());
        // There are four cases. If location is on in the profile and no updates are running,
        // updates are started or the permission is requested. If location is off and updates are
        // running, they are stopped. In the other two cases nothing changes.
        if (!locationUpdateActive && user.getLocation()) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationUtil.getGoogleApiClient().connect();
            } else {
                // Without the fine location permission, it is requested here with request code
                // LOCATION_PERMISSION instead of starting updates.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MainActivity.LOCATION_PERMISSION);
            }
        } else if (locationUpdateActive && !user.getLocation()) {
            locationUtil.stopLocationUpdates();
        }
    }

    @Override
    public void onUserWriteError(Response response, Throwable t) {
        // The refresh indicator is not reset here, since saves do not start it.
        ProgressDialogUtil.stopProgressDialog();
        if (response != null) {
            AlertUtil.showExpectedApiError(context, response);
        } else if (t != null) {
            AlertUtil.showNetworkAndUnexpectedError(context, t);
        } else {
            AlertUtil.showUnknownError(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password-change request is handled; other request codes are ignored.
        switch (requestCode) {
            case Constants.INTENT_REQUEST_CHANGE_PASSWORD:
                // Any result other than RESULT_OK, such as a cancelled change, shows no message.
                if (resultCode == Activity.RESULT_OK) {
                    AlertUtil.showSnackbar(getActivity(), getString(R.string.password_changed), null);
                }
                break;
            default:
                break;
        }
    }
}
