package android.databinding;

/**
 * Generated helper for bindings that read boxed values: null turns into the primitive default.
 */
public class DynamicUtil {
    public static boolean safeUnbox(java.lang.Boolean boxed) {
        return boxed == null ? false : (boolean)boxed;
    }
}
