// Stand-in for the WeChat open SDK in its old package (com.tencent.mm.sdk), which is not served;
// it makes the WeChat API object. WeChat is not installed (getWXAppSupportAPI() is 0, so the app
// refuses WeChat Pay) unless a test's own call to setInstalledApiLevel set a level. sendReq records
// the request in sentRequests and returns true; nothing is sent anywhere. As WeChat does, it
// answers a sign-in request by starting the app's wxapi.WXEntryActivity, and a pay request by
// starting wxapi.WXPayEntryActivity, with the answer that handleIntent reads back (posted to the
// main looper). Sign-in answers cancelled unless a test's own call to setAuthorisedCode set the
// code of an authorised account; pay answers cancelled unless a test's own call to setPayErrCode
// set ERR_OK. A share gets no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_AUTH_CODE = "wxapi_auth_code";

    /** Every request passed to sendReq, oldest first (tests read and clear it). */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<>();

    private static volatile int installedApiLevel;
    private static volatile String authorisedCode;
    private static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Test hook: the API level the installed WeChat reports; 0 (the default) means not installed. */
    public static void setInstalledApiLevel(int level) {
        installedApiLevel = level;
    }

    /** Test hook: the sign-in code of the account the user authorises; null (the default) cancels. */
    public static void setAuthorisedCode(String code) {
        authorisedCode = code;
    }

    /** Test hook: the errCode of WeChat Pay's answer; ERR_USER_CANCEL is the default. */
    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                if (req instanceof SendAuth.Req) {
                    String code = authorisedCode;
                    answer("WXEntryActivity", new Intent().putExtra(EXTRA_AUTH_CODE, code).putExtra(EXTRA_ERR_CODE,
                            code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK));
                } else if (req instanceof PayReq) {
                    answer("WXPayEntryActivity", new Intent().putExtra(EXTRA_ERR_CODE, payErrCode));
                }
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installedApiLevel;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.hasExtra(EXTRA_AUTH_CODE)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                } else {
                    resp = new PayResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }

            /** Starts the app's wxapi activity with the answer, as WeChat does on its return. */
            private void answer(String activity, Intent intent) {
                final Context app = context.getApplicationContext();
                final Intent start = intent.setClassName(app, app.getPackageName() + ".wxapi." + activity)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        app.startActivity(start);
                    }
                });
            }
        };
    }
}
