// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// the sign-in settings (app key, redirect URL, scope), which the stand-in does not need.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
