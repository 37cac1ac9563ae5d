/*
 * Robolectric tests of the login screen, run against the test server reached through AppTestBase's
 * call, signUp, logIn and server. They cover the form path and the stored-token path, the
 * twelve-hour-day notice, push-token upload, a rejected token, wrong credentials and an
 * unreachable server. Background work is waited out by calling await with a condition, so the
 * asserts after a click run only once that condition holds. The static helpers start, next,
 * dialogMessage and clickOk are also imported by the other ui.main tests.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.FCMInstanceIDService;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.AuthToken;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds a LoginActivity with no intent extras and takes it through create, start and resume.
     */
    static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The next activity the given one started, or null. */
    static Intent next(Activity activity) {
        // Robolectric removes the intent from its started-activity queue when it returns it, so a
        // second call for the same start returns a later one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the latest dialog other than a progress dialog, once one shows. */
    static String dialogMessage() {
        // Progress dialogs are excluded because they also carry a message view while a request
        // runs, and their text would be read instead of the result dialog's text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        // An await on a condition that is already true is used after a click so that work queued
        // by the click is processed before the caller checks state.
        await(() -> true);
    }

    private static boolean noticeRead(String token) {
        try {
            // The server's notice flag is fetched with the user's token, and any IOException
            // becomes an AssertionError, so this method can run inside an await lambda and fail
            // the test.
            return call("GET", "auth", token, null).get("has_read_twelve_hour_day_notice").getAsBoolean();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks login and returns at once without waiting; callers then wait for a dialog or for the
     * next activity.
     */
    private LoginActivity typeAndLogIn(String name, String password) {
        LoginActivity activity = start();
        ((TextView) activity.findViewById(R.id.edtUsername)).setText(name);
        ((TextView) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void startWithoutTokenShowsFormAndTracksScreenView() {
        LoginActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.formView).getVisibility());
        // Showing the form records a screen view in the tracker, and the expected string is the
        // toString of the list of recorded views.
        assertEquals("[Zeiterfassung | Zeiterfassung]", activity.getTracker().getScreenViews().toString());
    }

    @Test
    public void logInStoresTokenShowsNoticeAndOpensMain() throws Exception {
        // signUp creates an account with password "secret1" and the e-mail name plus
        // "@example.org", which the checks below rely on.
        String name = signUp();
        LoginActivity activity = typeAndLogIn(name, "secret1");
        String notice = dialogMessage();
        assertTrue(notice, notice.contains("12 Stunden"));
        String token = UserUtil.getToken(activity).getToken();
        assertEquals(name + "@example.org", UserUtil.getUser(activity).getEmail());
        // Before OK is pressed the server still reports the notice as unread; confirming it is
        // what sets the flag, which the final await checks.
        assertFalse(noticeRead(token));

        clickOk(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        await(() -> noticeRead(token));
    }

    @Test
    public void storedTokenSkipsFormAndSendsPushToken() throws Exception {
        // Starting the FCM service with the instance-ID event makes it store the current push
        // token in the "arbeiterkammer" preferences before anyone logs in.
        Robolectric.buildService(FCMInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        assertEquals(pushToken, context().getSharedPreferences("arbeiterkammer", Context.MODE_PRIVATE).getString("push_token", null));

        String token = logIn();
        // The notice is marked read on the server first, so the stored-token path goes straight to
        // MainActivity without showing the notice dialog.
        call("POST", "auth/check_has_read_twelve_hour_day_notice", token, null);
        String name = call("GET", "auth", token, null).get("username").getAsString();
        LoginActivity activity = start();
        // With a token already saved, the form stays hidden while the activity checks the token,
        // uploads the stored push token for that user and opens MainActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.formView).getVisibility());
        await(() -> pushToken.equals(server.getPushToken(name)));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void refreshedPushTokenIsSentForTheLoggedInUser() throws Exception {
        String name = call("GET", "auth", logIn(), null).get("username").getAsString();
        // Here the service starts with no intent action, after login, and the test waits until the
        // server holds the refreshed token under the logged-in username.
        Robolectric.buildService(FCMInstanceIDService.class).create().startCommand(0, 1);
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(server.getPushToken(name)));
    }

    @Test
    public void rejectedTokenBringsBackFormWithoutDialog() {
        // The server does not know this token, so the activity must fall back to the form
        // silently, with no error dialog and no next activity.
        AuthToken stale = new AuthToken();
        stale.setToken("stale");
        UserUtil.setToken(context(), stale);
        LoginActivity activity = start();
        View form = activity.findViewById(R.id.formView);
        await(() -> form.getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(activity));
    }

    @Test
    public void wrongCredentialsShowErrorWithEmailHint() throws Exception {
        String name = signUp();
        typeAndLogIn(name, "wrong");
        assertEquals("Benutzername oder Passwort ist falsch.", dialogMessage());
        // Clearing the earlier dialog makes dialogMessage wait for the dialog of the second
        // attempt.
        ShadowDialog.reset();
        // Logging in with the e-mail address instead of the username fails with a hint about the
        // address, and no token is stored.
        typeAndLogIn(name + "@example.org", "secret1");
        String message = dialogMessage();
        assertTrue(message, message.endsWith("nicht mit der E-Mail-Adresse."));
        assertFalse(UserUtil.hasToken(context()));
    }

    @Test
    public void unreachableServerShowsConnectionError() throws Exception {
        // The API root is pointed at port 9 on loopback so the request cannot connect. The finally
        // block restores the test server's root so later tests in the same JVM still reach it.
        System.setProperty("zeitspeicher.api.root", "http://127.0.0.1:9/");
        try {
            typeAndLogIn(signUp(), "secret1");
            assertEquals("Keine Verbindung zum Server. Bitte versuchen Sie es später erneut.", dialogMessage());
        } finally {
            System.setProperty("zeitspeicher.api.root", server.getRoot());
        }
    }
}
