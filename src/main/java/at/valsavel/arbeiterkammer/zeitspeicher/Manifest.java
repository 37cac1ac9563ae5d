/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package at.valsavel.arbeiterkammer.zeitspeicher;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "at.valsavel.zeitspeicher.permission.C2D_MESSAGE";
  }
}
