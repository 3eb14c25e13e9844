/*
 * Login screen offering QQ and Weibo OAuth sign-in, plus a server login built on a third-party
 * identity. onCreate inflates the layout, binds the views, reads any saved Weibo token and
 * prepares the Weibo SSO handler and the shared Tencent client before click listeners are
 * attached; onClick then routes each button to its flow. QQ results come back through
 * onActivityResult, which hands them to the Tencent SDK so BaseUiListener can fire. Weibo
 * authorization ends in AuthListener, which saves the token and asks UsersAPI for the profile that
 * mListener reports. login() posts an identity to HmDataService and stores the returned session in
 * AccountManager.
 */
package valreria.com.patient.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import valreria.com.patient.App;
import valreria.com.patient.BaseAct;
import valreria.com.patient.R;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.HmDataServiceTasks;
import valreria.com.patient.data.response.LoginRes;
import valreria.com.patient.login.weibo.WeiboUser;
import valreria.com.patient.login.weibo.UsersAPI;
import valreria.com.patient.login.weibo.WeiBoLogin;
import valreria.com.patient.login.weibo.WeiboTokenKeeper;
import valreria.com.patient.utils.UiUtils;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends BaseAct implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these five fields through LoginActivity$$ViewBinder; they
     * are null before that call.
     */
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.qq_login)
    LinearLayout mQqLogin;
    @BindView(R.id.weixin_login)
    LinearLayout mWeixinLogin;
    @BindView(R.id.weibo_login)
    LinearLayout mWeiboLogin;
    @BindView(R.id.content)
    FrameLayout mContent;
    /**
     * Starts as the token stored by WeiboTokenKeeper and is replaced by the one parsed in
     * AuthListener.onComplete.
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * Static, so one Tencent client is shared by every instance of this activity and outlives each
     * of them; onCreate creates it only while it is null, and qqLogin replaces it on every call.
     */
    public static Tencent mTencent;
    /**
     * Receives the QQ login result that onActivityResult forwards; it is created only in the
     * branch that first creates mTencent.
     */
    private BaseUiListener mIUiListener;
    private static WeiBoLogin mWeiBoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView so the ids exist, and setListener below needs the
        // bound fields.
        ButterKnife.bind(this);
        mAccessToken = WeiboTokenKeeper.readAccessToken(App.getApp());
        if (mAccessToken.isSessionValid()) {
        }
        // The Weibo SDK uses this app key and redirect URL when mSsoHandler later authorizes.
        mAuthInfo = new AuthInfo(App.getApp(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                " ");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            mIUiListener = new BaseUiListener();
        }
        initView();
        // Listeners are attached only after binding, and each one routes to onClick.
        setListener();

    }

    private void setListener() {
        mWeiboLogin.setOnClickListener(this);
        mQqLogin.setOnClickListener(this);
        mWeixinLogin.setOnClickListener(this);
        mContent.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_login:
                qqLogin();
                break;
            case R.id.weixin_login:
                // This button starts Weibo SSO authorization, and AuthListener receives the
                // outcome.
                mSsoHandler.authorize(new AuthListener());
                break;
            case R.id.content:
                // A tap on the background content area closes the screen using the login open and
                // close animations.
                overridePendingTransition(R.anim.login_activity_open, R.anim.login_activity_close);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xie", "QQ:requestCode:" + requestCode);
        // Without this forwarding the Tencent SDK never delivers the QQ login outcome to
        // mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

    }

    public void qqLogin() {
        /*
         * 如果未登录就开始登录
         */
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Login only starts when the newly created client reports no valid session; with a valid
        // session the call does nothing.
        if (!mTencent.isSessionValid()) {
            // get_user_info is the requested permission scope, and the result arrives later
            // through onActivityResult.
            mTencent.login(this, "get_user_info", mIUiListener);
        }
    }

    /**
     * Static, so it holds no reference to the activity and shows its toast through App.getApp();
     * onComplete casts the response to JSONObject, so a response of any other type throws
     * ClassCastException.
     */
    public static class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.e("xie", ((JSONObject) response).toString());
        }

        @Override
        public void onError(UiError e) {
            Log.e("xie", "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);

        }

        @Override
        public void onCancel() {
            Toast.makeText(App.getApp(), "用户取消", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * An inner class so it can overwrite mAccessToken and use LoginActivity.this for the profile
     * request.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();

            // With a valid token, the token is saved first and its uid then drives the profile
            // request; otherwise only a failure toast is shown.
            if (mAccessToken.isSessionValid()) {
                Log.e("xie", "onComplete token:" + mAccessToken.getToken());
                // 保存 Token

                WeiboTokenKeeper.writeAccessToken(App.getApp(), mAccessToken);
                UsersAPI mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                // getUid is expected to be a decimal string, for example "12345" gives 12345; a
                // null or non-numeric uid makes parseLong throw NumberFormatException.
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);
                // This success toast appears right away, while the profile reply reaches mListener
                // later.
                Toast.makeText(App.getApp(), "登陆成功", Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    // For a code "abc" the message becomes 授权失败, a newline, then "Obtained the
                    // code: abc".
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(App.getApp(), message, Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onCancel() {
            Toast.makeText(App.getApp(), "取消登陆", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(App.getApp(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the UsersAPI.show reply. An empty response is ignored silently, and if parsing
     * yields no user the raw response text is shown instead.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 调用 User#parse 将JSON串解析成User对象
                WeiboUser user = WeiboUser.parse(response);
                if (user != null) {
                    Toast.makeText(LoginActivity.this,
                            "获取User信息成功，用户昵称：" + user.screen_name,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.e("xie", "e.getMessage():" + e.getMessage());
            Toast.makeText(LoginActivity.this, "获取用户信息错误", Toast.LENGTH_LONG).show();
        }
    };

    private void login() {
        // A stored token counts as already logged in, so no request is sent.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            UiUtils.showToast(this, "已经登录.");
            return;
        }
        final HmDataServiceTasks.LoginByThreePartyTask task = new HmDataServiceTasks.LoginByThreePartyTask();
        task.avatar = "http://e.hiphotos.baidu.com/image/h%3D200/sign=dbfa0e2f7a1ed21b66c929e59d6fddae/b151f8198618367a86dae00029738bd4b21ce598.jpg";
        task.nickname = "中国";
        task.openId = "23dafa";
        task.platform = "weichat";

        // The result is observed on the main thread because both callbacks show toasts.
        HmDataService.getInstance().loginByThreeParty(task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginRes>() {
                    @Override
                    public void call(LoginRes loginRes) {
                        // The saved user combines the identity that was sent (openId, nickname,
                        // platform, avatar) with the session token and patient id from the reply.
                        valreria.com.patient.data.entity.User user = new valreria.com.patient.data.entity.User();
                        user.openId = task.openId;
                        user.name = task.nickname;
                        user.platform = task.platform;
                        user.portrait = task.avatar;
                        user.token = loginRes.data.sessionToken;
                        user.patientId = loginRes.data.patient;

                        AccountManager.getInstance().saveUser(user);
                        UiUtils.showToast(LoginActivity.this, loginRes.message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure nothing is saved, and UiUtils.dealError reports the
                        // throwable.
                        UiUtils.dealError(LoginActivity.this, throwable);
                    }


                });
    }
}
