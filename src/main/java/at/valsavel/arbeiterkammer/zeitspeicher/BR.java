/*
 * Fixed integer ids, one per bindable property name, that generated binding code uses to refer to
 * properties. _all uses 0 to mean every property. categoryGroup and categorygroup are separate ids
 * because names are case-sensitive.
 */
package at.valsavel.arbeiterkammer.zeitspeicher;

/**
 * BR aka "B"inding "R"esources
 */
public class BR {
    public static final int _all = 0;
    public static final int auth = 1;
    public static final int category = 2;
    public static final int categoryGroup = 3;
    public static final int categoryGroupName = 4;
    public static final int categoryName = 5;
    public static final int categorygroup = 6;
    public static final int endDate = 7;
    public static final int event = 8;
    public static final int group = 9;
    public static final int password = 10;
    public static final int register = 11;
    public static final int selectable = 12;
    public static final int startDate = 13;
    public static final int user = 14;
}
