package valreria.com.patient.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import valreria.com.patient.App;
import valreria.com.patient.R;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.entity.Article;

/**
 * Article links, network state, third-party app ids, the search history and the update check.
 */
public class CommonUtils {

    private static final String PREFS_NAME = "valreria_common";
    private static final String KEY_HISTORY_KEYWORD = "history_keyword";

    /**
     * Handed out as is: callers change this list in place and pass it back to saveHistoryKeyword.
     */
    private static ArrayList<String> sHistoryKeyword;
    /** The App whose preferences sHistoryKeyword was read from; a new App (a new run) reads them again. */
    private static App sHistoryLoadedFor;

    private CommonUtils() {
    }

    /**
     * @param type 1 for the page shown in the article's WebView (with the session token, as the
     *             WebView sends no token header), anything else for the share link
     */
    public static String getUrl(Article article, int type) {
        // server_url must end with "/". For article a101 the share link is server_url followed by
        // "share/article/a101".
        String serverUrl = App.getApp().getString(R.string.server_url);
        if (type == 1) {
            return serverUrl + "article/" + article._id + "/page?token=" + AccountManager.getInstance().getToken();
        }
        return serverUrl + "share/article/" + article._id;
    }

    public static boolean isNetworkAvailable() {
        // getActiveNetworkInfo gives null when there is no active network, hence the null check.
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getQQID() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getWechatID() {
        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * @return the saved search keywords, newest first; empty when none are saved. The same list on
     * each call, read once, so what one screen adds in place another saves.
     */
    public static ArrayList<String> getHistoryKeyword() {
        // Compared by identity, so only the App of the current run counts as loaded.
        if (sHistoryLoadedFor == App.getApp()) {
            return sHistoryKeyword;
        }
        sHistoryLoadedFor = App.getApp();
        // The list is cached before parsing, so a failed parse still leaves an empty list cached
        // for this run.
        ArrayList<String> keywords = sHistoryKeyword = new ArrayList<String>();
        String saved = getPrefs().getString(KEY_HISTORY_KEYWORD, null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    keywords.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A malformed saved value gives an empty history, dropping entries already added,
                // rather than an error.
                keywords.clear();
            }
        }
        return keywords;
    }

    public static void saveHistoryKeyword(ArrayList<String> keywords) {
        // Saved in list order, so the newest stays first. An empty list saves "[]". apply() writes
        // in the background.
        getPrefs().edit().putString(KEY_HISTORY_KEYWORD, new JSONArray(keywords).toString()).apply();
    }

    /**
     * Opens the app's page in the app market.
     */
    public static void checkUpdate(Activity activity) {
        // When no market app is installed, startActivity throws ActivityNotFoundException, which
        // becomes a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(activity, "未找到应用市场");
        }
        // Set even when no market was found, so the check counts as done either way.
        App.getApp().setUpdateChecked(true);
    }

    private static SharedPreferences getPrefs() {
        return App.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
