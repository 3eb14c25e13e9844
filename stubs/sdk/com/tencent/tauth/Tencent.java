// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served;
// it stands in for QQ sign-in and QQ / Qzone share, with no QQ app and no network.
// Sign-in: no QQ account is signed in unless a test's own call to setAuthorisedAccount set one;
// login then answers onCancel(), else onComplete with a JSONObject {openid, access_token,
// expires_in:"7776000"} and the instance holds that session. Share: shareToQQ / shareToQzone
// only record the Bundle (lastShare, lastShareTarget "qq" / "qzone") and answer onComplete with
// {"ret":0}, a completed share; nothing is sent anywhere. Answers are posted to the main looper.
// createInstance returns a new instance, with no session, on every call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tencent {
    /** openId, accessToken, nickname, avatarUrl of the signed-in account, or null. */
    private static volatile String[] account;

    /** The Bundle of the last share, and "qq" or "qzone" for where it went (tests read them). */
    public static volatile Bundle lastShare;
    public static volatile String lastShareTarget;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Test hook: the QQ account that sign-in authorises; a null openId clears it. */
    public static void setAuthorisedAccount(String openId, String accessToken, String nickname,
                                            String avatarUrl) {
        account = openId == null ? null : new String[]{openId, accessToken, nickname, avatarUrl};
    }

    /** The account set by setAuthorisedAccount as {openId, accessToken, nickname, avatarUrl}, or null. */
    public static String[] authorisedAccount() {
        return account;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String[] a = account;
        if (a != null) {
            qqToken.setAccessToken(a[1], "7776000");
            qqToken.setOpenId(a[0]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (a == null) {
                    listener.onCancel();
                    return;
                }
                // Only openid, access_token and expires_in are given here. QQ's login reply also
                // carries ret, pay_token, pf and pfkey. 7776000 seconds is 90 days.
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("openid", a[0]);
                res.put("access_token", a[1]);
                res.put("expires_in", "7776000");
                listener.onComplete(new JSONObject(res));
            }
        });
        return 0;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /** Sign-in answers without a QQ activity, so there is no activity result to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private static void share(String target, Bundle params, final IUiListener listener) {
        lastShare = params;
        lastShareTarget = target;
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("ret", 0);
                listener.onComplete(new JSONObject(res));
            }
        });
    }

    /** Delivers an answer on the main looper, as the SDK's callbacks arrive. */
    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
