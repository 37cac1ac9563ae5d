/*
 * Shared names and codes for Intent extras, activity request codes, event action values and export
 * file naming. Being interface fields, every one is implicitly public, static and final, so each
 * is a compile-time constant that callers can use in switch cases.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.helper;

public interface Constants {
    public static String EXTRA_INFO_CONTENT = "content";
    public static String INFO_STATE_USAGE = "usage";

    public static int EVENT_ACTION_REMOVE = 10;
    public static int EVENT_ACTION_EDIT = 11;

    public static int INTENT_REQUEST_SELECTED_CATEGORY_GROUP = 1000;
    public static int INTENT_REQUEST_SELECTED_CATEGORY = 1001;
    public static int INTENT_REQUEST_CATEGORY_EDIT = 1002;
    public static int INTENT_REQUEST_CATEGORY_GROUP_EDIT = 1003;
    public static int INTENT_REQUEST_CHANGE_PASSWORD = 1004;
    public static int INTENT_REQUEST_CHANGE_EVENT = 1005;

    /**
     * Extra keys are grouped by what they carry: events, categories, category groups and the start
     * and end dates of a journal range.
     */
    public static String EXTRA_EVENT_ACTION = "event_action";
    public static String EXTRA_EVENT_OBJECT = "event_object";
    public static String EXTRA_CATEGORY_OBJECT = "category_object";
    public static String EXTRA_CATEGORY_ID = "category_id";
    public static String EXTRA_CATEGORY_GROUP_OBJECT = "categorygroup_object";
    public static String EXTRA_CATEGORY_GROUP_TITLE = "categorygroup_title";
    public static String EXTRA_CATEGORY_GROUP_ID = "categorygroup_id";
    public static String EXTRA_JOURNAL_START_DATE = "journal_start_date";
    public static String EXTRA_JOURNAL_END_DATE = "journal_end_date";

    public static String EXPORT_FILE_NAME = "Zeitspeicher-export";
    public static String FILE_TYPE_CSV = "csv";
    public static String FILE_TYPE_PDF = "pdf";

    public static int INTENT_REQUEST_FROM_OVERVIEW_FRAGMENT = 1005;
}
