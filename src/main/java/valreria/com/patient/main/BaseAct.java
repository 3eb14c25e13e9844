package valreria.com.patient.main;

/**
 * Base of the main.* screens. It is a support FragmentActivity because BaseFragmentActivity
 * needs the support fragment manager.
 */
public class BaseAct extends android.support.v4.app.FragmentActivity {
}
