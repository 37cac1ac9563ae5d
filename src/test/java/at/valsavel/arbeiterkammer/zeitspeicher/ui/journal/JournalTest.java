/*
 * Drives the journal screens end to end through MainActivity and asserts on what the screens show
 * as blank-joined row texts. Each test first creates groups, categories and events through the
 * requests inherited from AppTestBase, then opens the journal from the navigation drawer. The
 * categories helper logs in once and keeps the token for every later create and call request.
 * openJournal and tab show a page and wait for its list; next and returnResult move between
 * activities by hand, since Robolectric only records started intents. The picker helpers fill the
 * date and time dialogs, and idle runs the queued main-looper work between steps.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.valsavel.arbeiterkammer.zeitspeicher.AppTestBase;
import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.Constants;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.ui.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The journal screens, reached through MainActivity's drawer, against the stand-in. */
@Config(qualifiers = "w411dp-h1400dp")
public class JournalTest extends AppTestBase {

    /**
     * Login token shared by every request of one test. It is set by the first categories call.
     */
    private String token;
    /**
     * The last permission request that was answered. A second export waits for a new request
     * instead of answering this one again.
     */
    private ShadowActivity.PermissionsRequest answered;

    /**
     * Posts the JSON with the token and returns the reply's id field; it fails if the reply has no
     * id.
     */
    private int create(String path, String json) throws Exception {
        return call("POST", path, token, json).get("id").getAsInt();
    }

    /** Logs a new user in (once) and adds a group holding the given categories; returns their ids. */
    private int[] categories(String group, String... titles) throws Exception {
        if (token == null) {
            token = logIn();
        }
        int groupId = group(token, group);
        // The ids keep the order of the titles, so ids[0] belongs to the first title.
        int[] ids = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ids[i] = category(token, groupId, titles[i], false);
        }
        return ids;
    }

    /**
     * Returns now, shifted by the amount in the given field; for example, day(Calendar.MONTH, -1)
     * is one month ago. The current time of day stays until event overwrites the hour and minute.
     */
    private static Calendar day(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    /**
     * Returns the given day of the current month. The tests use days 1 to 4, which stay inside
     * this month, so the month tab shows them.
     */
    private static Calendar dayOfMonth(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    /** A finished event of the category on the day at the hour and minute, lasting minutes. */
    private int event(int category, Calendar day, int hour, int minute, int minutes) throws Exception {
        // Mutates the passed Calendar: it sets the start, then moves it forward by minutes to get
        // the stop. For example, 23:30 plus 60 minutes stops at 00:30 the next day. The format
        // prints seconds as 00 whatever the Calendar holds.
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        String start = format.format(day.getTime());
        day.add(Calendar.MINUTE, minutes);
        return create("events/create", "{\"category_id\":" + category + ",\"start_time\":\"" + start
                + "\",\"stop_time\":\"" + format.format(day.getTime()) + "\"}");
    }

    /**
     * Builds and resumes the activity, selects the drawer's journal item as a tap would, then runs
     * the queued fragment work.
     */
    private MainActivity openJournal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigationView = activity.findViewById(R.id.navigationView);
        navigationView.getMenu().performIdentifierAction(R.id.nav_journal, 0);
        idle();
        return activity;
    }

    /**
     * Looks the fragment up by the tag JOURNAL, so it is found only after openJournal's drawer
     * action has run.
     */
    private static JournalFragment journal(MainActivity activity) {
        return (JournalFragment) activity.getSupportFragmentManager().findFragmentByTag("JOURNAL");
    }

    /** Shows the tab and waits until its list is loaded. */
    private static JournalOverviewFragment tab(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager_journal)).setCurrentItem(position);
        // A one-element array lets the lambda hand back the fragment it found. The loop keeps the
        // page whose overview type ordinal equals the tab position, and the wait ends only once
        // that page's list has children.
        JournalOverviewFragment[] page = new JournalOverviewFragment[1];
        await(() -> {
            for (Fragment fragment : journal(activity).getChildFragmentManager().getFragments()) {
                if (((JournalOverviewFragment) fragment).overviewType.ordinal() == position) {
                    page[0] = (JournalOverviewFragment) fragment;
                }
            }
            return page[0] != null && list(page[0]).getChildCount() > 0;
        });
        return page[0];
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The shown texts of the view, blank-separated. */
    static String text(View view) {
        // Text views that are not VISIBLE add nothing, so hidden labels never appear in the row
        // strings.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder builder = new StringBuilder();
        // Walks the children depth first and adds a blank only between two non-empty parts. For
        // example, the parts "Büro", "" and "1 h 50 min" give "Büro 1 h 50 min".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            builder.append(builder.length() > 0 && !child.isEmpty() ? " " : "").append(child);
        }
        return builder.toString();
    }

    /**
     * Reads only attached children, so rows scrolled out of view would be missing; the tall screen
     * configured on the class keeps these short lists fully shown.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * If the wait fails, the equality is asserted once more, so the failure shows the expected and
     * actual rows.
     */
    private static void awaitRows(RecyclerView list, String... rows) {
        try {
            await(() -> rows(list).equals(Arrays.asList(rows)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(rows), rows(list));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first match. The loop does not start when the view
        // itself has the type.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** Starts the activity that the given one started last, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued, so returnResult can take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of the finished activity to the one that started it. */
    private static void returnResult(Activity from, Activity finished) {
        // Waits until the finished activity is finishing before its result code and intent are
        // read and passed on.
        await(finished::isFinishing);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static void pickDate(Calendar day) {
        idle();
        // The dialog takes a zero-based month, like Calendar's, so the fields pass straight
        // through.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDateTime(Calendar day, int hour, int minute) {
        // Confirming the date opens the time dialog, which is then the latest dialog.
        pickDate(day);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void save(JournalDetailActivity editor) {
        // The save button is the first FloatingActionButton found under the coordinator layout.
        find(editor.findViewById(R.id.coordinatorLayout), FloatingActionButton.class).performClick();
        await(editor::isFinishing);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the detail list of the tab's row. */
    private JournalDetailListActivity detailList(MainActivity activity, int tab, int row) {
        // Waits until the row exists and shows a non-zero total, meaning the events have loaded,
        // before tapping it.
        RecyclerView list = list(tab(activity, tab));
        await(() -> rows(list).size() > row && !rows(list).get(row).endsWith("0 h 0 min"));
        list.getChildAt(row).performClick();
        return next(activity, JournalDetailListActivity.class);
    }

    /** Opens the category picker of the editor and waits for the list of a group of two. */
    private static ExpandableListView categoryPicker(JournalDetailActivity editor) {
        // Three visible children means the group header at 0 and its two categories at 1 and 2.
        // The tests click the categories by those positions.
        editor.findViewById(R.id.layout_categorygroup).performClick();
        ExpandableListView categories = next(editor, JournalDetailCategoryListActivity.class).findViewById(R.id.exp_lv_categories);
        await(() -> categories.getChildCount() == 3);
        return categories;
    }

    @Test
    public void overviewShowsTotalsAndTogglingCategoriesChangesTheSummary() throws Exception {
        // Today holds Büro 150, Reise 75 and Sport 30 minutes. Yesterday's Büro hour falls outside
        // the day tab, so GESAMT is 255 minutes.
        int[] work = categories("Arbeit", "Büro", "Reise");
        int[] own = categories("Privat", "Sport");
        event(work[0], day(Calendar.DATE, 0), 8, 0, 150);
        event(work[1], day(Calendar.DATE, 0), 12, 0, 75);
        event(own[0], day(Calendar.DATE, 0), 18, 0, 30);
        event(work[0], day(Calendar.DATE, -1), 8, 0, 60);
        MainActivity activity = openJournal();
        assertEquals("Journal", activity.getTitle().toString());
        RecyclerView list = list(tab(activity, 0));
        awaitRows(list, "Arbeit 3 h 45 min", "Büro 2 h 30 min", "Reise 1 h 15 min",
                "Privat 0 h 30 min", "Sport 0 h 30 min", "GESAMT 4 h 15 min");

        // Child 1 is Büro. Deselecting it takes its 150 minutes out of GESAMT (255 − 150 = 105, or
        // 1 h 45 min), while the category and group rows keep their totals.
        list.getChildAt(1).findViewById(R.id.img_view_category_select).performClick();
        awaitRows(list, "Arbeit 3 h 45 min", "Büro 2 h 30 min", "Reise 1 h 15 min",
                "Privat 0 h 30 min", "Sport 0 h 30 min", "GESAMT 1 h 45 min");
        // Deselecting Reise and then Sport (child 4) leaves nothing selected, so GESAMT drops to
        // zero.
        list.getChildAt(2).findViewById(R.id.img_view_category_select).performClick();
        idle();
        list.getChildAt(4).findViewById(R.id.img_view_category_select).performClick();
        await(() -> rows(list).get(5).equals("GESAMT 0 h 0 min"));
        // Selecting Büro again brings back only its own 150 minutes.
        list.getChildAt(1).findViewById(R.id.img_view_category_select).performClick();
        await(() -> rows(list).get(5).equals("GESAMT 2 h 30 min"));
    }

    @Test
    public void overviewStepsDaysWeeksAndMonths() throws Exception {
        // Each category gets one event one step back from now: Tag yesterday, Woche a week ago,
        // Monat a month ago. For tab position p, row p + 1 is the category for that step.
        int[] ids = categories("Arbeit", "Tag", "Woche", "Monat");
        event(ids[0], day(Calendar.DATE, -1), 8, 0, 60);
        event(ids[1], day(Calendar.DATE, -7), 8, 0, 90);
        event(ids[2], day(Calendar.MONTH, -1), 8, 0, 45);
        MainActivity activity = openJournal();

        String[] before = {"Tag 0 h 0 min", "Woche 0 h 0 min", "Monat 0 h 0 min"};
        String[] after = {"Tag 1 h 0 min", "Woche 1 h 30 min", "Monat 0 h 45 min"};
        for (int position = 0; position < 3; position++) {
            JournalOverviewFragment page = tab(activity, position);
            View right = page.getView().findViewById(R.id.journal_period_switch_right);
            TextView header = page.getView().findViewById(R.id.journal_period_switch_date);
            String current = header.getText().toString();
            int row = position + 1;
            await(() -> rows(list(page)).get(row).equals(before[row - 1]));
            // On the current period the right arrow is hidden, so there is no stepping past now.
            assertEquals(View.INVISIBLE, right.getVisibility());

            // One step back shows the previous day, week or month, which holds that tab's event.
            // One step forward restores the starting header.
            page.getView().findViewById(R.id.journal_period_switch_left).performClick();
            await(() -> rows(list(page)).get(row).equals(after[row - 1]));
            assertFalse(current.equals(header.getText().toString()));
            assertEquals(View.VISIBLE, right.getVisibility());

            right.performClick();
            await(() -> rows(list(page)).get(row).equals(before[row - 1]));
            assertEquals(current, header.getText().toString());
            assertEquals(View.INVISIBLE, right.getVisibility());
        }
    }

    @Test
    public void customPeriodFromSpinnerAndPickersWithInvalidRangeAlert() throws Exception {
        int[] ids = categories("Arbeit", "Büro");
        event(ids[0], day(Calendar.DATE, -7), 8, 0, 90);
        event(ids[0], day(Calendar.YEAR, -1), 8, 0, 30);
        // On tab 3, row 0 is the period row, row 1 the group and row 2 Büro. Neither event lies in
        // the starting period, so Büro shows 0 h 0 min.
        RecyclerView list = list(tab(openJournal(), 3));
        await(() -> rows(list).size() > 2 && rows(list).get(2).equals("Büro 0 h 0 min"));

        // today as the stop of a range starting today is taken
        list.getChildAt(0).findViewById(R.id.layout_enddate).performClick();
        pickDate(day(Calendar.DATE, 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((Spinner) list.getChildAt(0).findViewById(R.id.spPeriod)).setSelection(7);
        // Spinner index 7 is Letzte Woche, which contains the event from seven days ago: 90
        // minutes.
        await(() -> rows(list).get(2).equals("Büro 1 h 30 min"));
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("Letzte Woche"));

        Calendar lastYear = day(Calendar.YEAR, -1);
        // Moving the start back one year while keeping the stop takes in both events: 90 + 30 =
        // 120 minutes.
        list.getChildAt(0).findViewById(R.id.layout_startdate).performClick();
        pickDate(lastYear);
        await(() -> rows(list).get(2).equals("Büro 2 h 0 min"));
        assertTrue(rows(list).get(0), rows(list).get(0).contains(new SimpleDateFormat("dd.MM.yyyy").format(lastYear.getTime())));

        list.getChildAt(0).findViewById(R.id.layout_enddate).performClick();
        // A stop date before the start raises the alert, and the totals stay as they were.
        pickDate(day(Calendar.YEAR, -2));
        assertEquals("Das Enddatum liegt vor dem Startdatum.", alert());
        assertEquals("Büro 2 h 0 min", rows(list).get(2));
    }

    @Test
    public void detailListShowsEventsByStopDayWithDayTotalsAndSorts() throws Exception {
        int[] ids = categories("Arbeit", "Büro");
        // The day-1 event at 23:30 lasting 60 minutes stops on day 2. It is therefore listed under
        // day 2 with the 14:00 event, giving 60 + 45 = 1 h 45 min.
        event(ids[0], dayOfMonth(2), 14, 0, 45);
        event(ids[0], dayOfMonth(1), 23, 30, 60);
        event(ids[0], dayOfMonth(4), 8, 0, 30);
        // Tab 2 is the month tab, and row 1 is Büro in the group Arbeit.
        JournalDetailListActivity detail = detailList(openJournal(), 2, 1);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        String second = "Büro " + format.format(dayOfMonth(2).getTime());
        String fourth = "Büro " + format.format(dayOfMonth(4).getTime());
        assertEquals("Arbeit", shown(detail, R.id.txv_category_group_name));

        RecyclerView list = detail.findViewById(R.id.rec_view_journal_detail);
        // At first, days are ascending but events within a day are newest first. The sort toggle
        // flips both orders.
        awaitRows(list, second + " 01:45", "23:30 - 00:30 01:00", "14:00 - 14:45 00:45",
                fourth + " 00:30", "08:00 - 08:30 00:30");
        detail.findViewById(R.id.layout_sort).performClick();
        awaitRows(list, fourth + " 00:30", "08:00 - 08:30 00:30",
                second + " 01:45", "14:00 - 14:45 00:45", "23:30 - 00:30 01:00");

        // a tap that arrives after a refill and before the list lays out again opens nothing
        shadowOf(detail).clearNextStartedActivities();
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(1).performClick();
        // Earlier started intents were cleared just before, so this check sees only what the tap
        // started.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // opened without a category, the screen shows an empty list
        JournalDetailListActivity empty = Robolectric.buildActivity(JournalDetailListActivity.class).setup().get();
        // Built without an intent, the activity shows no rows.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rec_view_journal_detail)).getChildCount());
    }

    @Test
    public void detailListTakesEditsAndDeletionsFromTheEditor() throws Exception {
        int[] ids = categories("Arbeit", "Büro", "Reise");
        // The list shows two day headers, each followed by one event: four children in all.
        event(ids[0], dayOfMonth(1), 8, 0, 60);
        int deleted = event(ids[0], dayOfMonth(2), 8, 0, 30);
        JournalDetailListActivity detail = detailList(openJournal(), 2, 1);
        RecyclerView list = detail.findViewById(R.id.rec_view_journal_detail);
        await(() -> list.getChildCount() == 4);

        // Child 1 is the day-1 event. Child 3, tapped later, is the day-2 event that gets deleted.
        list.getChildAt(1).performClick();
        JournalDetailActivity editor = next(detail, JournalDetailActivity.class);
        assertEquals("Aufzeichnung bearbeiten", editor.getTitle().toString());
        ExpandableListView categories = categoryPicker(editor);
        // In this test the plus mark is visible on Büro, the event's own category, and hidden on
        // Reise.
        assertEquals(View.VISIBLE, categories.getChildAt(1).findViewById(R.id.imgPlus).getVisibility());
        assertEquals(View.GONE, categories.getChildAt(2).findViewById(R.id.imgPlus).getVisibility());
        // Picking Büro keeps the category. The editor shows it once the picker's result has been
        // delivered.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        returnResult(editor, (Activity) categories.getContext());
        assertEquals("Büro", shown(editor, R.id.txv_category_item));
        ((TextView) editor.findViewById(R.id.etx_note)).setText("Besprechung");
        save(editor);
        returnResult(detail, editor);
        await(() -> rows(list).get(1).equals("08:00 - 09:00 01:00 Besprechung"));
        // Saving an existing event reports EVENT_ACTION_EDIT in the result extras.
        assertEquals(Constants.EVENT_ACTION_EDIT, shadowOf(editor).getResultIntent().getIntExtra("event_action", 0));

        list.getChildAt(3).performClick();
        editor = next(detail, JournalDetailActivity.class);
        // Delete asks for confirmation, and the positive button confirms it.
        editor.findViewById(R.id.action_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(detail, editor);
        assertEquals(Constants.EVENT_ACTION_REMOVE, shadowOf(editor).getResultIntent().getIntExtra("event_action", 0));
        await(() -> list.getChildCount() == 2);
        // A second delete of the same id makes the server report an error, showing the event is
        // gone there too.
        assertTrue(call("DELETE", "events/" + deleted, token, null).get("error").getAsBoolean());
    }

    @Test
    public void fabAddsEventWithDatesCategoryAndNote() throws Exception {
        int[] ids = categories("Arbeit", "Büro", "Reise");
        MainActivity activity = openJournal();
        RecyclerView list = list(tab(activity, 0));
        journal(activity).getFab().performClick();
        JournalDetailActivity editor = next(activity, JournalDetailActivity.class);
        assertEquals("Aufzeichnung anlegen", editor.getTitle().toString());

        Calendar today = day(Calendar.DATE, 0);
        editor.findViewById(R.id.layout_startdate).performClick();
        // 07:00 to 09:30 today is 150 minutes, which the Reise row shows once the result comes
        // back.
        pickDateTime(today, 7, 0);
        editor.findViewById(R.id.layout_enddate).performClick();
        pickDateTime(today, 9, 30);
        String date = new SimpleDateFormat("dd.MM.yyyy").format(today.getTime());
        assertEquals(date + " 07:00", shown(editor, R.id.txv_startdate_item));
        assertEquals(date + " 09:30", shown(editor, R.id.txv_enddate_item));

        ExpandableListView categories = categoryPicker(editor);
        assertEquals(View.GONE, categories.getChildAt(1).findViewById(R.id.imgPlus).getVisibility());
        // Child 2 is Reise, which is ids[1].
        categories.performItemClick(categories.getChildAt(2), 2, 0);
        returnResult(editor, (Activity) categories.getContext());
        assertEquals("Reise", shown(editor, R.id.txv_category_item));

        ((TextView) editor.findViewById(R.id.etx_note)).setText("Kundentermin");
        save(editor);
        Intent result = shadowOf(editor).getResultIntent();
        // A new event is reported with the same EVENT_ACTION_EDIT code as an edit. The result also
        // carries the created Event as a parcel.
        assertEquals(Constants.EVENT_ACTION_EDIT, result.getIntExtra("event_action", 0));
        Event created = result.getParcelableExtra("event_object");
        assertEquals(ids[1], (int) created.getCategoryId());
        assertEquals("Kundentermin", created.getNote());
        returnResult(activity, editor);
        await(() -> rows(list).contains("Reise 2 h 30 min"));
    }

    /** Picks the entry of the export menu's popup. */
    private static void export(MainActivity activity, String type) {
        // Shows tab 0 first so the journal menu is present. The export entries sit in a popup
        // window, which is found among all window roots by its ListView and chosen by its text.
        tab(activity, 0);
        activity.findViewById(R.id.action_export).performClick();
        idle();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView popup = find(root, ListView.class);
            for (int i = 0; popup != null && i < popup.getAdapter().getCount(); i++) {
                if (popup.getAdapter().getItem(i).toString().equals(type)) {
                    popup.performItemClick(null, i, 0);
                    return;
                }
            }
        }
        // Reached only when no window offered an entry with that text.
        throw new AssertionError("no popup entry " + type);
    }

    /** Waits for the storage permission request and answers it as the user would. */
    private void answerPermissionRequest(MainActivity activity, int answer) {
        // Compares by identity with the last answered request, so the wait ends only on a new one.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null
                && shadowOf(activity).getLastRequestedPermission() != answered);
        ShadowActivity.PermissionsRequest request = answered = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Clears earlier started activities, so shared and the null checks see only what follows
        // this answer.
        shadowOf(activity).clearNextStartedActivities();
        // Passes the answer straight to the activity, as the system would after its permission
        // dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        idle();
    }

    /** Checks the share chooser and the file in Downloads it shares; returns the file's content. */
    private static String shared(MainActivity activity, String mimeType, String name) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mimeType, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file must come through the app's FileProvider authority, and its display name and
        // size must match the file written to Downloads.
        assertEquals("at.valsavel.arbeiterkammer.fileprovider", uri.getAuthority());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(name, cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Reads the file as UTF-8 so umlauts in category titles compare correctly.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void exportAsksForStorageWritesDownloadsAndShares() throws Exception {
        // external storage as on a device, in one place for all tests since FileProvider keeps its roots
        File storage = new File(System.getProperty("java.io.tmpdir"), "journal-test-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads resolves to "Download" under the public directory set above.
        assertEquals(new File(storage, "Download"), downloads);
        downloads.mkdirs();
        // Removes files from earlier runs, so the sizes compared later belong to this run.
        for (File file : downloads.listFiles()) {
            file.delete();
        }
        int[] ids = categories("Arbeit", "Büro");
        event(ids[0], day(Calendar.DATE, 0), 8, 0, 90);

        MainActivity activity = openJournal();
        export(activity, "CSV");
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        String csv = shared(activity, "text/csv", "Zeitspeicher-export.csv");
        // The 90 minutes appear in the CSV sum as 1:30, with ";" as the separator.
        assertTrue(csv, csv.contains("Büro;") && csv.contains("Summe;;;1:30"));

        MainActivity refused = openJournal();
        export(refused, "PDF");
        // When the permission is denied, an alert explains why and no share chooser is started.
        answerPermissionRequest(refused, PackageManager.PERMISSION_DENIED);
        assertEquals("Ohne Speicherberechtigung kann die Datei nicht gespeichert werden.", alert());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Once the permission is granted to the application, the next export goes straight to
        // sharing. The PDF is recognised by its leading %PDF.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        export(refused, "PDF");
        assertTrue(shared(refused, "application/pdf", "Zeitspeicher-export.pdf").startsWith("%PDF"));
    }
}
