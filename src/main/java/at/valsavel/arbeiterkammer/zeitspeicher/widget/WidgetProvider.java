/*
 * Runs a home-screen widget that lists the signed-in user's current event for each category and
 * lets the user stop one from the widget. onUpdate first draws the logged-in or logged-out panel
 * through changeGUI, then, for logged-in users, refreshEvents loads events through EventLoader and
 * Realm and the callback binds the list adapter, the click intents and hides the spinner.
 * onReceive maps the custom broadcast actions onto that update path. The stop action either waits
 * for a location fix through LocationUtil, which calls back onLocationReceived, or goes straight
 * to stoppedEventRefresh, which stores the stop time and location and redraws. onEnabled and
 * onDisabled start and cancel two repeating alarms, and the loading field is written by
 * loadAnimation and read by changeGUI.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.LocationUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.RealmUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.UserUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.loader.EventLoader;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.model.User;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.LoginActivity;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider implements LocationUtil.OnLocationReceivedListener {

    /**
     * onReceive compares incoming broadcast actions against these strings, and the intents built
     * here use them to send taps back to this provider.
     */
    public static final String REFRESH_ACTION = "at.valsavel.widget.ui.main.WidgetProvider.REFRESH_ACTION";
    public static final String LOG_IN_ACTION = "at.valsavel.widget.ui.main.WidgetProvider.LOG_IN_ACTION";
    public static final String LOG_OUT_ACTION = "at.valsavel.widget.ui.main.WidgetProvider.LOG_OUT_ACTION";
    public static final String STOP_ACTION_WIDGET = "at.valsavel.widget.ui.main.WidgetProvider.STOP_ACTION_WIDGET";
    public static final String STOP_ACTION_APP = "at.valsavel.widget.ui.main.WidgetProvider.STOP_ACTION_APP";
    public static final String ADD_EVENT_ACTION = "at.valsavel.widget.ui.main.WidgetProvider.ADD_EVENT_ACTION";
    /**
     * EVENT_LIST is the extra key for the JSON event list handed to ListViewWidgetService, and
     * EVENT_ID is the extra onReceive reads on a stop, defaulting to 0.
     */
    public static final String EVENT_LIST = "at.valsavel.widget.ui.main.WidgetProvider.EVENT_LIST";
    public static final String EVENT_ID = "at.valsavel.widget.ui.main.WidgetProvider.EVENT_ID";

    /**
     * Both alarms first fire 60 s after onEnabled; the time alarm then repeats every 60 s and the
     * event alarm every 600 s, that is 10 minutes.
     */
    private static final int POLLING_INTERVAL = 60;
    private static final int POLLING_INTERVAL_FULL_REFRESH = 600; //POLLING_INTERVAL in seconds

    private int appWidgetLayout = R.layout.appwidget_layout;
    /**
     * Written only by loadAnimation, so it reflects the last spinner state this instance set.
     */
    private boolean loading = false; //Indication, if the spinner is shown on the widget

    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("VALSAVEL", "Widget onUpdate");

        for (int i = 0; i < appWidgetIds.length; i++) {
            final int appWidgetId = appWidgetIds[i];
            // Checked per widget id, so each widget gets the panel for the current login state.
            boolean userIsOffline = !isUserLogged(context);

            // Runs before the offline check so logged-out widgets still get the login panel.
            changeGUI(context, appWidgetId, appWidgetManager, userIsOffline);

            if (userIsOffline) {
                continue;
            }

            // The load is asynchronous, so the callback can run after onUpdate has returned;
            // appWidgetId is captured as final for that reason.
            refreshEvents(context, new EventRefresherCallback() {
                @Override
                public void response(List<Event> events) {
                    RemoteViews views = new RemoteViews(context.getPackageName(), appWidgetLayout);

                    views = addClickIntent(context, MainActivity.class, R.id.btnStartNewRecord, views);

                    Intent updateIntent = new Intent(context, WidgetProvider.class);
                    updateIntent.setAction(WidgetProvider.REFRESH_ACTION);
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    // A tap on the refresh icon sends REFRESH_ACTION back to this provider, which
                    // onReceive turns into spinner plus full update.
                    views.setOnClickPendingIntent(R.id.ivRefresh, PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                    ArrayList<Event> eventList = new ArrayList<>();
                    eventList.addAll(events);
                    //Set the adapter of the ListView to the widget adapter

                    Intent listAdapter = new Intent(context, ListViewWidgetService.class);
                    listAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    // The list may contain null entries for categories without an event, and Gson
                    // writes those as JSON nulls.
                    listAdapter.putExtra(EVENT_LIST, new Gson().toJson(events));
                    // Intent equality ignores extras, so encoding the intent's own URI as its data
                    // keeps the adapter intents for different widget ids distinct and gives each
                    // widget its own adapter.
                    listAdapter.setData(Uri.parse(listAdapter.toUri(Intent.URI_INTENT_SCHEME)));
                    views.setRemoteAdapter(R.id.lvRecords, listAdapter);

                    // The empty view is shown in place of lvRecords when the adapter reports no
                    // items.
                    views.setEmptyView(R.id.lvRecords, R.id.empty_view);

                    Intent stopActionIntent = new Intent(context, WidgetProvider.class);
                    stopActionIntent.setAction(WidgetProvider.STOP_ACTION_WIDGET);
                    stopActionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    PendingIntent stopActionPendingIntent = PendingIntent.getBroadcast(context, 0, stopActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Items of lvRecords merge their fill-in extras into this template, so a tap
                    // on an item yields a STOP_ACTION_WIDGET broadcast, from which onReceive reads
                    // EVENT_ID.
                    views.setPendingIntentTemplate(R.id.lvRecords, stopActionPendingIntent);

                    // Hides the spinner on every widget and resets loading to false before the new
                    // views are pushed.
                    loadAnimation(context, appWidgetManager, false);

                    appWidgetManager.updateAppWidget(appWidgetId, views);
                    // Tells the list adapter to reload, so the new JSON is read rather than the
                    // cached rows.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvRecords);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            });
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("VALSAVEL", "Reveive Action: " + intent.getAction());
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final ComponentName widgetComponentName = new ComponentName(context, WidgetProvider.class);

        // Login changes need no spinner because changeGUI alone switches between the login panel
        // and the list.
        if (intent.getAction().equals(WidgetProvider.LOG_IN_ACTION) || intent.getAction().equals(WidgetProvider.LOG_OUT_ACTION)) {
            this.onUpdate(context, widgetManager, widgetManager.getAppWidgetIds(widgetComponentName));
        } else if (intent.getAction().equals(WidgetProvider.ADD_EVENT_ACTION) || intent.getAction().equals(WidgetProvider.STOP_ACTION_APP) || intent.getAction().equals(WidgetProvider.REFRESH_ACTION)) {
            // The spinner is shown first; the onUpdate callback hides it once events are loaded.
            loadAnimation(context, widgetManager, true);
            this.onUpdate(context, widgetManager, widgetManager.getAppWidgetIds(widgetComponentName));
        } else if (intent.getAction().equals(WidgetProvider.STOP_ACTION_WIDGET)) {
            // The stop time is taken at the tap, so a slow location fix does not shift it.
            final int eventId = intent.getIntExtra(EVENT_ID, 0);
            final Date eventStopTime = new Date();

            loadAnimation(context, widgetManager, true);
            LocationUtil locationUtil = new LocationUtil(context, this, eventId, eventStopTime);
            //check if user wants it
            User user = UserUtil.getUser(context);
            // When the user enabled location and no update is running, the GoogleApiClient
            // connects and LocationUtil later calls onLocationReceived with this eventId and stop
            // time.
            if (user != null && user.getLocation() && !locationUtil.isLocationUpdateActive()) {
                locationUtil.getGoogleApiClient().connect();
            } else {
                //otherwise stop the event right away
                stoppedEventRefresh(context, widgetManager, widgetComponentName, eventId, eventStopTime);
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Reloads events, stores the stop for the event whose id matches, then redraws all widgets.
     */
    private void stoppedEventRefresh(final Context context, final AppWidgetManager widgetManager, final ComponentName widgetComponentName, final int eventId, final Date eventStopTime) {
        refreshEvents(context, new EventRefresherCallback() {
            @Override
            public void response(List<Event> events) {
                for (Event event : events) {
                    // Null entries come from categories that have no current event.
                    if (event == null || event.getId() != eventId) {
                        continue;
                    }
                    Log.d("VALSAVEL", "StopEvent" + event.getStartLocation());

                    //Receive Location if notification given
                    User user = UserUtil.getUser(context);
                    Location location = UserUtil.getLastLocation(context);
                    String stop_location = "";
                    // A fix at latitude 48.2, longitude 16.37 with accuracy 12.0 gives
                    // "gps:48.2,16.37,12.0"; without permission or fix the location stays empty.
                    if (user.getLocation() && location != null) {
                        stop_location = "gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy();
                    }

                    event.setStopTime(eventStopTime);
                    event.setStopLocation(stop_location);
                    event.setDirty(true);
                    Realm realm = RealmUtil.getInstance(context);
                    try {
                        realm.beginTransaction();
                        // copyToRealmOrUpdate replaces the stored object that has the same primary
                        // key, or inserts it if none exists.
                        realm.copyToRealmOrUpdate(event);
                        realm.commitTransaction();
                        realm.close();
                    } catch (Exception e) {
                        //Do nothing
                }

                // Only the first event with a matching id is stopped.
                break;
            }
            // The widgets are refreshed after the matching event is stored, and also when no
            // event has this id, so the spinner is always hidden again.
            WidgetProvider.this.onUpdate(context, widgetManager, widgetManager.getAppWidgetIds(widgetComponentName));
        }
        });
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Runs when the first instance of this widget is placed, so the alarms are scheduled once
        // for all widgets.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intentTime = new Intent(context, AlarmManagerTimeRefresh.class);
        PendingIntent pendigIntentTime = PendingIntent.getBroadcast(context, 0, intentTime, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentEvents = new Intent(context, AlarmManagerUpdateEvents.class);
        PendingIntent pendingIntentEvents = PendingIntent.getBroadcast(context, 0, intentEvents, PendingIntent.FLAG_UPDATE_CURRENT);

        // ELAPSED_REALTIME does not wake the device, so alarms due during sleep are delivered on
        // the next wake.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + POLLING_INTERVAL * 1000, POLLING_INTERVAL * 1000, pendigIntentTime);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + POLLING_INTERVAL * 1000, POLLING_INTERVAL_FULL_REFRESH * 1000, pendingIntentEvents);
    }

    @Override
    public void onDisabled(Context context) {
        // The PendingIntents rebuilt here have the same component and request code as in
        // onEnabled, so they match those alarms and cancel removes both.
        Intent intentTime = new Intent(context, AlarmManagerTimeRefresh.class);
        PendingIntent senderTime = PendingIntent.getBroadcast(context, 0, intentTime, 0);

        Intent intentEvents = new Intent(context, AlarmManagerUpdateEvents.class);
        PendingIntent senderEvents = PendingIntent.getBroadcast(context, 0, intentEvents, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(senderTime);
        alarmManager.cancel(senderEvents);
        super.onDisabled(context);
    }

    /**
     * Applies to every widget of this provider, not just one id.
     */
    private void loadAnimation(Context context, AppWidgetManager appWidgetManager, boolean startAnimation) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), appWidgetLayout);
        if (startAnimation) {
            updateViews.setViewVisibility(R.id.ivRefresh, View.INVISIBLE);
            updateViews.setViewVisibility(R.id.loading_spinner, View.VISIBLE);
        } else {
            updateViews.setViewVisibility(R.id.ivRefresh, View.VISIBLE);
            updateViews.setViewVisibility(R.id.loading_spinner, View.INVISIBLE);
        }
        loading = startAnimation;

        ComponentName widgetComponent = new ComponentName(context, WidgetProvider.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        for (int widgetId : widgetIds) {
            // A partial update keeps each widget's list and click intents.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, updateViews);
        }
    }

    /**
     * A full update replaces the widget's views, so every panel's visibility and the header click
     * intents are set again here.
     */
    private void changeGUI(Context context, int appWidgetId, AppWidgetManager appWidgetManager, boolean userIsOffline) {
        RemoteViews views = new RemoteViews(context.getPackageName(), appWidgetLayout);

        if (userIsOffline) {
            views.setViewVisibility(R.id.relativeButtonLayout, View.INVISIBLE);
            views.setViewVisibility(R.id.lvRecords, View.INVISIBLE);
            views.setViewVisibility(R.id.loading_spinner, View.INVISIBLE);
            views.setViewVisibility(R.id.ivRefresh, View.INVISIBLE);
            views.setViewVisibility(R.id.rlGoToLogIn, View.VISIBLE);
            views = addClickIntent(context, LoginActivity.class, R.id.btnGoToLogIn, views);
        } else {
            views.setViewVisibility(R.id.relativeButtonLayout, View.VISIBLE);
            views.setViewVisibility(R.id.lvRecords, View.VISIBLE);

            //Show refresh button only if no spinner active
            if (!loading) {
                views.setViewVisibility(R.id.ivRefresh, View.VISIBLE);
            }

            views.setViewVisibility(R.id.rlGoToLogIn, View.INVISIBLE);
        }

        // In both states the header and goto_app open LoginActivity.
        views = addClickIntent(context, LoginActivity.class, R.id.goto_app, views);
        views = addClickIntent(context, LoginActivity.class, R.id.txvHeader, views);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Uses request code 0 and no flags, so PendingIntents differ only by target class; the same
     * views object is returned after the click is set.
     */
    protected RemoteViews addClickIntent(Context context, Class finishClass, int clickObject, RemoteViews views) {
        // Button press Go to App
        Intent goto_app = new Intent(context, finishClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, goto_app, 0);
        views.setOnClickPendingIntent(clickObject, pendingIntent);

        return views;
    }

    /**
     * When the user is logged out the callback is never called, so callers get no response at all.
     */
    private void refreshEvents(final Context context, final EventRefresherCallback eventRefresherCallback) {
        if (isUserLogged(context)) {
            EventLoader.load(context, new EventLoader.EventLoaderListener() {
                @Override
                public void onLoad(Boolean success) {
                    Log.d("VALSAVEL", "Events Refreshed");

                    List<Event> events = new ArrayList<>();

                    //Get all categories group from realm to show names in the widget instead of just category names/icon
                    List<CategoryGroup> categoryGroups = CategoryGroup.readAllCategoryGroupsFromRealm(context);
                    for (CategoryGroup categoryGroup : categoryGroups) {
                        for (Category category : categoryGroup.getCategories()) {
                            // One list entry per category, possibly null; a group "Work" with
                            // category "Meeting" gets the title "Work | Meeting".
                            Event event = category.getEventForCategory(context);

                            if (null != event) event.setCategoryTitle(categoryGroup.getTitle() + " | " + category.getTitle());
                            events.add(event);
                        }
                    }
                    eventRefresherCallback.response(events);
                }
            });
        }
    }

    private boolean isUserLogged(Context context) {
        return UserUtil.isLoggedOn(context);
    }

    /**
     * Receives the per-category event list built by refreshEvents.
     */
    public static interface EventRefresherCallback {
        public void response(List<Event> events);
    }

    @Override
    public void onLocationReceived(Context context, int eventId, Date stopTime) {
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final ComponentName widgetComponentName = new ComponentName(context, WidgetProvider.class);

        stoppedEventRefresh(context, widgetManager, widgetComponentName, eventId, stopTime);
    }
}
