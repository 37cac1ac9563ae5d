/*
 * Names three SimpleDateFormat patterns; toString returns the bare pattern, which DateHelper's
 * overloads taking this enum pass on for parsing and formatting.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.widget.helper;

public enum DateHelperFormat {
    dayMonthYear("dd.MM.yyyy"),
    yearMonthDay("yyyy-MM-dd"),
    dayMonthYearHoursMinutes("dd.MM.yyyy HH:mm");

    private final String formatString;

    DateHelperFormat(String format) {
        this.formatString = format;
    }

    @Override
    public String toString() {
        return this.formatString;
    }
}
