/*
 * Tests the change-password screen from end to end. Each test logs in, opens settings on the
 * profile tab and taps the change-password entry. It takes the intent that tap started and builds
 * the screen from it. It then fills the screen's three text fields and presses its button. Results
 * are checked on the screen (finishing, result code, dialog text), on the settings activity
 * (snackbar) and on the server, by trying to log in with a password.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import at.valsavel.arbeiterkammer.zeitspeicher.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsChangePasswordActivityTest extends SettingsTestBase {

    /**
     * Username of the logged-in account, read from the server because logIn returns only the
     * token; canLogIn needs it.
     */
    private String name;
    /**
     * Kept so that the first test can hand the screen's result back to the settings activity for
     * this same request.
     */
    private Intent request;
    private SettingsChangePasswordActivity screen;

    /** Opens the screen from the profile tab's "Passwort ändern". */
    private void openChangePassword() throws Exception {
        String token = logIn();
        name = call("GET", "auth/", token, null).get("username").getAsString();
        openSettings();
        selectTab(1);
        activity.findViewById(R.id.txv_change_password).performClick();
        // The started intent is only recorded, not launched, so the test builds the activity
        // itself from it; the assertion makes sure the tap aimed at the right screen.
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsChangePasswordActivity.class.getName(), request.getComponent().getClassName());
        screen = Robolectric.buildActivity(SettingsChangePasswordActivity.class, request).setup().get();
    }

    /** Types old, new and repeated password; null leaves a field untouched. */
    private void submit(String... passwords) {
        // Fields come in layout order, so index 0 is the old password, 1 the new one and 2 the
        // repeat.
        List<EditText> fields = fields(screen.findViewById(R.id.coordinatorLayout));
        for (int i = 0; i < passwords.length; i++) {
            // A skipped field keeps the text of an earlier submit: submit(null, null, "secret23")
            // after submit("secret1", "secret22", null) gives old "secret1", new "secret22" and
            // repeat "secret23", which do not match.
            if (passwords[i] != null) {
                fields.get(i).setText(passwords[i]);
            }
        }
        screen.findViewById(R.id.btnPassword).performClick();
    }

    private boolean canLogIn(String password) throws Exception {
        // True only when the login answer carries a token, so a wrong password gives false.
        return call("POST", "auth/login", null, "{\"username\":\"" + name + "\",\"password\":\"" + password + "\"}").has("token");
    }

    @Test
    public void changedPasswordClosesTheScreenAndShowsASnackbar() throws Exception {
        openChangePassword();
        assertEquals("Passwort ändern", screen.getTitle());
        submit("secret1", "secret22", "secret22");
        // The change goes to the server, so the screen closes only once the answer arrives.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(canLogIn("secret22"));

        // The result is not delivered back automatically; passing it by hand and idling runs the
        // settings activity's result handling, which shows the snackbar.
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertTrue(snackbar(activity, "Passwort geändert"));
    }

    @Test
    public void checksKeepTheScreenOpen() throws Exception {
        openChangePassword();
        submit("secret1", "secret22", null);
        assertEquals("Bitte füllen Sie alle Felder aus.", dialogMessage());

        submit(null, null, "secret23");
        assertEquals("Die Passwörter stimmen nicht überein.", dialogMessage());

        submit("wrong1", "secret22", "secret22");
        // The old password can be checked only by the server, so this message is awaited, while
        // the two earlier checks show at once.
        await(() -> "Das alte Passwort ist falsch.".equals(dialogMessage()));
        assertFalse(screen.isFinishing());
        // The failed change left the old password valid on the server.
        assertTrue(canLogIn("secret1"));
    }
}
