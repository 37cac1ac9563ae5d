/*
 * Tests the profile tab of the settings screen against the server. openProfile first stores a
 * first and last name on the server, then opens settings on the profile tab and waits until the
 * form shows that first name. Tests then edit text fields, the gender spinner or the location
 * switch. They set off a save by pausing the activity or by switching to tab 0. They read the
 * outcome back from the server, from the locally stored user or from LocationUtil. A save is seen
 * through the "Profil gespeichert" snackbar on the settings activity.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SettingsProfileFragmentTest extends SettingsTestBase {

    /**
     * Token of the logged-in account, used for direct server calls in the tests.
     */
    private String token;
    /**
     * First name, last name and email fields, in that order, as taken by openProfile.
     */
    private List<EditText> fields;

    @Before
    public void noLocationUpdates() {
        // the location client is static and outlives a test
        new LocationUtil(context()).stopLocationUpdates();
    }

    /** Logs in, opens the profile tab and waits for the user from the server; fields: first, last, email. */
    private void openProfile() throws Exception {
        token = logIn();
        // Known names are set before the screen opens, so the form has values the test can wait
        // for and compare.
        call("POST", "auth/", token, "{\"first_name\":\"Eva\",\"last_name\":\"Berger\"}");
        openSettings();
        selectTab(1);
        // Fields are gathered only under the gender spinner's parent, so other text fields on the
        // screen do not shift the indices.
        fields = fields((View) activity.findViewById(R.id.spGender).getParent());
        // The form is filled from a server answer after the tab opens; waiting for "Eva" makes
        // sure edits are made to a loaded form.
        await(() -> fields.get(0).getText().toString().equals("Eva"));
    }

    private JsonObject serverUser() throws Exception {
        return call("GET", "auth/", token, null);
    }

    private void switchLocation() {
        activity.findViewById(R.id.switch_location).performClick();
    }

    @Test
    public void profileShowsTheUserAndSavesEditsOnPause() throws Exception {
        openProfile();
        assertEquals("Berger", fields.get(1).getText().toString());
        // The email comes from the account that logIn created, so only its domain is fixed.
        assertTrue(fields.get(2).getText().toString().endsWith("@example.org"));
        Spinner gender = activity.findViewById(R.id.spGender);
        assertEquals(2, gender.getSelectedItemPosition());

        fields.get(0).setText("Anna");
        fields.get(1).setText("Huber");
        fields.get(2).setText("anna.huber@example.org");
        // Spinner position 1 is stored as gender "f", as the last assertion shows.
        gender.setSelection(1);
        // Lets the spinner's selection handling run before the pause starts the save.
        idle();
        controller.pause();
        await(() -> snackbar(activity, "Profil gespeichert"));
        JsonObject user = serverUser();
        assertEquals("Anna", user.get("first_name").getAsString());
        assertEquals("Huber", user.get("last_name").getAsString());
        assertEquals("anna.huber@example.org", user.get("email").getAsString());
        assertEquals("f", user.get("gender").getAsString());
    }

    @Test
    public void restingOnTheCategoriesTabSavesTheProfile() throws Exception {
        openProfile();
        fields.get(1).setText("Huber");
        selectTab(0);
        await(() -> snackbar(activity, "Profil gespeichert"));
        assertEquals("Huber", serverUser().get("last_name").getAsString());

        // the screen closes before the save is answered: the answer is still stored
        selectTab(1);
        fields.get(1).setText("Maier");
        controller.pause().stop().destroy();
        // The activity is destroyed by now, so the stored local user shows that the late answer
        // was still handled; the server check then confirms the save itself.
        await(() -> "Maier".equals(UserUtil.getUser(context()).getLastName()));
        assertEquals("Maier", serverUser().get("last_name").getAsString());
    }

    @Test
    public void unchangedProfileIsNotSaved() throws Exception {
        openProfile();
        // another client changes the name: a save of the unchanged form would overwrite it
        call("POST", "auth/", token, "{\"first_name\":\"Eva-Maria\"}");
        selectTab(0);
        controller.pause();
        // A save that never happens cannot be awaited, so the looper runs for a fixed time that is
        // long enough for a sent request to come back.
        settle();
        assertFalse(snackbar(activity, "Profil gespeichert"));
        assertEquals("Eva-Maria", serverUser().get("first_name").getAsString());
    }

    @Test
    public void switchingLocationOnStartsUpdatesAndOffStopsThem() throws Exception {
        openProfile();
        // Permission is granted before the switch is turned on, so turning it on can start updates
        // directly; the last test covers the case without permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtil locationUtil = new LocationUtil(activity);

        switchLocation();
        selectTab(0);
        await(() -> snackbar(activity, "Profil gespeichert"));
        assertTrue(serverUser().get("location").getAsBoolean());
        assertTrue(locationUtil.isLocationUpdateActive());

        selectTab(1);
        switchLocation();
        selectTab(0);
        // Turning off takes effect with the save on leaving the tab, so the stop is awaited.
        await(() -> !locationUtil.isLocationUpdateActive());
        assertFalse(serverUser().get("location").getAsBoolean());
    }

    @Test
    public void switchingLocationOnWithoutPermissionAsksForIt() throws Exception {
        openProfile();
        switchLocation();
        // The pause starts the save, after which the permission request is awaited.
        controller.pause();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Without permission, no updates run yet.
        assertFalse(new LocationUtil(activity).isLocationUpdateActive());

        // granted: MainActivity starts the updates
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The recorded request is not answered automatically, so the activity's callback is called
        // with a granted result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new LocationUtil(activity).isLocationUpdateActive());
    }
}
