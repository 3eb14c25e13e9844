// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// the API object that WXAPIFactory makes.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** The API level of the installed WeChat, 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    /** Hands the answer that WeChat started the app with to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
