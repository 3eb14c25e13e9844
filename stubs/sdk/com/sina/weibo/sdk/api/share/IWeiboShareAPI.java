// Stand-in for the Sina Weibo Android SDK, old 3.x API (com.sina.weibo.sdk), which is not served;
// the share API that WeiboShareSDK.createWeiboAPI returns.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
    /** Whether an installed Weibo app can take the request directly. */
    boolean isWeiboAppSupportAPI();

    boolean registerApp();

    /** Sends through the installed Weibo app. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Sends through the web share page with a signed-in user's token. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                        String token, WeiboAuthListener listener);
}
