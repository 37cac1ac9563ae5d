/*
 * Turns Date values into the display and API strings the app uses, all with German locale, and
 * turns second counts into duration text. Each formatter builds a fresh SimpleDateFormat per call,
 * so the methods share no state. Null dates give an empty string, except in getApiDateString,
 * which gives null.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

import android.text.TextUtils;

import at.valsavel.arbeiterkammer.zeitspeicher.api.ApiConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarUtil {
    /**
     * Zeroes seconds and milliseconds in the default time zone, so 10:15:42.500 becomes
     * 10:15:00.000.
     */
    public static Date getDateWithoutSeconds(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Uses the API date pattern and returns null rather than an empty string for a null date.
     */
    public static String getApiDateString(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                ApiConstants.API_DATEFORMAT,
                Locale.GERMAN
        );
        String dateString = null;
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    public static String getFormattedDateTime(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "dd.MM.yyyy HH:mm",
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    public static String getFormattedDate(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "dd.MM.yyyy",
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    public static String getFormattedShortDate(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "dd.MM.yy",
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    public static String getFormattedTime(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "HH:mm",
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    /**
     * EEEE puts the full German weekday name before the date.
     */
    public static String getFormattedStartDate(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "EEEE, dd.MM.yyyy" ,
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    /**
     * Time comes first, then the date, separated by " | ".
     */
    public static String getFormattedEventDate(Date someDate) {
        DateFormat df = new SimpleDateFormat(
                "HH:mm | dd.MM.yyyy",
                Locale.GERMAN
        );
        String dateString = "";
        if(someDate != null) {
            dateString = df.format(someDate);
        }
        return dateString;
    }

    /**
     * month is 1-based: 1 gives "Januar" and 12 gives "Dezember", since the -1 converts to
     * Calendar's 0-based months.
     */
    public static String getMonthName(int month) {
        Calendar cal = Calendar.getInstance();
        // The first of the month keeps a short month from rolling over into the next one.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);
        DateFormat df = new SimpleDateFormat(
                "MMMM",
                Locale.GERMAN
        );
        return df.format(cal.getTime());
    }

    /**
     * interval is in seconds and must not be null, since it is unboxed. Hours do not wrap at 24
     * and leftover seconds are dropped, so 3725 gives "01:02" and 90000 gives "25:00".
     */
    public static String getDuration(Long interval) {
        Integer hours = (int) (interval / (60 * 60));
        Integer minutes = (int) ((interval % (60 * 60)) / 60);
        Integer seconds = (int) (interval % (60 * 60)) % 60;

        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Only non-zero hour and minute parts are listed, and seconds appear only when both are zero.
     * So 3725 gives "1h 2m", 3605 gives "1h", 45 gives "45s" and 0 gives "0s".
     */
    public static String getDurationForJournal(Long interval) {
        Integer hours = (int) (interval / (60 * 60));
        Integer minutes = (int) ((interval % (60 * 60)) / 60);
        Integer seconds = (int) (interval % (60 * 60)) % 60;

        List<String> data = new ArrayList<>();
        if(hours > 0) {
            data.add(hours + "h");
        }
        if(minutes > 0) {
            data.add(minutes + "m");
        }
        if(hours == 0 && minutes == 0) {
            data.add(seconds + "s");
        }
        return TextUtils.join(" ", data);
    }
}
