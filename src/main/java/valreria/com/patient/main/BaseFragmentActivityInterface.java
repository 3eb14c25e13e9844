/*
 * Supplies the page fragments and the container view id that BaseFragmentActivity uses.
 */
package valreria.com.patient.main;

public interface BaseFragmentActivityInterface {
	BaseFragment[] getFragments();
	int getContainerRes();
}
