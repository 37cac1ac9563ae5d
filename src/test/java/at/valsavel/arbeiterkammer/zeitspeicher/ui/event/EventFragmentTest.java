/*
 * Exercises the events fragment inside MainActivity. It covers how groups and categories split
 * over the two tabs, starting, pausing, resuming and stopping events, and creating a category from
 * a group's placeholder row. It also covers the running counter, location stamps and error
 * display. Each test prepares data on the server with the inherited helpers, opens the screen,
 * acts through row clicks and waits for the progress dialog to close. It then compares the rows as
 * text and the server's lists. Broadcasts to WidgetProvider are gathered from the shadow
 * application to check which widget update each action sends.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.WidgetProvider;

import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventFragmentTest extends TimerTestBase {

    /**
     * Only broadcasts addressed explicitly to WidgetProvider count. Intents without a component
     * are skipped, and the sending order is kept.
     */
    private List<String> widgetActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf((Application) context()).getBroadcastIntents()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WidgetProvider.class.getName())) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        // The provider name becomes the prefix of the stored location string, as in
        // "gps:48.2,16.37,12.0" further down.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void listShowsGroupHeadersAndOneRowPerCategoryOnEachTab() throws Exception {
        token = logIn();
        int office = group("Büro");
        category(office, "Planung", true);
        startedAgo(category(office, "Sitzung", true), 600);
        int paused = startedAgo(category(office, "Reise", false), 900);
        // Stopping with is_paused true pauses instead of ending. Reise is non-main, so it shows as
        // paused only on the second tab.
        call("POST", "events/" + paused + "/stop", token, "{\"is_paused\":true}");

        openEvents();

        // The first tab holds main categories: Planung not started and Sitzung running.
        assertEquals(Arrays.asList("# Büro", "Planung", "> Sitzung"), rows());
        selectTab(1);
        assertEquals(Arrays.asList("# Büro", "|| Reise"), rows());
    }

    @Test
    public void emptyStateGivesWayToCategoriesAfterPullToRefresh() throws Exception {
        // No token is set, so openEvents logs in itself. The store is empty, so the service text
        // shows instead of rows.
        openEvents();
        View empty = events().findViewById(R.id.txvServiceAK);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, rows().size());

        category(group("Haus"), "Garten", true);
        pullToRefresh(events().findViewById(R.id.refreshLayout));
        awaitLoaded();

        assertEquals(Arrays.asList("# Haus", "Garten"), rows());
        assertEquals(View.GONE, empty.getVisibility());
        // Once the load is done, the pull must also have cleared the spinner.
        assertFalse(((SwipeRefreshLayout) events().findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void startRunsAnEventForTheCategory() throws Exception {
        token = logIn();
        int category = category(group("Büro"), "Planung", true);
        openEvents();

        // Position 1 is the first category, under the group header at 0.
        click(1, R.id.txv_start);
        awaitLoaded();

        assertEquals(category, first("events").get("category_id").getAsInt());
        assertEquals(Arrays.asList("# Büro", "> Planung"), rows());
        assertEquals(Arrays.asList(WidgetProvider.ADD_EVENT_ACTION), widgetActions());
    }

    @Test
    public void typedTextOnAGroupsPlaceholderBecomesACategoryThatStarts() throws Exception {
        token = logIn();
        int group = group("Projekte");
        openEvents();
        selectTab(1);
        // A group without non-main categories shows a placeholder row on the second tab.
        assertEquals(Arrays.asList("# Projekte", "Neue Kategorie in Projekte"), rows());

        ((EditText) row(1).findViewById(R.id.etx_note)).setText("Website");
        // The placeholder's note field holds the new title. The start tap creates the category in
        // that group and then starts an event for it.
        click(1, R.id.img_view_start);
        awaitLoaded();

        JsonObject created = serverCategory(0);
        assertEquals("Website", created.get("title").getAsString());
        assertEquals(group, created.get("category_group_id").getAsInt());
        // Compares the ids as JSON elements, so the new category's id must equal the event's
        // category_id.
        assertEquals(created.get("id"), first("events").get("category_id"));
        assertEquals(Arrays.asList("# Projekte", "> Website"), rows());
    }

    @Test
    public void pauseResumeAndStopReachTheServerAndTellTheWidget() throws Exception {
        token = logIn();
        startedAgo(category(group("Büro"), "Sitzung", true), 120);
        openEvents();

        click(1, R.id.txv_pause);
        awaitLoaded();
        assertTrue(first("events").get("is_paused").getAsBoolean());
        assertEquals("|| Sitzung", rows().get(1));
        // While paused, the stop button carries the resume label, so the next tap on it resumes
        // rather than stops.
        assertEquals("Fortsetzen", text(row(1), R.id.txv_stop));

        click(1, R.id.txv_stop);
        awaitLoaded();
        JsonObject resumed = first("events");
        assertFalse(resumed.get("is_paused").getAsBoolean());
        assertTrue(resumed.get("stop_time").isJsonNull());
        assertEquals("> Sitzung", rows().get(1));

        // a tap that arrives after a reload and before the list lays out again does nothing
        View stop = row(1).findViewById(R.id.img_view_stop);
        ((RecyclerView) events().findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        stop.performClick();
        // The second click goes to the freshly bound row and does stop the event. The running list
        // is empty and one journal entry exists.
        click(1, R.id.img_view_stop);
        awaitLoaded();
        assertEquals(0, serverList("events").size());
        assertEquals(1, serverList("journal").size());
        assertEquals("Sitzung", rows().get(1));
        // Pause and stop each send STOP_ACTION_APP and resume sends ADD_EVENT_ACTION, in the order
        // the actions happened.
        assertEquals(Arrays.asList(WidgetProvider.STOP_ACTION_APP, WidgetProvider.ADD_EVENT_ACTION,
                WidgetProvider.STOP_ACTION_APP), widgetActions());
    }

    @Test
    public void runningRowCountsTheTimeSinceItsStart() throws Exception {
        token = logIn();
        int category = category(group("Büro"), "Sitzung", true);
        openEvents();
        // start is taken just before the event is created 7255 seconds back, so it cannot be later
        // than the server's start. 7255 s is 2 h 0 min 55 s, shown as 02:00.
        long start = System.currentTimeMillis() - 7255000L;
        startedAgo(category, 7255);
        pullToRefresh(events().findViewById(R.id.refreshLayout));
        awaitLoaded();

        TextView counter = row(1).findViewById(R.id.counterView);
        assertEquals("02:00", counter.getText().toString());
        // Sleeps until at least 7261 s have passed since start, which is 2 h 1 min 1 s. It then
        // runs one second of main-looper work so a pending counter update can show 02:01.
        Thread.sleep(Math.max(0, start + 7261000L - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("02:01", counter.getText().toString());
    }

    /** Through LoginActivity, which stores the user with location on. */
    @Test
    public void startAndStopCarryTheLastLocationWhenTheUserRecordsIt() throws Exception {
        token = logIn();
        // The user record gets location on and the notice marked as read. LoginActivity is then
        // expected to forward to MainActivity, which the next lines assert.
        call("POST", "auth", token, "{\"location\":true}");
        call("POST", "auth/check_has_read_twelve_hour_day_notice", token, "{}");
        category(group("Außendienst"), "Kunde", true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // One fix is fed before the start and another before the stop. The journal entry must
        // carry the first as its start location and the second as its stop location.
        new LocationUtil(login).onLocationChanged(fix(48.2, 16.37, 12f));
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        awaitLoaded();
        click(1, R.id.txv_start);
        awaitLoaded();
        new LocationUtil(login).onLocationChanged(fix(47.07, 15.44, 5f));
        click(1, R.id.txv_stop);
        awaitLoaded();

        JsonObject event = first("journal");
        // Accuracy 12f is written as 12.0, the way Java prints a float.
        assertEquals("gps:48.2,16.37,12.0", event.get("start_location").getAsString());
        assertEquals("gps:47.07,15.44,5.0", event.get("stop_location").getAsString());
    }

    @Test
    public void groupsShowOnTheTabsTheirCategoriesBelongTo() throws Exception {
        token = logIn();
        category(group("Nur Haupt"), "Planung", true);
        category(group("Nur Neben"), "Pflege", false);
        group("Leer");

        openEvents();

        // Nur Haupt has only a main category and appears only on the first tab. Nur Neben and the
        // empty Leer appear only on the second, Leer with its placeholder.
        assertEquals(Arrays.asList("# Nur Haupt", "Planung"), rows());
        selectTab(1);
        assertEquals(Arrays.asList("# Nur Neben", "Pflege", "# Leer", "Neue Kategorie in Leer"), rows());
    }

    @Test
    public void serverErrorsOfStartAndOfTheNewCategoryAreShown() throws Exception {
        token = logIn();
        int category = category(group("Büro"), "Planung", true);
        openEvents();
        // The category is deleted on the server but is still in the app's store, so the start
        // request fails and its server message is shown.
        call("DELETE", "categories/" + category, token, null);

        click(1, R.id.txv_start);
        awaitLoaded();
        assertTrue(alertMessage().contains("Bitte eine Kategorie wählen."));

        // After the refresh no category is left, so the second tab offers the placeholder.
        // Starting it with an empty title fails and creates nothing.
        pullToRefresh(events().findViewById(R.id.refreshLayout));
        awaitLoaded();
        selectTab(1);
        click(1, R.id.txv_start);
        awaitLoaded();
        assertTrue(alertMessage().contains("Bitte einen Titel angeben."));
        assertEquals(0, serverCategories().size());
        assertEquals(0, serverList("events").size());
    }

    @Test
    public void withoutTheServerStoredRowsStayAndTheConnectionErrorShows() throws Exception {
        token = logIn();
        category(group("Büro"), "Planung", true);
        openEvents();
        String root = System.getProperty("zeitspeicher.api.root");
        // Binds a free port and closes it again at once, so requests to that root are refused.
        // try-with-resources has released the port before any request is made.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zeitspeicher.api.root", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            pullToRefresh(events().findViewById(R.id.refreshLayout));
            awaitLoaded();
            // Stored rows stay, and the snackbar reports the missing connection.
            assertEquals(Arrays.asList("# Büro", "Planung"), rows());
            assertEquals("Keine Verbindung", ((TextView) controller.get().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

            click(1, R.id.txv_start);
            awaitLoaded();
            // The failed start leaves the row not started.
            assertEquals("Planung", rows().get(1));
        } finally {
            // Restores the real root so the server checks below and later tests reach it again.
            System.setProperty("zeitspeicher.api.root", root);
        }
        assertEquals(0, serverList("events").size());
    }
}
