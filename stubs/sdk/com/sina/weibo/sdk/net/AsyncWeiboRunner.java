// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// it stands in for the Weibo open API server and never opens a connection. It answers the two
// requests the app makes, on the main looper: users/show.json with the profile of the account set
// by SsoHandler.setAuthorisedAccount when the request's access_token and uid are that account's,
// and oauth2/revokeoauth2 with {"result":"true"}. Anything else, or another token, gets
// onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * The httpMethod argument is ignored here, and so is any other request parameter: the answer
     * depends on the URL and on the token and uid alone. The SDK sends a real request with that
     * method.
     */
    public void requestAsync(String url, WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        final String response = answer(url, params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.startsWith("!")) {
                    listener.onWeiboException(new WeiboException(response.substring(1)));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    /** The server's reply; a leading "!" marks an error message. */
    private static String answer(String url, WeiboParameters params) {
        if (url.endsWith("oauth2/revokeoauth2")) {
            return "{\"result\":\"true\"}";
        }
        if (!url.endsWith("users/show.json")) {
            return "!unsupported request: " + url;
        }
        String[] a = SsoHandler.authorisedAccount();
        if (a == null || a[1] == null || !a[1].equals(params.get("access_token"))
                || !a[0].equals(params.get("uid"))) {
            return "!invalid_access_token";
        }
        // The profile holds only id, idstr, screen_name and avatar_large. Weibo's users/show.json
        // reply carries many more fields.
        return "{\"id\":" + JSONObject.quote(a[0]) + ",\"idstr\":" + JSONObject.quote(a[0])
                + ",\"screen_name\":" + JSONObject.quote(a[2])
                + ",\"avatar_large\":" + JSONObject.quote(a[3]) + "}";
    }
}
