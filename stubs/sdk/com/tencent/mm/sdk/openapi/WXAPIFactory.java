// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// it makes the WeChat API object. WeChat is not installed (getWXAppSupportAPI() is 0, so the app
// refuses WeChat Pay) unless a test's own call to setInstalledApiLevel set a level. sendReq only
// records the request in sentRequests and returns true: nothing is sent anywhere, and no answer
// (sign-in code, share or payment result) ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** Every request passed to sendReq, oldest first (tests read and clear it). */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<>();

    private static volatile int installedApiLevel;

    /** Test hook: the API level the installed WeChat reports; 0 (the default) means not installed. */
    public static void setInstalledApiLevel(int level) {
        installedApiLevel = level;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installedApiLevel;
            }
        };
    }
}
