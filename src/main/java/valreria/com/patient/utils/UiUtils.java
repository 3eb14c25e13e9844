/*
 * Static screen helpers: they turn a request error into a toast, show a ProgressDialogFragment
 * that replaces an earlier one, check for a signed-in user, convert dp to pixels, slide a panel in
 * and show or hide the soft keyboard. Most toast paths end in showToast(Context, String), which
 * decides which thread shows the toast.
 */
package valreria.com.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import valreria.com.patient.App;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.widget.ProgressDialogFragment;

/**
 * Toasts, the loading dialog, the soft keyboard and small view helpers.
 */
public class UiUtils {

    private static final String DEFAULT_PROGRESS_MSG = "加载中...";

    private UiUtils() {
    }

    /**
     * Shows a request's error as a toast: its message, or a network hint for an IOException.
     */
    public static void dealError(Context context, Throwable throwable) {
        String msg;
        // The IOException test comes first, so a network failure shows the fixed network hint even
        // when it carries a message of its own; a null throwable gets the generic text.
        if (throwable instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else if (throwable == null || TextUtils.isEmpty(throwable.getMessage())) {
            msg = "请求失败";
        } else {
            msg = throwable.getMessage();
        }
        showToast(context, msg);
    }

    public static ProgressDialogFragment showProgressDialog(Activity activity, String msg) {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(msg);
        // Uses the framework fragment manager to match ProgressDialogFragment's framework
        // DialogFragment base; every dialog is shown under the same tag.
        dialog.show(activity.getFragmentManager(), "progress_dialog");
        return dialog;
    }

    /**
     * Dismisses the previous dialog (may be null) before showing a new one.
     */
    public static ProgressDialogFragment showProgressDialog(Activity activity, String msg,
                                                            ProgressDialogFragment previous) {
        if (previous != null) {
            // dismiss goes through dismissAllowingStateLoss, so replacing a dialog also works
            // after the activity has saved its state.
            previous.dismiss();
        }
        return showProgressDialog(activity, msg);
    }

    public static ProgressDialogFragment showProgressDialog(Activity activity,
                                                            ProgressDialogFragment previous) {
        return showProgressDialog(activity, DEFAULT_PROGRESS_MSG, previous);
    }

    /**
     * @return true when a user is signed in; otherwise shows a tip and returns false
     */
    public static boolean checkTokenAndShowTips(Activity activity) {
        // Being signed in is judged only by a non-empty token in AccountManager.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            return true;
        }
        showToast(activity, "请先登录");
        return false;
    }

    /**
     * Shows a short toast; from another thread it is posted to the main thread.
     */
    public static void showToast(final Context context, final String msg) {
        // Toast.makeText needs a looper thread, so off the main thread the toast is posted there;
        // the context must still be usable when the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(String msg) {
        showToast(App.getApp(), msg);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, giving 5 rather than the truncated 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows a hidden panel, sliding it up from its own bottom edge into place.
     */
    public static void animateView(View view) {
        // The view is made visible first, or the slide would run on a view that cannot be seen.
        view.setVisibility(View.VISIBLE);
        // Y runs from 1 to 0 of the view's own height, so the view starts one full height below
        // its place and ends in it after 200 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public static void showKeyBoard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // requestFocus above makes this field the focused one before the keyboard is asked for.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the request still
        // targets this window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
