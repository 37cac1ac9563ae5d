/*
 * Hosts the signed-in screen, where a navigation drawer switches the content area among five
 * fragments that are created once in onCreate and reused. updateFragment swaps the content and
 * sets the title, adding a back stack entry only for user clicks. A back stack listener then uses
 * updateTitleAndDrawer to restore the title, current fragment and checked drawer item after Back.
 * The activity also runs the logout confirmation and request, and starts location updates once the
 * location permission is granted.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityMainTimerBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.NavHeaderMainBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.event.EventFragment;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.info.InfoFragment;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.journal.JournalFragment;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.settings.SettingsFragment;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.WidgetProvider;

import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UserProvider.LogoutListener {
    /**
     * Request code matched in onRequestPermissionsResult. LoginActivity and SettingsProfileFragment
     * request the location permission with it too.
     */
    public static final int LOCATION_PERMISSION = 0;

    private ActivityMainTimerBinding viewBinding;
    private UserProvider userProvider;
    private LocationUtil locationUtil;

    /**
     * Fragment placed in the content area, set by updateFragment and updateTitleAndDrawer; it is
     * left null when updateFragment gets an unknown id.
     */
    private Fragment currentFragment;
    private EventFragment eventFragment;
    private JournalFragment journalFragment;
    private SettingsFragment settingsFragment;
    private InfoFragment impressumFragment;
    private InfoFragment infoFragment;

    /**
     * Content keys passed to InfoFragment.newInstance. updateTitleAndDrawer compares getContent()
     * against them to tell the help and impressum pages apart, since both are InfoFragment
     * instances.
     */
    private String helpFragmentContent = "help";
    private String impressumFragmentContent = "impressum";

    /**
     * Constant names serve as fragment tags in updateFragment. NONE stays the tag when no drawer
     * id matches, and in that case nothing is committed.
     */
    public enum NavigationDrawerFragmentItem {
        SETTING,
        JOURNAL,
        INFO,
        EVENT,
        IMPRESSUM,
        NONE,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize view binding
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_timer);

        // initialize navigation drawer
        setSupportActionBar(viewBinding.toolbar);
        setTitle(getString(R.string.app_name_timer));
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, viewBinding.drawerLayout, viewBinding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        viewBinding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        viewBinding.navigationView.setNavigationItemSelectedListener(this);

        // set UI in navigation drawer
        NavHeaderMainBinding headerBinding = NavHeaderMainBinding.inflate(LayoutInflater.from(viewBinding.navigationView.getContext()));
        // The header is bound to the user stored by LoginActivity, read once here when the
        // activity is created.
        headerBinding.setUser(UserUtil.getUser(this));
        viewBinding.navigationView.addHeaderView(headerBinding.getRoot());

        // initialize user provider
        userProvider = new UserProvider();

        // initialize fragments
        eventFragment = EventFragment.newInstance();
        journalFragment = JournalFragment.newInstance();
        settingsFragment = SettingsFragment.newInstance();
        infoFragment = InfoFragment.newInstance(helpFragmentContent);
        impressumFragment = InfoFragment.newInstance(impressumFragmentContent);

        viewBinding.navLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLogout();
            }
        });

        // The first screen is added without a back stack entry, so Back from it leaves the
        // activity. The drawer item is checked by hand because updateFragment does not touch the
        // menu.
        updateFragment(R.id.nav_events, false);
        viewBinding.navigationView.getMenu().getItem(0).setChecked(true);
        // After every back stack change, including a pop by Back, the fragment now in R.id.content
        // decides the title, current fragment and checked item.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment changedFragment = getSupportFragmentManager().findFragmentById(R.id.content);
                // A replaced fragment's child pages may have added menu items; rebuild the menu.
                supportInvalidateOptionsMenu();

                if (changedFragment != null) {
                    updateTitleAndDrawer(changedFragment);
                }
            }
        });
    }

    /**
     * Matches by class name. For example, after Back from settings to the journal, the
     * JournalFragment found in the container sets title_journal and checks menu item 1. Indexes 0
     * to 4 must follow the menu order of events, journal, settings, help and impressum. An
     * InfoFragment with any other content changes nothing.
     */
    private void updateTitleAndDrawer(Fragment changedFragment) {
        String changedFragmentClassName = changedFragment.getClass().getName();
        NavigationView navigationView = viewBinding.navigationView;

        if (changedFragmentClassName.equals(EventFragment.class.getName())) {
            currentFragment = eventFragment;
            setTitle(getString(R.string.title_events));
            navigationView.getMenu().getItem(0).setChecked(true);

        } else if (changedFragmentClassName.equals(JournalFragment.class.getName())) {
            currentFragment = journalFragment;
            setTitle(getString(R.string.title_journal));
            navigationView.getMenu().getItem(1).setChecked(true);

        } else if (changedFragmentClassName.equals(SettingsFragment.class.getName())) {
            currentFragment = settingsFragment;
            setTitle(getString(R.string.title_settings));
            navigationView.getMenu().getItem(2).setChecked(true);

        } else if (changedFragmentClassName.equals(InfoFragment.class.getName())) {
            // In the help branch currentFragment becomes the fragment found in the container,
            // while the impressum branch uses the stored field.
            InfoFragment infoFragment = (InfoFragment) changedFragment;
            String contentInfoFragment = infoFragment.getContent();

            if (contentInfoFragment.equals(helpFragmentContent)) {
                currentFragment = infoFragment;
                setTitle(getString(R.string.title_help));
                navigationView.getMenu().getItem(3).setChecked(true);

            } else if (contentInfoFragment.equals(impressumFragmentContent)) {
                currentFragment = impressumFragment;
                setTitle(getString(R.string.title_impressum));
                navigationView.getMenu().getItem(4).setChecked(true);
            }
        }
    }

    /**
     * Maps a drawer id to its stored fragment, tag and title. An id matching none leaves
     * currentFragment null, commits nothing and keeps the title. User clicks put the transaction
     * on the back stack so Back returns to the previous screen; the initial call from onCreate
     * does not.
     */
    private void updateFragment(int navigationDrawerFragmentItemId, boolean isUserClick) {
        String tag = NavigationDrawerFragmentItem.NONE.name();
        currentFragment = null;

        // get correct content from navigation drawer ID
        if (navigationDrawerFragmentItemId == R.id.nav_events) {
            currentFragment = eventFragment;
            tag = NavigationDrawerFragmentItem.EVENT.name();
            setTitle(getString(R.string.title_events));

        } else if (navigationDrawerFragmentItemId == R.id.nav_journal) {
            currentFragment = journalFragment;
            tag = NavigationDrawerFragmentItem.JOURNAL.name();
            setTitle(getString(R.string.title_journal));

        } else if (navigationDrawerFragmentItemId == R.id.nav_settings) {
            currentFragment = settingsFragment;
            tag = NavigationDrawerFragmentItem.SETTING.name();
            setTitle(getString(R.string.title_settings));

        } else if (navigationDrawerFragmentItemId == R.id.nav_help) {
            currentFragment = infoFragment;
            tag = NavigationDrawerFragmentItem.INFO.name();
            setTitle(getString(R.string.title_help));

        } else if (navigationDrawerFragmentItemId == R.id.nav_impressum) {
            currentFragment = impressumFragment;
            tag = NavigationDrawerFragmentItem.IMPRESSUM.name();
            setTitle(getString(R.string.title_impressum));
        }

        if (currentFragment != null) {
            // replace content with current fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, currentFragment, tag);

            if (isUserClick) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only with the drawer closed does it pop the back stack
        // or finish.
        if (viewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            viewBinding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        // Returning true keeps the tapped item shown as selected.
        updateFragment(id, true);

        viewBinding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void confirmLogout() {
        // Only the positive button starts the logout; cancel just closes the dialog. The progress
        // dialog started here is closed in onLogoutSuccess or onLogoutFailed.
        AlertUtil.show(this, getString(R.string.logout_dialog_title), null, getString(R.string.button_logout), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "OK" clicked
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // start progress dialog
                    ProgressDialogUtil.startProgressDialog(MainActivity.this, getString(R.string.logout_in_progress));

                    // perform logout in background
                    userProvider.logout(MainActivity.this, MainActivity.this);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Super is called first so that the base activity can pass results on to fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
            }
        }
    }

    /**
     * LocationUtil is created only on the first call, and every call asks its Google API client to
     * connect again.
     */
    public void startLocationUpdates() {
        if (locationUtil == null) {
            locationUtil = new LocationUtil(this);
        }
        locationUtil.getGoogleApiClient().connect();
    }

    /**
     * User data is cleared before LoginActivity starts, since its onCreate checks
     * UserUtil.hasToken to choose between the form and automatic loading. The widget gets the
     * log-out broadcast, and this activity then finishes so Back cannot return to it.
     */
    @Override
    public void onLogoutSuccess() {
        // stop progress dialog
        ProgressDialogUtil.stopProgressDialog();

        // reset user data in shared prefs
        UserUtil.clearUserData(MainActivity.this);

        // start login activity
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);

        // propagate logout to widget
        Intent intentLogOutWidget = new Intent(MainActivity.this, WidgetProvider.class);
        intentLogOutWidget.setAction(WidgetProvider.LOG_OUT_ACTION);
        sendBroadcast(intentLogOutWidget);

        startActivity(intent);
        finish();
    }

    /**
     * On failure the user stays on this screen with the drawer closed. A response is shown as an
     * API error, a throwable as a network error, and the case with neither as an unknown error.
     */
    @Override
    public void onLogoutFailed(Response response, Throwable throwable) {
        // stop progress dialog
        ProgressDialogUtil.stopProgressDialog();

        // close navigation drawer
        viewBinding.drawerLayout.closeDrawer(GravityCompat.START);

        // show error dialog
        if (response != null) {
            AlertUtil.showExpectedApiError(this, response);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }
    }
}
