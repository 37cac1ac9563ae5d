/*
 * Robolectric tests for two parts of the app: the notification alert activity, and the Settings
 * application object. The alert activity shows the title and message extras from its intent and
 * finishes on OK. The Settings object's fields survive a save and a load through the shared
 * preferences file "AK".
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.sharedUtils.Settings;
import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.AlertDialogNotification;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The notification alert screen and the application's own settings. */
public class AppScreensTest extends AppTestBase {

    @Test
    public void notificationShowsExtrasAndOkCloses() {
        Intent intent = new Intent(context(), AlertDialogNotification.class)
                .putExtra("title", "Erinnerung").putExtra("message", "Die Aufzeichnung läuft seit 10 Stunden.");
        // setup() takes the activity through create, start and resume, so both text views are
        // filled before the asserts read them.
        AlertDialogNotification activity = Robolectric.buildActivity(AlertDialogNotification.class, intent).setup().get();
        assertEquals("Erinnerung", ((TextView) activity.findViewById(R.id.txvTitle)).getText().toString());
        assertEquals("Die Aufzeichnung läuft seit 10 Stunden.", ((TextView) activity.findViewById(R.id.txvMessage)).getText().toString());
        activity.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsSaveAndLoadRoundTrip() throws Exception {
        // The test application context is the Settings object itself, so this cast holds only
        // while the test application class is Settings or a subclass of it.
        Settings settings = (Settings) context();
        settings.load();
        // On fresh storage, load leaves labels as an empty array and journal as a usable object
        // rather than null, so the put on journal below does not throw.
        assertEquals(0, settings.labels.length());
        settings.username = "anna";
        settings.autologin = true;
        settings.labels = new JSONArray("[\"Arbeit\"]");
        settings.journal.put("tag", 3);
        settings.save();

        // Every field is nulled before the reload, so the asserts prove the values came back from
        // storage and not from memory.
        settings.username = null;
        settings.autologin = null;
        settings.labels = null;
        settings.journal = null;
        settings.load();
        assertEquals("anna", settings.username);
        assertTrue(settings.autologin);
        assertEquals("Arbeit", settings.labels.getString(0));
        assertEquals(3, settings.journal.getInt("tag"));
        // Reading the raw preferences shows that save writes the username under the key "username"
        // in the private "AK" file.
        assertEquals("anna", settings.getSharedPreferences("AK", Context.MODE_PRIVATE).getString("username", null));
    }
}
