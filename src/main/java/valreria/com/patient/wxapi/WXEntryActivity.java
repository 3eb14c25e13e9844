/*
 * Receives WeChat's sign-in answer: onCreate hands the launching intent to the WeChat API, which
 * calls onResp. On success the auth code is traded on an io thread for an access token and openid,
 * and then for the user's profile. Those fields become a LoginByThreePartyTask, which
 * LoginActivity.login receives on the main thread. A non-OK answer, or any failure of the two web
 * calls, shows a toast and finishes the activity.
 */
package valreria.com.patient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import valreria.com.patient.LoginActivity;
import valreria.com.patient.R;
import valreria.com.patient.data.HmDataServiceTasks;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.UiUtils;

/**
 * WeChat's answer to the sign-in request that LoginActivity sends. The code is turned into the
 * user's openid, nickname and avatar through WeChat's web API (host: string wechat_api_url), then
 * the app signs in through its own server as it does for QQ and Weibo.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent and calls onResp on this activity; WXPayEntryActivity
        // inherits this step.
        WXAPIFactory.createWXAPI(this, CommonUtils.getWechatID()).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every non-OK code takes this path, with the same toast text.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            UiUtils.showToast(this, "用户取消");
            finish();
            return;
        }
        // The cast relies on the answer being a SendAuth.Resp, which holds here because
        // WXPayEntryActivity overrides onResp.
        final String code = ((SendAuth.Resp) resp).code;
        // fromCallable runs the blocking HTTP calls on Schedulers.io and delivers the task or the
        // error on the main thread, where the login call and toasts must run.
        Observable.fromCallable(new Callable<HmDataServiceTasks.LoginByThreePartyTask>() {
            @Override
            public HmDataServiceTasks.LoginByThreePartyTask call() throws Exception {
                // The first call trades the one-time code for an access token and openid, and the
                // second call needs both to fetch the profile, so the order is fixed.
                JsonObject token = get("sns/oauth2/access_token?appid=" + CommonUtils.getWechatID() + "&secret="
                        + WECHAT_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                JsonObject info = get("sns/userinfo?access_token=" + token.get("access_token").getAsString()
                        + "&openid=" + token.get("openid").getAsString());
                HmDataServiceTasks.LoginByThreePartyTask task = new HmDataServiceTasks.LoginByThreePartyTask();
                // If any of these fields is missing, get returns null and the call throws, which
                // reaches the error action below.
                task.avatar = info.get("headimgurl").getAsString();
                task.nickname = info.get("nickname").getAsString();
                task.openId = info.get("openid").getAsString();
                task.platform = "wechat";
                return task;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HmDataServiceTasks.LoginByThreePartyTask>() {
                    @Override
                    public void call(HmDataServiceTasks.LoginByThreePartyTask task) {
                        // Unlike the error path, nothing here calls finish.
                        LoginActivity.login(WXEntryActivity.this, task);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(WXEntryActivity.this, throwable);
                        // dealError shows the errmsg thrown by get, or the network hint for an
                        // IOException, before the activity closes.
                        finish();
                    }
                });
    }

    /** One call to WeChat's web API; an answer with an errcode fails with its errmsg. */
    private JsonObject get(String path) throws Exception {
        // Each call builds a new OkHttpClient and uses a synchronous execute, so get must run off
        // the main thread.
        Request request = new Request.Builder().url(getString(R.string.wechat_api_url) + path).build();
        JsonObject json = new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(),
                JsonObject.class);
        // The web API reports failures inside the body, so the errcode field decides success; the
        // HTTP status is not checked.
        if (json.has("errcode")) {
            throw new Exception(json.get("errmsg").getAsString());
        }
        return json;
    }
}
