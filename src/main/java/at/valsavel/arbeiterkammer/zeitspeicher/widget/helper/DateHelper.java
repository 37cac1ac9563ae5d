package at.valsavel.arbeiterkammer.zeitspeicher.widget.helper;

import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * The quoted 'Z' is a literal character, so no zone offset is read or written; parsing and
     * formatting use the device's default time zone.
     */
    final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static Date getDateFromStringWithFormat (String dateString, DateHelperFormat format) {
        return getDateFromStringWithFormat(dateString, format.toString());
    }

    /**
     * Never returns null: an unparsable or null string yields the current time instead.
     */
    public static Date getDateFromStringWithFormat (String dateString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date result = null;

        try {
            result = simpleDateFormat.parse(dateString);
        }
        catch (Exception e) {

            // error
            result = new Date();
        }
        return result;
    }

    public static String getStringFromDateWithFormat (Date date, DateHelperFormat format) {
        return getStringFromDateWithFormat(date, format.toString());
    }

    /**
     * Returns the text "ConvertionFailed" instead of throwing, for example when date is null.
     */
    public static String getStringFromDateWithFormat(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        // Prepare error message
        String result = "ConvertionFailed";

        try {

            // Convert date
            result = dateFormat.format(date);
        }
        catch (Exception e) {

        }
        return result;
    }

    public static String convertDateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        // Prepare error message
        String result = "ConvertionFailed";

        try {

            // Convert date
            result = dateFormat.format(date);
        }
        catch (Exception e) {

            // Log
            Log.d("VALSAVEL", "DateConvertFail");
        }
        return result;
    }

    /**
     * On failure this logs and falls back to the current time, so callers always get a Date.
     */
    public static Date convertStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        Date result;

        try {

            // Convert date
            result = dateFormat.parse(dateString);
        }
        catch (Exception e) {

            Log.d("VALSAVEL", "DateConvertFail");
            result = new Date();
        }
        return result;
    }

    /**
     * Jumping to day 1 before adding a month avoids clamping. From Jan 31 this gives Jan 1, then
     * Feb 1, then Jan 31. Adding the month first would clamp to Feb 28, and one day back would
     * give Feb 27. Time of day is kept.
     */
    public static Date getLastDateInTheMonthOfDate (Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Move to first day of the month
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // Move one month ahead
        cal.add(Calendar.MONTH, 1);

        // Move one day back
        cal.add(Calendar.DAY_OF_MONTH, -1);

        // Get new date as return date
        return cal.getTime();
    }

    public static Date getFirstDateInTheMonthOfDate (Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Move to first day of the month
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // Get new date as return date
        return cal.getTime();
    }

    /**
     * The first day of the week comes from the default locale, for example Monday or Sunday. Time
     * of day is kept.
     */
    public static Date getFirstDateInTheWeekOfDate (Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Move to first day of the week
        cal.set(Calendar.DAY_OF_WEEK,cal.getFirstDayOfWeek());

        // Get new date as return date
        return cal.getTime();
    }

    /**
     * With weeks starting Monday, Wed 10 goes to Wed 17, then Mon 15, then Sun 14, the last day of
     * the original week.
     */
    public static Date getLastDateInTheWeekOfDate (Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Move one week ahead
        cal.add(Calendar.DATE, 7);

        // Move to first day of next week
        cal.set(Calendar.DAY_OF_WEEK,cal.getFirstDayOfWeek());

        // Move one day back
        cal.add(Calendar.DATE, -1);

        // Get new date as return date
        return cal.getTime();
    }

    /**
     * Week numbering depends on the default locale's first day of week and minimal days in the
     * first week.
     */
    public static int getWeekNumberOfDate (Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    public static String getMonthNameOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Get month
        int month = cal.get(Calendar.MONTH);

        // Get month names
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        return (month >= 0 && month <= 12 ) ? months[cal.get(Calendar.MONTH)] : "";
    }

    /**
     * Gives local midnight, so dates on the same day compare equal.
     */
    public static Date getDateWithoutTime (Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);

        // Clear the time
        cal.clear(Calendar.MILLISECOND);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MINUTE);
        // Clearing HOUR alone keeps the hour of day, so reset it explicitly
        cal.set(Calendar.HOUR_OF_DAY, 0);

        // Return date object
        return cal.getTime();
    }

    /**
     * Only hours and minutes are output, and hours wrap modulo 24. For example, 26 h 30 min gives
     * "02:30".
     */
    public static String getDifferenceBetweenTwoDates (Date startDate, Date stopDate) {
        long diff = stopDate.getTime() - startDate.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);

        String result = "";

        // Hours
        if (diffHours < 10) {
            result = result + "0" + diffHours + ":";
        }
        else {
            result = result + diffHours + ":";
        }
        // Minutes
        if (diffMinutes < 10) {
            result = result + "0" + diffMinutes + "";
        }
        else {
            result = result + diffMinutes + "";
        }

        return result;
    }
}
