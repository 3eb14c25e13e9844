/*
 * Hosts an array of BaseFragment pages in one container, showing one at a time, and answers their
 * requests through OnAction and OnSyncAction. Subclasses supply the pages and the container id.
 * switchFragment hides the current page and adds or shows the new one, keeping currentPage, which
 * fragments compare against their page number. isShowing follows the activity's resume and pause.
 */
package valreria.com.patient.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

public abstract class BaseFragmentActivity extends BaseAct implements BaseFragmentActivityInterface, BaseFragment.OnActionListener {
	/**
	 * Negative action codes; only ACTION_SWITCH_SCREEN, ACTION_GET_CURRENT_PAGE and
	 * ACTION_GET_ACTIVITY_SHOWING are acted on here.
	 */
	public final static int ACTION_RETURN = -1;
	public final static int ACTION_SWITCH_SCREEN = -2;
	public final static int ACTION_GET_CURRENT_PAGE = -3;
	public final static int ACTION_GET_ACTIVITY_SHOWING = -4;

	protected BaseFragment[] fragments;
	protected BaseFragment currentFragment;
	protected int currentPage = 0;
	protected boolean isShowing = false;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = getFragments();
		// After a restore, fragments the system re-added are removed, looked up by tags 0 to n-1.
		// switchFragment tags by page number, so the two match where page numbers equal array
		// indexes.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (f != null) {
					transaction.remove(f);
				}
			}
			transaction.commit();
		}
	}

	public void switchFragment(BaseFragment fragment, boolean isBack, Bundle arg) {
		if (fragment == null) {
			fragment = fragments[0];
		}
		// A repeat switch to the shown fragment changes nothing, not even its arguments.
		if (!fragment.equals(currentFragment)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			if (currentFragment != null) {
				transaction.hide(currentFragment);
				currentFragment.onRealPause();
			}
			fragment.setArg(arg);
			// A fragment added for the first time gets onRealResume from its own onResume instead,
			// which runs after the commit, once currentPage below is updated.
			if (!fragment.isAdded()) {
				transaction.add(getContainerRes(), fragment, String.valueOf(fragment.getPageNumber()));
			} else {
				transaction.show(fragment);
				fragment.onRealResume();
			}
			transaction.commitAllowingStateLoss();
			// A back switch keeps the target's recorded previous fragment instead of pointing it
			// at the page being left.
			if (!isBack) {
				fragment.setPreFragment(currentFragment);
			}
			currentFragment = fragment;
			currentPage = fragment.getPageNumber();

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void OnAction(int page, int action, int code, Bundle arg, BaseFragment.OnActionResultListener resultListener) {
		switch (action) {
		case ACTION_SWITCH_SCREEN:
			// code is the index into fragments, not a page number.
			switchFragment(fragments[code], false, arg);
			break;
		}
	}

	@Override
	public Bundle OnSyncAction(int page, int action, Bundle arg) {
		Bundle bundle = new Bundle();
		switch (action) {
		case ACTION_GET_CURRENT_PAGE:
			bundle.putInt("page", currentPage);
			break;
		case ACTION_GET_ACTIVITY_SHOWING:
			bundle.putBoolean("isShowing", isShowing);
			break;
		}
		return bundle;
	}

	@Override
	public void onAttachFragment(android.support.v4.app.Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	public void sendDataToFragment(Intent data) {
        for (BaseFragment f : fragments) {
            if (f.onReceiveData(data)) {
                return;
            }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
	}

	public boolean isActivityShowing() {
		return isShowing;
	}

}
