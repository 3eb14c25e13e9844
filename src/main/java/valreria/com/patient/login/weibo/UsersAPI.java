package valreria.com.patient.login.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo users API: reads a user's profile with an access token.
 */
public class UsersAPI {

    /**
     * Absolute URL, so no base path applies.
     */
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    private final Context mContext;
    private final String mAppKey;
    /**
     * The token string is read from this object on every call to show.
     */
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * Requests the profile of uid; the JSON reply goes to listener.onComplete.
     */
    public void show(long uid, RequestListener listener) {
        // The app key goes into the parameters as well as the access token.
        WeiboParameters params = new WeiboParameters(mAppKey);
        // The numeric uid is sent as its decimal string.
        params.put("uid", String.valueOf(uid));
        params.put("access_token", mAccessToken.getToken());
        // Returns at once; the answer or error arrives through the listener.
        new AsyncWeiboRunner(mContext).requestAsync(URL_USERS_SHOW, params, "GET", listener);
    }
}
