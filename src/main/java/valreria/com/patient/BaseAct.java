/*
 * Empty Activity subclass that the login screen extends; it adds no behavior.
 */
package valreria.com.patient;

import android.app.Activity;

public class BaseAct extends Activity {
}
