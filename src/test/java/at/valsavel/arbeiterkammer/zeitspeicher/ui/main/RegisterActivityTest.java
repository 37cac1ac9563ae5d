/*
 * Tests of the registration form, opened through the login screen's link and run against the test
 * server. A successful registration shows a confirmation, closes on OK, and stores the chosen
 * gender on the server. A failed registration shows each server field error as a labelled line and
 * keeps the form open. The usage link opens InfoActivity with the terms text.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.clickOk;
import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.dialogMessage;
import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.info.InfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends AppTestBase {

    /** Opens the form from the login screen's link, as a new user does. */
    private RegisterActivity open() {
        // Building the form from the intent the login screen started keeps whatever extras the
        // login screen actually sends.
        LoginActivity login = LoginActivityTest.start();
        login.findViewById(R.id.txvRegister).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerSendsFormWithGenderAndCloses() throws Exception {
        RegisterActivity activity = open();
        // nanoTime makes the username unique among the accounts that tests create on the shared
        // server.
        String name = "r" + System.nanoTime();
        type(activity, R.id.edtUsername, name);
        type(activity, R.id.edtEmail, name + "@example.org");
        type(activity, R.id.edtPassword, "secret1");
        type(activity, R.id.edtPassword2, "secret1");
        ((Spinner) activity.findViewById(R.id.spGender)).setSelection(1);
        activity.findViewById(R.id.btnRegister).performClick();

        assertEquals("Ihr Konto wurde angelegt. Sie können sich jetzt anmelden.", dialogMessage());
        clickOk(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        // Logging in directly against the server with the typed credentials proves the account
        // exists with that password.
        String token = call("POST", "auth/login", null,
                "{\"username\":\"" + name + "\",\"password\":\"secret1\"}").get("token").getAsString();
        assertEquals("f", call("GET", "auth", token, null).get("gender").getAsString());
    }

    @Test
    public void serverFieldErrorsShowAsLabelledLines() throws Exception {
        RegisterActivity activity = open();
        // The name from signUp is already taken, the e-mail has no valid form, and the two
        // passwords differ, so the server returns three field errors.
        type(activity, R.id.edtUsername, signUp());
        type(activity, R.id.edtEmail, "no-address");
        type(activity, R.id.edtPassword, "secret1");
        type(activity, R.id.edtPassword2, "other11");
        activity.findViewById(R.id.btnRegister).performClick();

        // Each field error becomes one line of "label: message", and the lines are joined by
        // newlines in the order username, e-mail, password repeat.
        assertEquals("Benutzername: Dieser Benutzername ist bereits vergeben.\n"
                + "E-Mail: Die E-Mail-Adresse ist ungültig.\n"
                + "Passwort Wiederholung: Die Passwörter stimmen nicht überein.", dialogMessage());
        clickOk(ShadowDialog.getLatestDialog());
        // After an error, OK only dismisses the dialog, so the form stays open for correction.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void usageLinkOpensUsageText() {
        RegisterActivity activity = open();
        activity.findViewById(R.id.txvUsage).performClick();
        Intent intent = next(activity);
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());

        // InfoActivity is built from the started intent, so the title and text checked below come
        // from that intent's extras.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertEquals("Nutzungsbedingungen", info.getTitle().toString());
        assertEquals(info.getString(R.string.info_usage), ((TextView) info.findViewById(R.id.txvContent)).getText().toString());
    }
}
