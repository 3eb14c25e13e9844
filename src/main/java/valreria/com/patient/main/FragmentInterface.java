/*
 * Page-level contract each BaseFragment meets: previous-page and argument links, key and back
 * handling, data delivery, and resume and pause hooks tied to the shown page.
 */
package valreria.com.patient.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface FragmentInterface {
	void setPreFragment(BaseFragment src);

	BaseFragment getPreFragment();

	int getPageNumber();

	void setArg(Bundle arg);

	Bundle getArg();

	Bundle getBackArg();

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean canBack();

	int getCurrentShowPage();

	boolean isActivityShowing();

	boolean onReceiveData(Intent data);

	void onRealResume();
	void onRealPause();

	boolean isShowing();
}
