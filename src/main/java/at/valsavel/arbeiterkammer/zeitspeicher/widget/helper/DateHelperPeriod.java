/*
 * Builds named date ranges relative to today and finds a range's position in a fixed list. Every
 * factory first strips the time from now, so each stop is the midnight that begins the last
 * included day. The "last" factories derive their range from the matching "this" factory, and
 * getStandardPeriods gathers all of them in the order getIndexWithPeriod counts by.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.widget.helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateHelperPeriod {

    private String name;
    private Date startDate;
    private Date stopDate;

    public DateHelperPeriod(String name, Date startDate, Date stopDate) {
        this.name = name;
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }

    /**
     * Builds a fresh list on each call, so the ranges reflect the moment of the call: index 0 is
     * the custom entry, whose start and stop are both now, and 1 to 8 hold the last and this year,
     * quarter, month and week.
     */
    public static ArrayList<DateHelperPeriod> getStandardPeriods() {
        ArrayList<DateHelperPeriod> periods = new ArrayList<>();
        periods.add(new DateHelperPeriod("Benutzerdefiniert", new Date(), new Date()));
        periods.add(DateHelperPeriod.lastYear());
        periods.add(DateHelperPeriod.thisYear());
        periods.add(DateHelperPeriod.lastQuarter());
        periods.add(DateHelperPeriod.thisQuarter());
        periods.add(DateHelperPeriod.lastMonth());
        periods.add(DateHelperPeriod.thisMonth());
        periods.add(DateHelperPeriod.lastWeek());
        periods.add(DateHelperPeriod.thisWeek());
        return periods;
    }

    /**
     * Names follow the order of getStandardPeriods, so a position here matches the index
     * getIndexWithPeriod returns.
     */
    public static ArrayList<String> getStandardPeriodNames() {
        ArrayList<String> periodNames = new ArrayList<>();
        for (DateHelperPeriod period : DateHelperPeriod.getStandardPeriods()) {
            periodNames.add(period.getName());
        }
        return periodNames;
    }

    /**
     * Starts at 1 to skip the custom entry and compares both ends as day-only dates, so a
     * thisMonth() range built at any hour returns 6; the first match wins, and 0 means no standard
     * range matched.
     */
    public static int getIndexWithPeriod(DateHelperPeriod period) {
        for (int i = 1; i < DateHelperPeriod.getStandardPeriods().size(); i++) {
            DateHelperPeriod currentPeriod = DateHelperPeriod.getStandardPeriods().get(i);
            if (DateHelper.getDateWithoutTime(currentPeriod.startDate).equals(DateHelper.getDateWithoutTime(period.startDate))) {
                if (DateHelper.getDateWithoutTime(currentPeriod.stopDate).equals(DateHelper.getDateWithoutTime(period.stopDate))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Shifts both ends of thisYear back one year, giving 1 January to 31 December of the previous
     * year.
     */
    public static DateHelperPeriod lastYear() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelperPeriod.thisYear().getStartDate());
        cal.add(Calendar.YEAR, -1);
        Date startDate = cal.getTime();
        cal.setTime(DateHelperPeriod.thisYear().getStopDate());
        cal.add(Calendar.YEAR, -1);
        Date stopDate = cal.getTime();
        return new DateHelperPeriod("Letztes Jahr", startDate, stopDate);
    }

    public static DateHelperPeriod thisYear() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelper.getDateWithoutTime(new Date()));
        // Day of year 1 on today's midnight gives 1 January; one year ahead and one day back then
        // gives 31 December.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        Date startDate = cal.getTime();
        cal.add(Calendar.YEAR, 1);
        cal.add(Calendar.DATE, -1);
        Date stopDate = cal.getTime();
        return new DateHelperPeriod("Dieses Jahr", startDate, stopDate);
    }

    /**
     * Three months back from this quarter's first day is the previous quarter's first day,
     * reaching into last year's October when run in January; three months forward and one day back
     * is its last day, so a day in May gives 1 January to 31 March.
     */
    public static DateHelperPeriod lastQuarter() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelperPeriod.thisQuarter().getStartDate());
        cal.add(Calendar.MONTH, -3);
        Date startDate = cal.getTime();
        cal.add(Calendar.MONTH, 3);
        cal.add(Calendar.DATE, -1);
        Date stopDate = cal.getTime();
        return new DateHelperPeriod("Letztes Quartal", startDate, stopDate);
    }

    /**
     * Maps the current month to the first month of its quarter, then takes that month's first day
     * and the day before the next quarter starts, so August yields 1 July to 30 September.
     */
    public static DateHelperPeriod thisQuarter () {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelper.getDateWithoutTime(new Date()));
        int firstMonthOfQuarter = 0;
        switch (cal.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                firstMonthOfQuarter = Calendar.JANUARY;
                break;
            case Calendar.FEBRUARY:
                firstMonthOfQuarter = Calendar.JANUARY;
                break;
            case Calendar.MARCH:
                firstMonthOfQuarter = Calendar.JANUARY;
                break;

            case Calendar.APRIL:
                firstMonthOfQuarter = Calendar.APRIL;
                break;
            case Calendar.MAY:
                firstMonthOfQuarter = Calendar.APRIL;
                break;
            case Calendar.JUNE:
                firstMonthOfQuarter = Calendar.APRIL;
                break;

            case Calendar.JULY:
                firstMonthOfQuarter = Calendar.JULY;
                break;
            case Calendar.AUGUST:
                firstMonthOfQuarter = Calendar.JULY;
                break;
            case Calendar.SEPTEMBER:
                firstMonthOfQuarter = Calendar.JULY;
                break;

            case Calendar.OCTOBER:
                firstMonthOfQuarter = Calendar.OCTOBER;
                break;
            case Calendar.NOVEMBER:
                firstMonthOfQuarter = Calendar.OCTOBER;
                break;
            case Calendar.DECEMBER:
                firstMonthOfQuarter = Calendar.OCTOBER;
                break;
        }
        // Month and day are both set before getTime recomputes the fields, so 31 May becomes 1
        // April and not 1 May.
        cal.set(Calendar.MONTH, firstMonthOfQuarter);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = cal.getTime();
        cal.add(Calendar.MONTH, 3);
        cal.add(Calendar.DATE, -1);
        Date stopDate = cal.getTime();
        return new DateHelperPeriod("Dieses Quartal", startDate, stopDate);
    }

    /**
     * Starts on the first day of the month before this one, which in January is 1 December of the
     * previous year.
     */
    public static DateHelperPeriod lastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelperPeriod.thisMonth().getStartDate());
        cal.add(Calendar.MONTH, -1);
        Date startDate = cal.getTime();
        // The last day of the previous month itself: this month's last day minus one month falls
        // short whenever the previous month is longer (Apr 30 would give Mar 30).
        Date stopDate = DateHelper.getLastDateInTheMonthOfDate(startDate);
        return new DateHelperPeriod("Letztes Monat", startDate, stopDate);
    }

    /**
     * Both ends come from today's midnight, so a leap-year February gives 1 to 29 February.
     */
    public static DateHelperPeriod thisMonth() {
        return new DateHelperPeriod("Dieses Monat", DateHelper.getFirstDateInTheMonthOfDate(DateHelper.getDateWithoutTime(new Date())), DateHelper.getLastDateInTheMonthOfDate(DateHelper.getDateWithoutTime(new Date())));
    }

    public static DateHelperPeriod lastWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelperPeriod.thisWeek().getStartDate());
        cal.add(Calendar.DATE, -7);
        Date startDate = cal.getTime();
        cal.setTime(DateHelperPeriod.thisWeek().getStopDate());
        cal.add(Calendar.DATE, -7);
        Date stopDate = cal.getTime();
        return new DateHelperPeriod("Letzte Woche", startDate, stopDate);
    }

    /**
     * Week bounds follow the default locale's first day of the week: where weeks begin on Monday,
     * a Wednesday gives that Monday to the following Sunday.
     */
    public static DateHelperPeriod thisWeek() {
        return new DateHelperPeriod("Diese Woche", DateHelper.getFirstDateInTheWeekOfDate(DateHelper.getDateWithoutTime(new Date())), DateHelper.getLastDateInTheWeekOfDate(DateHelper.getDateWithoutTime(new Date())));
    }
}
