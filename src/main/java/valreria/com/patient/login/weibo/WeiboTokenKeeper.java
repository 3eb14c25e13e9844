/*
 * Saves a Weibo OAuth token's uid, token string and expiry into a private SharedPreferences file,
 * and rebuilds a token from that file. writeAccessToken stores under the same three keys that
 * readAccessToken later reads.
 */
package valreria.com.patient.login.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the Weibo SDK's preferences file.
 */
public class WeiboTokenKeeper {

    /**
     * Both methods open this one file by name; renaming it would leave tokens already written out
     * of reach.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * The value is whatever getExpiresTime returns, handed back unchanged through setExpiresTime
     * on read.
     */
    private static final String KEY_EXPIRES_IN = "expires_in";

    private WeiboTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing, so any earlier saved token stays in place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes to disk before returning, so the values are stored once this method ends.
        editor.commit();
    }

    /**
     * @return the saved token; an empty one (not a valid session) when nothing is saved
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings and zero, so a file that was never written still
        // yields a token object rather than null.
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }
}
