/*
 * Tests of the password-reset screen reached from the login link. A known e-mail gives a toast and
 * closes the screen, and an unknown one gives a dialog and closes on OK. When the server reports
 * too many requests, a dialog shows and the screen stays open.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.clickOk;
import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.dialogMessage;
import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordActivityTest extends AppTestBase {

    /** Opens the screen from the login screen's link and sends the typed e-mail. */
    private ResetPasswordActivity reset(String email) {
        // Returns right after the send click without waiting, so each caller waits for the toast,
        // the dialog or finishing.
        LoginActivity login = LoginActivityTest.start();
        login.findViewById(R.id.txvResetPassword).performClick();
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, next(login)).setup().get();
        ((TextView) activity.findViewById(R.id.edtEmail)).setText(email);
        activity.findViewById(R.id.btnResetPassword).performClick();
        return activity;
    }

    @Test
    public void resetShowsToastAndCloses() throws Exception {
        ResetPasswordActivity activity = reset(signUp() + "@example.org");
        // Success shows no dialog; the activity reports by toast and finishes, so the test waits
        // for finishing before reading the toast.
        await(activity::isFinishing);
        assertEquals("Eine E-Mail zum Zurücksetzen des Passworts wurde gesendet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownEmailClosesAndTooManyRequestsStays() throws Exception {
        ResetPasswordActivity activity = reset("nobody@example.org");
        assertEquals("Zu dieser E-Mail-Adresse gibt es kein Konto.", dialogMessage());
        clickOk(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());

        String email = signUp() + "@example.org";
        // Three direct requests for the same address come before the app's own request, which the
        // server then refuses as too many.
        for (int i = 0; i < 3; i++) {
            call("POST", "auth/reset/email", null, "email=" + email);
        }
        // Clearing the earlier dialog makes dialogMessage wait for the dialog of the second reset.
        ShadowDialog.reset();
        activity = reset(email);
        assertEquals("Zu viele Anfragen. Bitte versuchen Sie es später erneut.", dialogMessage());
        clickOk(ShadowDialog.getLatestDialog());
        // Unlike the unknown-address case, OK here leaves the screen open so the user can try
        // again.
        assertFalse(activity.isFinishing());
    }
}
