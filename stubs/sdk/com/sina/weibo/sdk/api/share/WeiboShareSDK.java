// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// it makes the share API. No Weibo app is installed (isWeiboAppSupportAPI() is false);
// registerApp() succeeds. Both sendRequest forms only record the request in sentRequests, nothing
// is sent anywhere; the web form (with a token) then answers its listener onComplete(new Bundle())
// on the main looper, as a completed share.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeiboShareSDK {

    /** Every request passed to sendRequest, oldest first (tests read and clear it). */
    public static final List<SendMultiMessageToWeiboRequest> sentRequests =
            new CopyOnWriteArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppSupportAPI() {
                // Fixed here. The real SDK checks the installed Weibo app.
                return false;
            }

            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                sentRequests.add(request);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                                       AuthInfo authInfo, String token,
                                       final WeiboAuthListener listener) {
                sentRequests.add(request);
                // Always completes, while the real web share can also cancel or fail.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(new Bundle());
                    }
                });
                return true;
            }
        };
    }
}
