/*
 * Signs a user in and sends them on to the main screen. On start it either reuses a stored token
 * by loading the user at once or shows the login form. A button press runs UserProvider.login; on
 * success the token is stored, the user is loaded and the widget is notified. Once the user is
 * loaded it is saved, the location permission may be requested, the push token is sent, and
 * showMainView opens MainActivity. Until the user has confirmed it, a twelve-hour working-day
 * notice is shown first. Shared state is the bound Auth holding the entered credentials, the
 * LocationUtil started in onCreate and the lazily built Piwik tracker.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import at.valsavel.arbeiterkammer.sharedUtils.Settings;
import at.valsavel.arbeiterkammer.zeitspeicher.BuildConfig;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiInterfaceFactory;
import at.valsavel.arbeiterkammer.zeitspeicher.api.UserApiInterface;
import at.valsavel.arbeiterkammer.zeitspeicher.api.providers.UserProvider;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityLoginBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.KeyboardUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.ProgressDialogUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Auth;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.PushToken;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.WidgetProvider;

import java.net.MalformedURLException;

import okhttp3.ResponseBody;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements UserProvider.LoginListener {

    private ActivityLoginBinding viewBinding;
    private UserProvider userProvider;
    private LocationUtil locationUtil;
    private Auth auth;
    private Tracker mPiwikTracker;

    /**
     * Builds the tracker on the first call from the site id and server URL in string resources,
     * then keeps returning that instance. It is synchronized so that concurrent first calls build
     * only one. A malformed URL is logged and null is returned, leaving the field null so the next
     * call tries again. The id string goes through Integer.parseInt, so it must hold a decimal
     * integer.
     */
    public synchronized Tracker getTracker() {
        if (mPiwikTracker == null) {
            try {
                Integer id = Integer.parseInt(getResources().getString(R.string.piwik_id));
                if (id != null) {
                    mPiwikTracker = Piwik.getInstance(this).newTracker(getResources().getString(R.string.piwik_url), id);
                }
            } catch (MalformedURLException e) {
                Log.w("", "url is malformed", e);
                return null;
            }
        }

        return mPiwikTracker;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize view binding
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // initialize user provider
        userProvider = new UserProvider();

        // Piwik tracker: standalone build uses its own tracker, integrated build the application's
        if ("standalone".equals(BuildConfig.FLAVOR)) {
            // Standalone builds track with this activity's own tracker. Other builds use the
            // application's tracker, so there the application must be a Settings instance for the
            // cast to work.
            getTracker().trackScreenView(getResources().getString(R.string.piwik_module_timing_standalone),
                    getResources().getString(R.string.piwik_module_timing_standalone));
        } else {
            ((Settings) getApplication()).getTracker().trackScreenView(getResources().getString(R.string.piwik_module_timing_integrated),
                    getResources().getString(R.string.piwik_module_timing_integrated));
        }

        // initialize toolbar
        setSupportActionBar(viewBinding.toolbar);
        // Only the non-standalone build gets the up arrow and the timer title;
        // onOptionsItemSelected closes the activity when that arrow is tapped.
        if (!"standalone".equals(BuildConfig.FLAVOR)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(R.string.app_name_timer);
        }
        // This one Auth object is set on the binding and later passed to login, so the form's
        // credentials are read from it.
        auth = new Auth();
        viewBinding.setAuth(auth);

        // initialize location util
        locationUtil = new LocationUtil(this);
        // Location starts connecting before the user is known; onUserReceived stops the updates
        // again if the user has location turned off.
        locationUtil.getGoogleApiClient().connect();


        // With a stored token the form is not made visible here. False is passed, so a server
        // rejection only brings back the form, without an error dialog.
        if(UserUtil.hasToken(this)) {
            // if there is a stored auth token, hide login form and initialize main activity
            loadUserData(false);
        } else {
            // if there is no stored auth token, show login form
            showLoginForm();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity finishes, but the item is still passed on to super rather than reported as
        // consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * The form is only ever made visible, never hidden here. It is called on start without a token
     * and after every rejected login.
     */
    private void showLoginForm() {
        // show Login form
        viewBinding.formView.setVisibility(View.VISIBLE);
    }

    private void initSecurityGateway() {
        if ("https://api.timetracker.example/".equals("https://api.timetracker.example/")) {
            ApiInterfaceFactory.createInterface(this, UserApiInterface.class).loginSecurityGateway("YOUR_GATEWAY_USER", "YOUR_GATEWAY_PASSWORD").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("TEST", "sec gw login");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("TEST", "sec gw login failed");
                }
            });
        }
    }

    /**
     * Runs the login request with the bound credentials. The progress dialog started here is
     * closed in onLoginFailed or, after a success, in the callbacks of loadUserData.
     */
    public void onClickLogin(View v) {
        // hide keyboard
        KeyboardUtil.hideKeyboard(this, viewBinding.getRoot());

        // start progress dialog
        ProgressDialogUtil.startProgressDialog(this, getString(R.string.login_in_progress));

        // login
        userProvider.login(this, auth, this);
    }

    /**
     * showErrorDialog is false for a token found at start and true right after a fresh login. It
     * only decides whether loginFailed shows its dialog when the server rejects the user request.
     * A network error opens the main view anyway as a fallback.
     */
    public void loadUserData(boolean showErrorDialog) {
        final Activity activity = this;

        userProvider.loadUser(this, new UserProvider.ReadUserListener() {
            @Override
            public void onUserReceived(User user) {
                // Saved first because showMainView reads the user back through UserUtil.getUser.
                UserUtil.setUser(activity, user);

                // Without location the main view opens at once. With location and no permission,
                // opening the main view waits for onRequestPermissionsResult with request code
                // LOCATION_PERMISSION.
                if(!user.getLocation()) {
                    locationUtil.stopLocationUpdates();
                    showMainView();
                } else {
                    // A permission request is made only when access is currently denied; if it is
                    // already granted the main view opens at once.
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

                        // request permission
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MainActivity.LOCATION_PERMISSION);
                    } else {
                        showMainView();
                    }
                }

                // Runs after every successful load, whichever branch was taken, so the push token
                // is sent after each start with a stored token and after each login.
                sendPushToken();

                // stop progress dialog
                ProgressDialogUtil.stopProgressDialog();
            }

            @Override
            public void onUserError(Response response, Throwable throwable) {
                // stop progress dialog
                ProgressDialogUtil.stopProgressDialog();

                // A throwable means no usable response arrived. Otherwise the server answered with
                // an error, which leads to loginFailed and back to the form.
                if(throwable != null) {
                    // show network error dialog
                    AlertUtil.showNetworkAndUnexpectedError(LoginActivity.this, throwable);

                    // show main activity as fallback
                    showMainView();
                } else {
                    loginFailed(showErrorDialog);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // LOCATION_PERMISSION is the request code used in loadUserData. The main view opens
            // whether the permission was granted or denied; a denial only stops location updates.
            case MainActivity.LOCATION_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    // stop location updates
                    locationUtil.stopLocationUpdates();
                }

                // Show main screen, after the twelve-hour notice while it is unread
                showMainView();
            }
        }
    }

    /**
     * Adds a hint for usernames that look like an email address. For example, the username
     * "name@host" gives error_login, a line break and error_login_email, while a null or plain
     * username gets only the base message. The form is shown in every case.
     */
    public void loginFailed(boolean showDialog) {
        if (showDialog) {
            String message = getString(R.string.error_login);

            if (auth.getUsername() != null && auth.getUsername().contains("@")) {
                message += "\n" + getString(R.string.error_login_email);
            }

            AlertUtil.show(this, getString(R.string.error), message);
        }

        showLoginForm();
    }

    public void onClickRegister(View v) {
        // Register and reset-password screens open on top of this activity, which stays on the
        // back stack beneath them.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void onClickResetPassword(View v) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * The token is null when none was ever stored under "push_token"; it is passed on to the
     * provider unchanged.
     */
    private void sendPushToken() {
        PushToken pushData = new PushToken();

        // get push token from shared prefs
        SharedPreferences prefs = getSharedPreferences("arbeiterkammer", Context.MODE_PRIVATE);
        String pushToken = prefs.getString("push_token", null);

        // set token in the object
        pushData.setToken(pushToken);

        userProvider.sendPushToken(this, pushData);
    }

    /**
     * Decides from the stored user. If the notice was already read, MainActivity starts and this
     * activity finishes. Otherwise a dialog must be confirmed first, and back press or a touch
     * outside cannot dismiss it.
     */
    private void showMainView() {
        User user = UserUtil.getUser(this);
        if (user.getHasReadTwelveHourDayNotice()) {
            // Show main screen
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Achtung")
                    .setMessage("Ab 1. September 2018 gilt eine neue gesetzliche Höchstarbeitszeit von 12 Stunden am Tag bzw. 60 Stunden in der Woche!")
                    .setPositiveButton("OK", null)
                    .setNeutralButton("Mehr Infos", null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .create();

            // Button listeners are attached in onShow because getButton returns null until the
            // dialog is shown. Setting them directly on the buttons replaces the builder's null
            // listeners, so the dialog no longer closes by itself when a button is clicked.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The read flag is sent without waiting for it. Both callbacks are
                            // empty, so the main view opens whether or not the server accepts the
                            // update.
                            dialog.dismiss();
                            userProvider.setHasReadTwelveHourDayNotice(LoginActivity.this, new UserProvider.ReadTwelveHourDayNoticeListener() {
                                @Override
                                public void onReadTwelveHourDayNoticeReceived() {}
                                @Override
                                public void onReadTwelveHourDayNoticeError(Response response, Throwable throwable) {}
                            });

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    Button moreInfoButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    moreInfoButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // More info opens an external page in a viewer and leaves the dialog
                            // open, since this listener does not dismiss it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.labour-office.example/working-hours"));
                            startActivity(browserIntent);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onLoginSuccess(AuthToken token) {
        // The token is stored before loading so that a later start finds it through
        // UserUtil.hasToken and skips the form.
        Log.d("APP", "login");
        // set auth token in the shared prefs
        UserUtil.setToken(this, token);

        // load user data
        loadUserData(true);

        // notify widget that user logged in on mobile app
        Intent intentSendLogInCheckToWidget = new Intent(this, WidgetProvider.class);
        // An explicit broadcast to WidgetProvider with its log-in action, so the widget learns of
        // the new session.
        intentSendLogInCheckToWidget.setAction(WidgetProvider.LOG_IN_ACTION);
        sendBroadcast(intentSendLogInCheckToWidget);
    }

    @Override
    public void onLoginFailed(Response response, Throwable throwable) {
        // stop progress dialog
        ProgressDialogUtil.stopProgressDialog();

        // A non-null response is handled as rejected credentials with the login error dialog and
        // the form. A throwable means the request itself failed. When neither is present, a
        // generic error is shown.
        if (response != null) {
            loginFailed(true);
        } else if (throwable != null) {
            AlertUtil.showNetworkAndUnexpectedError(this, throwable);
        } else {
            AlertUtil.showUnknownError(this);
        }

    }
}
