/*
 * Holds the app's push-message permission name as a string constant.
 */
package valreria.com.patient;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "valreria.com.patient.permission.JPUSH_MESSAGE";
  }
}
