// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// it stands in for the Weibo sign-in (SSO or web). No Weibo account is signed in unless a test's
// own call to setAuthorisedAccount set one: authorize then answers onCancel(), as if the user had
// closed the sign-in page; with an account it answers onComplete with that account's uid, token
// and expires_in=3600. Answers are posted to the main looper, like the SDK's callback.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** uid, token, screen_name, avatar_large of the signed-in account, or null. */
    private static volatile String[] account;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Test hook: the Weibo account that sign-in authorises; a null uid clears it. */
    public static void setAuthorisedAccount(String uid, String token, String screenName,
                                            String avatarLarge) {
        account = uid == null ? null : new String[]{uid, token, screenName, avatarLarge};
    }

    /** The account set by setAuthorisedAccount as {uid, token, screenName, avatarLarge}, or null. */
    public static String[] authorisedAccount() {
        return account;
    }

    public void authorize(final WeiboAuthListener listener) {
        final String[] a = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (a == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", a[0]);
                values.putString("access_token", a[1]);
                values.putString("expires_in", "3600");
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers without an SSO activity, so there is no result to route. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
