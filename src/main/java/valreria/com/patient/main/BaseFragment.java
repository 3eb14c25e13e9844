/*
 * Base fragment for pages swapped by BaseFragmentActivity, which it reaches through the
 * OnActionListener taken from the host activity in onAttach. Page state is asked of the activity
 * with OnSyncAction. onResume and onPause are passed on as onRealResume and onRealPause only for
 * the fragment whose page number is the activity's current page. It also keeps the previous
 * fragment and an argument bundle for the activity to set.
 */
package valreria.com.patient.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public abstract class BaseFragment extends Fragment implements FragmentInterface {
	private BaseFragment mPreFragment;
	private Bundle mArg;
    protected OnActionListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnActionListener, or this cast throws.
		mListener = (OnActionListener) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: with current page 2, only the fragment whose getPageNumber is 2 gets
		// onRealResume, and hidden pages stay quiet.
		if (getCurrentShowPage() == getPageNumber()) {
			onRealResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getCurrentShowPage() == getPageNumber()) {
			onRealPause();
		}
	}

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onReceiveData(Intent data) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean canBack() {
		return false;
	}

	@Override
	public void onRealResume(){

	}

	@Override
	public void onRealPause(){

	}

	@Override
	public final void setPreFragment(BaseFragment fragment) {
		mPreFragment = fragment;
	}

	@Override
	public final BaseFragment getPreFragment() {
		return mPreFragment;
	}

	@Override
	public final void setArg(Bundle arg) {
		mArg = arg;
	}

	@Override
	public final Bundle getArg() {
		return mArg;
	}

	@Override
	public Bundle getBackArg() {
		return null;
	}

	@Override
	public final int getCurrentShowPage() {
		// -1 is returned while there is no listener yet, before onAttach.
		int page = -1;
		if (mListener != null) {
			Bundle bundle = mListener.OnSyncAction(this.getPageNumber(), BaseFragmentActivity.ACTION_GET_CURRENT_PAGE, null);
			page = bundle.getInt("page");
		}
		return page;
	}

	@Override
	public final boolean isActivityShowing() {
		boolean isShowing = false;
		if (mListener != null) {
			Bundle bundle = mListener.OnSyncAction(this.getPageNumber(), BaseFragmentActivity.ACTION_GET_ACTIVITY_SHOWING, null);
			isShowing = bundle.getBoolean("isShowing");
		}
		return isShowing;
	}

	@Override
	public boolean isShowing() {
		// True only when this is the current page and the host activity is between onResume and
		// onPause.
		return (getCurrentShowPage() == getPageNumber()) && isActivityShowing();
	}

	public interface OnActionListener {
		void OnAction(int page, int action, int code, Bundle arg, OnActionResultListener resultListener);
        Bundle OnSyncAction(int page, int action, Bundle arg);
	}

	public interface OnActionResultListener {
		void notifyResult(int page, Bundle arg);
	}
}
