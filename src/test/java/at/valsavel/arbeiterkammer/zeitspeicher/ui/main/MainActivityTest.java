/*
 * Tests of the main screen's navigation drawer and of logout, with a user logged in on the test
 * server. open() logs in, sets a first and last name through POST auth, stores the returned user
 * with UserUtil, builds MainActivity and keeps the token for later server checks. The drawer test
 * walks the menu and then the back stack. The logout tests check the local token, the Realm data,
 * the server session, the widget broadcast and the expired-session toast.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.dialogMessage;
import static at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.GsonUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * The token is set by open(), which every test calls first, and is used to ask the server
     * about the session after logout.
     */
    private String token;

    /** Logs a user with names in and opens the main screen, as LoginActivity leaves it. */
    private MainActivity open() throws Exception {
        token = logIn();
        // POST auth with the name fields returns the updated user as JSON, which the app's Gson
        // turns into a User so the drawer header has names to show.
        User user = GsonUtil.getInstance().fromJson(call("POST", "auth", token,
                "{\"first_name\":\"Anna\",\"last_name\":\"Berger\"}"), User.class);
        UserUtil.setUser(context(), user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void choose(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
        await(() -> true);
    }

    private static void assertShown(MainActivity activity, String title, int text) {
        assertEquals(title, activity.getTitle().toString());
        // A text id of 0 means the screen has no fixed content text, so only the title is
        // compared.
        if (text != 0) {
            assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.txvContent)).getText().toString());
        }
    }

    @Test
    public void drawerOpensScreensWithTitlesAndBackRestores() throws Exception {
        MainActivity activity = open();
        NavigationView navigation = activity.findViewById(R.id.navigationView);
        TextView firstName = navigation.getHeaderView(0).findViewById(R.id.txvFirstName);
        // The header is filled in after the activity starts, so the test waits for the first name
        // before checking the last name.
        await(() -> "Anna".equals(firstName.getText().toString()));
        assertEquals("Berger", ((TextView) navigation.getHeaderView(0).findViewById(R.id.txvLastName)).getText().toString());
        assertShown(activity, "Aufzeichnungen", 0);

        choose(activity, R.id.nav_journal);
        assertShown(activity, "Journal", 0);
        // The export action is in the toolbar only while Journal is shown, and it is gone again on
        // Settings.
        assertNotNull(activity.findViewById(R.id.action_export));
        choose(activity, R.id.nav_settings);
        assertShown(activity, "Einstellungen", 0);
        assertNull(activity.findViewById(R.id.action_export));
        choose(activity, R.id.nav_help);
        assertShown(activity, "Hilfe", R.string.info_help);
        choose(activity, R.id.nav_impressum);
        assertShown(activity, "Impressum", R.string.info_impressum);

        // Back returns to the previous screen and re-checks its drawer item; the test expects item
        // 3 checked for Help and item 2 for Settings.
        activity.onBackPressed();
        await(() -> true);
        assertShown(activity, "Hilfe", R.string.info_help);
        assertTrue(navigation.getMenu().getItem(3).isChecked());
        activity.onBackPressed();
        await(() -> true);
        assertShown(activity, "Einstellungen", 0);
        assertTrue(navigation.getMenu().getItem(2).isChecked());
    }

    @Test
    public void logoutEndsSessionClearsDataAndTellsWidget() throws Exception {
        MainActivity activity = open();
        Realm realm = RealmUtil.getInstance(activity);
        // A Category written to Realm before logout lets the test prove that logout empties the
        // local database.
        realm.beginTransaction();
        realm.copyToRealm(new Category());
        realm.commitTransaction();

        activity.findViewById(R.id.navLogout).performClick();
        assertEquals("Wirklich abmelden?", dialogMessage());
        // button1 is the dialog's positive button, which confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(activity::isFinishing);

        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(UserUtil.hasToken(activity));
        assertTrue(realm.where(Category.class).findAll().isEmpty());
        // After logout the server answers the old token with "Nicht angemeldet", which shows the
        // session was also ended on the server.
        assertEquals("Nicht angemeldet", call("GET", "auth", token, null).get("message").getAsString());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so the widget's log-out action must be the final
        // broadcast sent.
        assertEquals("at.valsavel.widget.ui.main.WidgetProvider.LOG_OUT_ACTION", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void logoutOfEndedSessionReturnsToLogin() throws Exception {
        MainActivity activity = open();
        // The session is ended on the server beforehand, so the app's own logout request fails.
        // The app still clears the token and returns to login, and shows the expired-session
        // toast.
        call("POST", "auth/logout", token, null);
        activity.findViewById(R.id.navLogout).performClick();
        // This only waits for the confirmation dialog to show; its text is not checked here.
        dialogMessage();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(activity::isFinishing);

        assertEquals("Die Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(UserUtil.hasToken(activity));
    }
}
