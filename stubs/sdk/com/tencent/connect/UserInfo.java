// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which is not served;
// it stands in for the QQ profile request (get_user_info). When the QQToken's openid and access
// token are those of the account set by Tencent.setAuthorisedAccount, it answers onComplete with
// {"ret":0, "nickname", "figureurl_qq_2": avatar URL}; otherwise onError. Answers are posted to
// the main looper; no network.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String[] a = Tencent.authorisedAccount();
        final boolean valid = a != null && a[0].equals(token.getOpenId())
                && a[1] != null && a[1].equals(token.getAccessToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(-1, "access token check failed", null));
                    return;
                }
                // Only ret, nickname and figureurl_qq_2 are given here. QQ's get_user_info reply
                // also carries msg, gender and the other avatar sizes.
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("ret", 0);
                res.put("nickname", a[2]);
                res.put("figureurl_qq_2", a[3]);
                listener.onComplete(new JSONObject(res));
            }
        });
    }
}
