/**
 * Build configuration constants, as the Android build generates them.
 */
package at.valsavel.arbeiterkammer.zeitspeicher;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "at.valsavel.arbeiterkammer.zeitspeicher";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "standalone";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
