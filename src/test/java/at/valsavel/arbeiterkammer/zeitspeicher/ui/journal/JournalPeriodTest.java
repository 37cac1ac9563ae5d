/*
 * Checks the date arithmetic of DateHelper, DateHelperPeriod and CalendarUtil on fixed dates. It
 * then builds a JournalListAdapter inside a bare Robolectric activity and reads its rows back as
 * text. Expected dates are built from local calendar fields, so they follow the JVM time zone just
 * as the code under test does. The adapter test reuses JournalTest's idle and rows helpers, so
 * rows are read only after the main looper has run its pending layout work.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.ui.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.helper.CalendarUtil;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Category;
import at.valsavel.arbeiterkammer.zeitspeicher.model.CategoryGroup;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Event;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelper;
import at.valsavel.arbeiterkammer.zeitspeicher.widget.helper.DateHelperPeriod;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The period arithmetic and the grouping the journal screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class JournalPeriodTest {

    /**
     * The month argument is one-based and is shifted to Calendar's zero-based field. clear() first
     * zeroes seconds and milliseconds, so results compare as whole minutes; for example,
     * date(2027, 1, 31, 10, 0) is 31 January 10:00:00.000.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    /**
     * Adds one calendar day instead of 86400000 ms, so a daylight saving change between the two
     * dates leaves the time of day unchanged.
     */
    private static Date nextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    @Test
    public void monthAndWeekBoundsOfADate() {
        // The month bounds keep the input's time of day. 2028 is a leap year, so February ends on
        // the 29th.
        assertEquals(date(2027, 1, 31, 10, 0), DateHelper.getLastDateInTheMonthOfDate(date(2027, 1, 31, 10, 0)));
        assertEquals(date(2028, 2, 29, 10, 0), DateHelper.getLastDateInTheMonthOfDate(date(2028, 2, 15, 10, 0)));
        assertEquals(date(2028, 2, 1, 10, 0), DateHelper.getFirstDateInTheMonthOfDate(date(2028, 2, 15, 10, 0)));
        // Only getDateWithoutTime cuts the time: 23:59 becomes midnight of the same day.
        assertEquals(date(2027, 1, 13, 0, 0), DateHelper.getDateWithoutTime(date(2027, 1, 13, 23, 59)));

        // Week bounds and week numbers depend on the default locale. Under German rules weeks
        // start on Monday, and 11 to 17 January 2027 is week 2. The old default is restored in
        // finally so other tests keep theirs.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Wednesday and Sunday of the same Monday-to-Sunday week
            for (Date day : new Date[]{date(2027, 1, 13, 9, 0), date(2027, 1, 17, 9, 0)}) {
                assertEquals(date(2027, 1, 11, 9, 0), DateHelper.getFirstDateInTheWeekOfDate(day));
                assertEquals(date(2027, 1, 17, 9, 0), DateHelper.getLastDateInTheWeekOfDate(day));
                assertEquals(2, DateHelper.getWeekNumberOfDate(day));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void standardPeriodsFollowEachOtherAndAreFoundByTheirIndex() {
        // Periods and names share one order: index 0 is the custom entry, followed by pairs of a
        // previous and a current period.
        List<DateHelperPeriod> periods = DateHelperPeriod.getStandardPeriods();
        assertEquals(Arrays.asList("Benutzerdefiniert", "Letztes Jahr", "Dieses Jahr", "Letztes Quartal",
                "Dieses Quartal", "Letztes Monat", "Dieses Monat", "Letzte Woche", "Diese Woche"),
                DateHelperPeriod.getStandardPeriodNames());
        Date today = DateHelper.getDateWithoutTime(new Date());
        // Starting at 1 and stepping by 2 visits each pair: (1,2) years, (3,4) quarters, (5,6)
        // months and (7,8) weeks.
        for (int i = 1; i < periods.size(); i += 2) {
            DateHelperPeriod last = periods.get(i);
            DateHelperPeriod current = periods.get(i + 1);
            // The current period must begin the day after the previous one stops, so stop dates
            // are inclusive days.
            assertEquals(last.getName(), current.getStartDate(), nextDay(last.getStopDate()));
            // Today, without its time, must lie inside the current period, with both bounds
            // counted as inside.
            assertFalse(current.getName(), today.before(current.getStartDate()) || today.after(current.getStopDate()));
            assertEquals(i, DateHelperPeriod.getIndexWithPeriod(last));
            assertEquals(i + 1, DateHelperPeriod.getIndexWithPeriod(current));
        }
        // A period that matches no standard period maps to index 0, the custom entry.
        assertEquals(0, DateHelperPeriod.getIndexWithPeriod(new DateHelperPeriod("", today, nextDay(today))));

        Calendar start = Calendar.getInstance();
        start.setTime(DateHelperPeriod.thisQuarter().getStartDate());
        Calendar end = Calendar.getInstance();
        // The day after the quarter's stop is the start of the next quarter. For a quarter
        // starting in October (month 9), the expected month is (9 + 3) % 12 = 0, which is January.
        end.setTime(nextDay(DateHelperPeriod.thisQuarter().getStopDate()));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, start.get(Calendar.MONTH) % 3);
        assertEquals((start.get(Calendar.MONTH) + 3) % 12, end.get(Calendar.MONTH));
        assertEquals(1, end.get(Calendar.DAY_OF_MONTH));
        start.setTime(DateHelperPeriod.thisYear().getStartDate());
        assertEquals(1, start.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void apiAndDisplayDates() {
        Date date = date(2027, 3, 5, 7, 9);
        // The API form is 24-hour with seconds. The short display form is day.month.two-digit
        // year.
        assertEquals("2027-03-05 07:09:00", CalendarUtil.getApiDateString(date));
        assertEquals("05.03.27", CalendarUtil.getFormattedShortDate(date));
        assertEquals("", CalendarUtil.getFormattedDateTime(null));
        // Adding 42500 ms to 07:09:00 gives 07:09:42.5. Dropping the seconds and milliseconds
        // gives back the original minute.
        assertEquals(date, CalendarUtil.getDateWithoutSeconds(new Date(date.getTime() + 42500)));
    }

    /**
     * The id is the start time in whole minutes, so events in one test differ. Runtime is in
     * seconds; for example, 08:00 to 09:50 gives 6600.
     */
    private static Event event(int categoryId, Date start, Date stop) {
        Event event = new Event();
        event.setId((int) (start.getTime() / 60000));
        event.setCategoryId(categoryId);
        event.setStartTime(start);
        event.setStopTime(stop);
        event.setRuntime((int) ((stop.getTime() - start.getTime()) / 1000));
        return event;
    }

    private static Category category(int id, String title) {
        Category category = new Category();
        category.setId(id);
        category.setTitle(title);
        return category;
    }

    private static CategoryGroup group(String title, Category... categories) {
        CategoryGroup group = new CategoryGroup();
        group.setTitle(title);
        RealmList<Category> list = new RealmList<>();
        list.addAll(Arrays.asList(categories));
        group.setCategories(list);
        return group;
    }

    /**
     * Runs pending main-looper work first, so the RecyclerView has laid out its children before
     * their texts are read.
     */
    private static List<String> rows(RecyclerView list) {
        JournalTest.idle();
        return JournalTest.rows(list);
    }

    @Test
    public void overviewRowsGroupCategoriesWithTotals() {
        Category office = category(1, "Büro");
        Category travel = category(2, "Reise");
        Category empty = category(3, "Sport");
        List<Event> events = Arrays.asList(event(1, date(2027, 3, 5, 8, 0), date(2027, 3, 5, 9, 50)),
                event(2, date(2027, 3, 5, 12, 0), date(2027, 3, 5, 12, 30)));
        // Every category is handed the full event list. The expected rows below show that only
        // events with a matching category id count, so Sport (id 3) stays at 0 h 0 min.
        for (Category category : new Category[]{office, travel, empty}) {
            category.saveYourEvents(events);
        }
        List<CategoryGroup> groups = Arrays.asList(group("Arbeit", office, travel), group("Privat", empty));
        List<Category> clicked = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        JournalListAdapter.CustomPeriodListener periodListener = new JournalListAdapter.CustomPeriodListener() {
            @Override
            public void onPeriodSelected(int standardSelectedPeriod) {
                selected.add(standardSelectedPeriod);
            }

            @Override
            public void onClickStartTime() { }

            @Override
            public void onClickStopTime() { }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        JournalListAdapter adapter = new JournalListAdapter(activity, events, groups, DateHelperPeriod.thisMonth(),
                clicked::add, periodListener);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        List<String> rows = rows(list);
        // Row 0 is the period row, and its text starts with the chosen period's name.
        assertTrue(rows.get(0), rows.get(0).startsWith("Dieses Monat"));
        // Compared as a set because the spinner may report more than once; the only index it
        // reports is 6, this month.
        assertEquals(Collections.singleton(6), new HashSet<>(selected)); // the spinner reports "Dieses Monat"
        // A group row sums its categories: 110 + 30 = 140 minutes, shown as 2 h 20 min. The final
        // GESAMT row sums all groups.
        assertEquals(Arrays.asList("Arbeit 2 h 20 min", "Büro 1 h 50 min", "Reise 0 h 30 min", "Privat 0 h 0 min",
                "Sport 0 h 0 min", "GESAMT 2 h 20 min"), rows.subList(1, rows.size()));
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // View types line up with the rows: 4 for the period row, 1 for a group, 2 for a category
        // and 3 for the summary.
        assertEquals(Arrays.asList(4, 1, 2, 2, 1, 2, 3), types);

        // only categories with events open their details
        list.getChildAt(5).performClick();
        // Child 5 is Sport, which has no events, and child 2 is Büro. Only the Büro click reaches
        // the listener.
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(office), clicked);

        // the period row stays once the adapter was made with a period; no groups leave the summary
        adapter.setEventsAndCategories(new ArrayList<>(), new ArrayList<>(), null);
        adapter.notifyDataSetChanged();
        // Two rows are left: the period row and the summary.
        assertEquals(2, adapter.getItemCount());
        assertEquals(4, adapter.getItemViewType(0));
        // Row 1 is now the summary, with a zero total.
        assertEquals("GESAMT 0 h 0 min", rows(list).get(1));
    }
}
