package valreria.com.patient.login.weibo;

import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import valreria.com.patient.App;

public class WeiBoLogin {
    private Oauth2AccessToken mAccessToken;
    private static WeiBoLogin mWeiBoLogin;

    private WeiBoLogin() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    static synchronized WeiBoLogin getInstance() {
        if (null == mWeiBoLogin) {
            mWeiBoLogin = new WeiBoLogin();
        }
        return mWeiBoLogin;
    }

    /**
     * Loads the saved Weibo token; a still valid session is logged without the token itself.
     */
    public void init() {
        mAccessToken = WeiboTokenKeeper.readAccessToken(App.getApp());
        if (mAccessToken.isSessionValid()) {
            Log.e("xie", "token: valid");
        }
    }
}
