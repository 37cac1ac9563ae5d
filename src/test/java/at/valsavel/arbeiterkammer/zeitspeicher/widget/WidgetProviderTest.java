/*
 * Tests the home-screen widget on Robolectric's AppWidgetManager, which @Config replaces with the
 * Host shadow. placeWidget creates a WidgetProvider widget, and the tests read its views from the
 * host, including list rows built by the list's adapter. Server state is set up with AppTestBase
 * helpers (logIn, group, category, startedAgo, call, list). Then a broadcast, an alarm or a click
 * makes the widget reload, and the tests await the expected row count. Scheduled alarms are
 * checked through ShadowAlarmManager, and the logged-out state through the visibility of the login
 * prompt.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivity;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * A widget placed on Robolectric's AppWidgetManager, which plays the home screen, against the REST
 * stand-in. The host keeps only the last full update of a widget, as a launcher shows it.
 */
@Config(shadows = WidgetProviderTest.Host.class)
public class WidgetProviderTest extends AppTestBase {

    /** The home screen also remembers which lists it was told to redraw. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        /**
         * Gets one entry per widget id for each notify call, in call order; tests clear it before
         * they compare.
         */
        final List<Integer> redrawnLists = new ArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // Each widget in the call adds the view id once, so notifying two widgets about
            // lvRecords gives two entries.
            for (int appWidgetId : appWidgetIds) {
                redrawnLists.add(viewId);
            }
        }

        /** A partial update changes the widget's views as they are. */
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Reapplies the changes to the views already shown, so a partial update does not
            // replace the last full update.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /**
     * Format of the server's stop_time, used to parse it back into milliseconds.
     */
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private String token;

    /** A group with the given main categories; returns the category ids. */
    private int[] categories(String group, String... titles) throws IOException {
        int groupId = group(token, group);
        int[] ids = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ids[i] = category(token, groupId, titles[i], true);
        }
        return ids;
    }

    private Host host() {
        // The cast holds only because the Host shadow is configured for AppWidgetManager.
        return (Host) shadowOf(AppWidgetManager.getInstance(context()));
    }

    private int placeWidget() {
        // Views are rebuilt on every full update, so the widget shows only the last one.
        host().setAlwaysRecreateViewsDuringUpdate(true);
        return host().createWidget(WidgetProvider.class, R.layout.appwidget_layout);
    }

    private View view(int widget, int id) {
        return host().getViewFor(widget).findViewById(id);
    }

    /** Rows of the widget's list, -1 before the list got its adapter. */
    private int rows(int widget) {
        ListView list = (ListView) view(widget, R.id.lvRecords);
        // -1 keeps "no adapter yet" apart from an empty list, so awaiting 0 rows does not pass
        // before the list loads.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private String rowText(int widget, int position, int id) {
        ListView list = (ListView) view(widget, R.id.lvRecords);
        // A null convertView makes the adapter build a fresh row for the position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The stop control's fill-in intent, which the home screen merges into the list's template. */
    private Intent stopFillIn(int widget, int position) {
        RemoteViews row = (RemoteViews) ((ListView) view(widget, R.id.lvRecords)).getAdapter().getItem(position);
        // Reads private fields of the platform's RemoteViews and its click action by reflection;
        // if those field names differ, the lookup fails.
        for (Object action : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")
                    && (int) ReflectionHelpers.getField(action, "mViewId") == R.id.listItemWidgetStop) {
                return ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        // No click action targeted the stop view in this row.
        throw new AssertionError("row without stop control");
    }

    /** Sends a broadcast to the widget the way the app's screens do. */
    private void tellWidget(String action) {
        // An explicit intent, so the broadcast reaches WidgetProvider whatever action it carries.
        context().sendBroadcast(new Intent(context(), WidgetProvider.class).setAction(action));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // An alarm is matched by the receiver class of the intent saved in its PendingIntent.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void rowPerCategoryWithEventRedrawnByBroadcastsAndRefresh() throws Exception {
        token = logIn();
        int[] categories = categories("Arbeit", "Büro", "Reise");
        // Started 90 minutes ago, so the row's time reads "01:30".
        int office = startedAgo(token, categories[0], 90 * 60);

        int widget = placeWidget();
        // Only the first category has a running event, so one row is expected.
        await(() -> rows(widget) == 1);
        assertEquals("Arbeit | Büro", rowText(widget, 0, R.id.listItemWidgetTitle));
        assertEquals("01:30", rowText(widget, 0, R.id.listItemWidgetTime));
        assertEquals(office, stopFillIn(widget, 0).getIntExtra(WidgetProvider.EVENT_ID, 0));

        int travel = startedAgo(token, categories[1], 5 * 60);
        // The new event shows only after the broadcast, which makes the widget reload.
        tellWidget(WidgetProvider.ADD_EVENT_ACTION);
        await(() -> rows(widget) == 2);

        // The event is stopped on the server directly; the app broadcast then makes the widget
        // drop the row, leaving the Reise event.
        call("POST", "events/" + office + "/stop", token, "{}");
        tellWidget(WidgetProvider.STOP_ACTION_APP);
        await(() -> rows(widget) == 1);
        assertEquals("Arbeit | Reise", rowText(widget, 0, R.id.listItemWidgetTitle));

        call("DELETE", "events/" + travel + "/", token, null);
        // With the last event deleted, a refresh click leaves no rows and shows the empty view.
        view(widget, R.id.ivRefresh).performClick();
        await(() -> rows(widget) == 0);
        assertEquals(View.VISIBLE, view(widget, R.id.empty_view).getVisibility());
    }

    @Test
    public void secondWidgetLeavesTheFirstItsListAndLogoutReachesBoth() throws Exception {
        token = logIn();
        startedAgo(token, categories("Arbeit", "Büro")[0], 60);
        int first = placeWidget();
        await(() -> rows(first) == 1);
        int second = placeWidget();
        await(() -> rows(second) == 1);
        // Placing a second widget must not clear the list of the first.
        assertEquals(1, rows(first));

        // User data is cleared before the broadcast, so the widget finds itself logged out when it
        // handles it.
        UserUtil.clearUserData(context());
        tellWidget(WidgetProvider.LOG_OUT_ACTION);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(first, R.id.rlGoToLogIn).getVisibility());
        assertEquals(View.VISIBLE, view(second, R.id.rlGoToLogIn).getVisibility());
    }

    @Test
    public void stopFromTheWidgetReachesTheServer() throws Exception {
        token = logIn();
        int event = startedAgo(token, categories("Arbeit", "Büro")[0], 30 * 60);
        // Locations are on and the app already receives them.
        User user = new User();
        user.setLocation(true);
        UserUtil.setUser(context(), user);
        // Stored as the last location; the stop is expected to carry latitude, longitude and
        // accuracy as "gps:48.2,16.37,12.0".
        Location location = new Location("");
        location.setLatitude(48.2);
        location.setLongitude(16.37);
        location.setAccuracy(12f);
        UserUtil.setLastLocation(context(), location);
        LocationUtil locationUtil = new LocationUtil(context());
        locationUtil.getGoogleApiClient();
        int widget = placeWidget();
        await(() -> rows(widget) == 1);

        // Time of the tap, compared with the server's stop time to within 2000 ms.
        long tapped = System.currentTimeMillis();
        ((PendingIntent) view(widget, R.id.lvRecords).getTag()).send(context(), 0, stopFillIn(widget, 0));

        await(() -> rows(widget) == 0);
        // Stopped so that location updates do not run on into later tests.
        locationUtil.stopLocationUpdates();
        // No running event remains, and the journal's first entry is the stopped event.
        assertEquals(0, list(token, "events/").size());
        JsonObject stopped = list(token, "journal/").get(0).getAsJsonObject();
        assertEquals(event, stopped.get("id").getAsInt());
        assertEquals(tapped, new SimpleDateFormat(DATE).parse(stopped.get("stop_time").getAsString()).getTime(), 2000);
        assertEquals("gps:48.2,16.37,12.0", stopped.get("stop_location").getAsString());
    }

    @Test
    public void alarmsSetOnEnableRefreshTimesAndEventsCancelledOnDisable() throws Exception {
        token = logIn();
        int[] categories = categories("Arbeit", "Büro");
        int widget = placeWidget();
        // No events exist yet, so 0 rows means the widget has loaded.
        await(() -> rows(widget) == 0);
        // A time refresh every minute (60000 ms) and an event reload every ten minutes (600000
        // ms).
        assertEquals(60000, alarm(AlarmManagerTimeRefresh.class).interval);
        assertEquals(600000, alarm(AlarmManagerUpdateEvents.class).interval);

        startedAgo(token, categories[0], 1 * 60);
        // Firing the reload alarm fetches the event started after placement.
        alarms().fireAlarm(alarm(AlarmManagerUpdateEvents.class));
        await(() -> rows(widget) == 1);

        host().redrawnLists.clear();
        alarms().fireAlarm(alarm(AlarmManagerTimeRefresh.class));
        shadowOf(getMainLooper()).idle();
        // A time refresh only asks for the list to be redrawn, once, for lvRecords.
        assertEquals(Arrays.asList(R.id.lvRecords), host().redrawnLists);

        // The disable intent goes straight to the provider, which must cancel both alarms.
        host().getAppWidgetProviderFor(widget).onReceive(context(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void loggedOutShowsOnlyTheLoginPromptAndIgnoresAlarms() throws Exception {
        // No login has happened, so the widget starts in the logged-out state.
        int widget = placeWidget();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(widget, R.id.rlGoToLogIn).getVisibility());
        assertEquals(View.INVISIBLE, view(widget, R.id.lvRecords).getVisibility());
        assertEquals(View.INVISIBLE, view(widget, R.id.relativeButtonLayout).getVisibility());
        view(widget, R.id.btnGoToLogIn).performClick();
        Application application = (Application) context();
        // The login button starts LoginActivity from the application context.
        assertEquals(LoginActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

        // While logged out, firing both alarms must neither redraw a list nor send a refresh
        // broadcast.
        alarms().fireAlarm(alarm(AlarmManagerUpdateEvents.class));
        alarms().fireAlarm(alarm(AlarmManagerTimeRefresh.class));
        shadowOf(getMainLooper()).idle();
        assertTrue(host().redrawnLists.isEmpty());
        for (Intent broadcast : shadowOf(application).getBroadcastIntents()) {
            assertFalse(WidgetProvider.REFRESH_ACTION.equals(broadcast.getAction()));
        }

        token = logIn();
        categories("Arbeit", "Büro");
        // After logging in, the broadcast shows the list; it has 0 rows because the categories
        // have no events.
        tellWidget(WidgetProvider.LOG_IN_ACTION);
        await(() -> rows(widget) == 0);
        assertEquals(View.INVISIBLE, view(widget, R.id.rlGoToLogIn).getVisibility());

        // User data is cleared first, so the logout broadcast finds no user.
        UserUtil.clearUserData(context());
        tellWidget(WidgetProvider.LOG_OUT_ACTION);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(widget, R.id.rlGoToLogIn).getVisibility());
    }
}
