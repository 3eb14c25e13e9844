package valreria.com.patient.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;
import valreria.com.patient.App;
import valreria.com.patient.data.entity.User;

/**
 * The signed-in user, kept across runs as JSON in the "account" preferences.
 */
public class AccountManager {

    private static final AccountManager sInstance = new AccountManager();
    private static final String KEY_USER = "user";

    /**
     * Read lazily from preferences; reading again is decided by mLoadedFor, not by mUser being
     * null.
     */
    private User mUser;
    /** The App whose preferences mUser was read from; a new App (a new run) reads them again. */
    private App mLoadedFor;

    public static AccountManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return App.getApp().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null. */
    public synchronized User getUser() {
        // Compared by identity, so a new App instance forces a fresh read even when a user is
        // cached.
        if (mLoadedFor != App.getApp()) {
            mLoadedFor = App.getApp();
            String json = prefs().getString(KEY_USER, null);
            mUser = json == null ? null : new Gson().fromJson(json, User.class);
        }
        return mUser;
    }

    public synchronized void saveUser(User user) {
        // apply() writes in the background; setting mUser at once lets the next getUser see the
        // new user before the disk write ends.
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        mUser = user;
        mLoadedFor = App.getApp();
    }

    /** The session token of the signed-in user, or null. */
    public String getToken() {
        User user = getUser();
        return user == null ? null : user.token;
    }

    /**
     * mLoadedFor is set so getUser does not reread preferences that may still hold the old user.
     */
    public synchronized void clearUser() {
        prefs().edit().remove(KEY_USER).apply();
        mUser = null;
        mLoadedFor = App.getApp();
    }

    /** Registers the signed-in user's patient id as the push alias. */
    public void startPush() {
        // With nobody signed in this does nothing; no alias is set or cleared.
        User user = getUser();
        if (user != null) {
            JPushInterface.setAlias(App.getApp(), user.patientId, null);
        }
    }
}
