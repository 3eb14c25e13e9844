/*
 * Runs the sign-in screen, which accepts a phone number plus a texted code, or a QQ, Weibo or
 * WeChat account. Text watchers keep the login and get-code buttons enabled only when their inputs
 * allow it. Get-code stores a timestamp and drives a 120-second countdown through mRunnable on a
 * main-thread handler, and onResume resumes that countdown from the timestamp. The phone, QQ and
 * Weibo paths end by asking HmDataService to log in, saving the returned session as a User in
 * AccountManager and closing the screen. The mIsClick flag blocks clicks while a third-party
 * authorization is pending.
 */
package valreria.com.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.HmDataServiceTasks;
import valreria.com.patient.data.LocalCacheUtils;
import valreria.com.patient.data.entity.User;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.data.response.LoginRes;
import valreria.com.patient.login.weibo.UsersAPI;
import valreria.com.patient.login.weibo.WeiboTokenKeeper;
import valreria.com.patient.login.weibo.WeiboUser;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends BaseAct implements View.OnClickListener {

    /**
     * Countdown length in seconds. onResume also uses it as the window in which a stored request
     * time still counts, so the two stay in step.
     */
    public static final long DELAY_TIME = 120;
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    @BindView(R.id.back)
    ImageView                    mBackIv;
    @BindView(R.id.user_id)
    EditText                     mUserId;
    @BindView(R.id.password)
    EditText                     mPassword;
    @BindView(R.id.get_code)
    TextView                     mGetCode;
    @BindView(R.id.login)
    Button                       mLogin;
    @BindView(R.id.weixin_login)
    LinearLayout                 mWeixinLogin;
    @BindView(R.id.qq_login)
    LinearLayout                 mQqLogin;
    @BindView(R.id.weibo_login)
    LinearLayout                 mWeiboLogin;
    @BindView(R.id.scrollView)
    ScrollView                   mScrollView;
    /**
     * Seconds left in the countdown. mRunnable shows this value and then decrements it, and
     * onResume recomputes it from the stored request time.
     */
    public  long                 mSec   = DELAY_TIME;
    private AuthInfo             mAuthInfo;
    private SsoHandler           mSsoHandler;
    private LoginUiListener      mLoginIUiListener;
    private Oauth2AccessToken    mAccessToken;
    /**
     * True from a third-party button tap until a result arrives, the screen resumes or finish
     * runs. While it is true, onClick ignores every button, back included.
     */
    private boolean              mIsClick = false;
    private static final String TAG        = LoginActivity.class.getName();
    /**
     * Static, so one instance is created per process and shared by every LoginActivity; onCreate
     * only makes it when it is still null.
     */
    public static Tencent mTencent;
    /**
     * Bound to the main looper, so mRunnable's label updates run on the UI thread.
     */
    Handler handle = new Handler(Looper.getMainLooper());
    private ProgressDialogFragment mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        setListener();
        // Reads the stored Weibo token; AuthListener replaces it when authorization completes.
        mAccessToken = WeiboTokenKeeper.readAccessToken(App.getApp());
        if (mAccessToken.isSessionValid()) {
        }
        mAuthInfo = new AuthInfo(App.getApp(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                " ");
        // The handler is tied to this activity, and onActivityResult must forward the matching
        // result to it or authorize never reports back.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(CommonUtils.getQQID(), getApplicationContext());
            // mLoginIUiListener is assigned only in this branch, together with the shared Tencent
            // instance.
            mLoginIUiListener = new LoginUiListener();
        }
    }

    private void setListener() {
        mQqLogin.setOnClickListener(this);
        mWeiboLogin.setOnClickListener(this);
        mWeixinLogin.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each third-party flow returns here with its own request code. The result goes to the
        // matching SDK, and mIsClick is cleared so the buttons respond again.
        if (mSsoHandler != null && requestCode == 32973) {
            mIsClick = false;
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 11101) {
            mIsClick = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, mLoginIUiListener);
        }
    }

    private void initView() {
        // Starts disabled because both fields start empty; the watchers below re-enable it.
        mLogin.setEnabled(false);
        mUserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone number feeds both checks, so a change here refreshes login and
                // get-code together; the code field only affects login.
                mLogin.setEnabled(checkInputOK());
                mGetCode.setEnabled(checkCanGetCode());
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mLogin.setEnabled(checkInputOK());
            }
        });
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Go on the keyboard acts like tapping login, but only when login is
                // enabled. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    if (mLogin.isEnabled()) {
                        mLogin.performClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * True only with a non-empty number and a label that reads the plain captcha text. While the
     * countdown label is shown, typing therefore cannot re-enable the button.
     */
    private boolean checkCanGetCode() {
        return !TextUtils.isEmpty(mUserId.getEditableText().toString()) && getString(R.string.captcha)
                .equals(mGetCode.getText().toString());
    }

    /**
     * Both fields must be non-empty; no format or length is checked.
     */
    private boolean checkInputOK() {
        return !TextUtils.isEmpty(mUserId.getEditableText().toString()) && !TextUtils.isEmpty(mPassword.getEditableText()
                .toString());
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored while a third-party authorization is pending.
        if (!mIsClick) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.get_code:
                    // The request time is stored under TAG before sending, so onResume can resume
                    // the countdown after the screen is paused or recreated.
                    LocalCacheUtils.getInstance(this).setLong(TAG, System.currentTimeMillis());
                    mGetCode.setEnabled(false);
                    mSec = DELAY_TIME;
                    // Clears any earlier countdown chain before starting, so only one runnable
                    // ticks each second.
                    handle.removeCallbacksAndMessages(null);
                    handle.post(mRunnable);
                    HmDataService.getInstance().sendReg(mUserId.getEditableText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse baseResponse) {
                                    UiUtils.showToast(baseResponse.message);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure the countdown stops at once and the button
                                    // returns to its plain label, enabled again if a number is
                                    // present.
                                    UiUtils.dealError(LoginActivity.this, throwable);
                                    handle.removeCallbacks(mRunnable);
                                    mGetCode.setText(getString(R.string.captcha));
                                    mGetCode.setEnabled(checkCanGetCode());
                                }
                            });
                    break;
                case R.id.login:
                    mProgressDialog = UiUtils.showProgressDialog(LoginActivity.this, mProgressDialog);
                    final HmDataServiceTasks.LoginByPhoneTask loginByPhoneTask = new HmDataServiceTasks.LoginByPhoneTask();
                    // The phone number is sent as both nickname and openId, and the code field as
                    // yzm. Platform keeps whatever value the new task starts with.
                    loginByPhoneTask.nickname = mUserId.getEditableText().toString();
                    loginByPhoneTask.openId = mUserId.getEditableText().toString();
                    loginByPhoneTask.yzm = mPassword.getEditableText().toString();
                    HmDataService.getInstance().loginByPhone(loginByPhoneTask)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<LoginRes>() {
                                @Override
                                public void call(LoginRes loginRes) {

                                    // The session token and patient id come from the response, and
                                    // the other fields are copied from the request task. Push
                                    // starts after the user is saved, then the screen closes.
                                    User user = new User();
                                    user.openId = loginByPhoneTask.openId;
                                    user.name = loginByPhoneTask.nickname;
                                    user.platform = loginByPhoneTask.platform;
                                    user.token = loginRes.data.sessionToken;
                                    user.patientId = loginRes.data.patient;

                                    AccountManager.getInstance().saveUser(user);
                                    AccountManager.getInstance().startPush();
                                    UiUtils.showToast(LoginActivity.this, loginRes.message);
                                    finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    UiUtils.dealError(LoginActivity.this, throwable);
                                    // Only the dialog is dismissed on error; the screen stays open
                                    // for another try.
                                    mProgressDialog.dismiss();
                                }
                            });
                    break;
                case R.id.weixin_login:
                    // The screen closes right after the request is sent, and nothing in this class
                    // waits for the answer.
                    mIsClick = true;
                    weiChatLogin();
                    finish();
                    break;
                case R.id.qq_login:
                    mIsClick = true;
                    qqLogin();
                    break;
                case R.id.weibo_login:
                    mIsClick = true;
                    // The Weibo result arrives through onActivityResult, which forwards it to
                    // mSsoHandler and from there to AuthListener.
                    mSsoHandler.authorize(new AuthListener());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows mSec, decrements it and reposts itself every second until it reaches zero. With mSec
     * at 120 the label shows 120 down to 1. After it shows 1, mSec becomes 0, the chain stops and
     * the plain label returns.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mGetCode.setText(String.format(getString(R.string.captcha_countdown), mSec));
            mSec--;
            if (mSec <= 0) {
                handle.removeCallbacks(mRunnable);
                mGetCode.setText(getString(R.string.captcha));
                mGetCode.setEnabled(checkCanGetCode());
            } else {
                handle.postDelayed(mRunnable, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mIsClick = false;
        // Both times are cut to whole seconds. If the code was requested 30 s ago, the countdown
        // resumes at 90. A gap over 120 s, or a negative gap, resets the button instead; a gap of
        // exactly 120 shows 0 once and then stops.
        long oldTime = LocalCacheUtils.getInstance(this).getLong(TAG) / 1000;
        long curr = System.currentTimeMillis() / 1000;
        if (0 <= curr - oldTime && DELAY_TIME >= curr - oldTime) {
            mSec = DELAY_TIME - (curr - oldTime);
            mGetCode.setEnabled(false);
            // A chain still running from before a pause is dropped, so one countdown ticks.
            handle.removeCallbacks(mRunnable);
            handle.post(mRunnable);
        } else {
            // checkCanGetCode compares the label with R.string.captcha, so this literal must equal
            // that string for the button to be enabled.
            mGetCode.setText("获取验证码");
            mGetCode.setEnabled(checkCanGetCode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would otherwise keep ticking on this closed screen.
        handle.removeCallbacks(mRunnable);
    }

    private void weiChatLogin() {
        // Asks WeChat for the snsapi_userinfo scope through an API object created with the app id
        // from CommonUtils.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, CommonUtils.getWechatID());
        wxapi.sendReq(req);
    }

    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token leads to a profile lookup by numeric uid, which mListener answers.
            // Otherwise the error code, if present, is appended to the toast and the screen
            // closes.
            if (mAccessToken.isSessionValid()) {
                UsersAPI mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(App.getApp(), message, Toast.LENGTH_LONG).show();
                finish();
            }
        }

        /**
         * Cancelling or a Weibo error closes the screen without a message.
         */
        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            finish();
        }
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response is ignored and the screen stays open.
            if (!TextUtils.isEmpty(response)) {
                WeiboUser user = WeiboUser.parse(response);
                // The Weibo preferences are cleared and committed whether or not the profile
                // parsed.
                SharedPreferences pref = LoginActivity.this.getSharedPreferences(
                        PREFERENCES_NAME, MODE_APPEND);
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                if (user != null) {
                    // The profile's large avatar, screen name and id become the sign-in task. The
                    // Weibo token is revoked right after login starts, without waiting for its
                    // result.
                    final HmDataServiceTasks.LoginByThreePartyTask task = new HmDataServiceTasks.LoginByThreePartyTask();
                    task.avatar = user.avatar_large;
                    task.nickname = user.screen_name;
                    task.openId = user.id;
                    task.platform = "weibo";
                    login(LoginActivity.this, task);
                    logoutWeiboInfo();
                } else {
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            finish();
        }
    };

    /**
     * Posts mAccessToken to the revoke endpoint and ignores both outcomes. It needs mAccessToken
     * to be set, which AuthListener does first.
     */
    public void logoutWeiboInfo() {
        WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        parameters.put("access_token", mAccessToken.getToken());
        AsyncWeiboRunner runner = new AsyncWeiboRunner(this);
        runner.requestAsync("https://api.weibo.com/oauth2/revokeoauth2", parameters,
                "POST", new RequestListener() {

                    @Override
                    public void onComplete(String res) {
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                    }
                });
    }

    /**
     * Static hand-off between the two QQ listeners. LoginUiListener fills it and
     * GetUserInfoUiListener reads platform and openId from it, so the profile request must follow
     * a completed login.
     */
    private static User mUser;

    public class LoginUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Expects a JSON object with openid, access_token and expires_in. A missing key throws
            // JSONException, which shows an error toast and closes the screen.
            JSONObject res = (JSONObject) response;
            mUser = new User();
            try {
                mUser.openId = res.getString("openid");
                mUser.threePartyAccessToken = res.getString("access_token");
                // The token and openid are given to the shared Tencent instance before UserInfo
                // reads its QQ token for the profile request.
                mTencent.setAccessToken(res.getString("access_token"),
                        res.getString("expires_in"));
                mTencent.setOpenId(mUser.openId);
                mUser.platform = "qq";
                UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                userInfo.getUserInfo(new GetUserInfoUiListener());
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(App.getApp(), "登陆出错", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onError(UiError e) {
            finish();

        }

        @Override
        public void onCancel() {
            Toast.makeText(App.getApp(), "用户取消", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public void qqLogin() {
        // Requests only the get_user_info scope, and each call passes a new LoginUiListener.
        mTencent.login(this, "get_user_info", new LoginUiListener());
    }

    public class GetUserInfoUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Takes the avatar from figureurl_qq_2 plus the nickname, and takes platform and
            // openId from mUser; a missing field closes the screen.
            JSONObject res = (JSONObject) response;
            final HmDataServiceTasks.LoginByThreePartyTask task = new HmDataServiceTasks.LoginByThreePartyTask();
            try {
                task.avatar = res.getString("figureurl_qq_2");
                task.nickname = res.getString("nickname");
                task.platform = mUser.platform;
                task.openId = mUser.openId;
                login(LoginActivity.this, task);
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        }

        @Override
        public void onError(UiError e) {
            finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(App.getApp(), "用户取消", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * If an account token is already stored, no request is made and the screen stays open.
     * Otherwise the screen closes on success and on failure alike. wxapi.WXEntryActivity signs in
     * through it too.
     */
    public static void login(final Activity activity, final HmDataServiceTasks.LoginByThreePartyTask task) {
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            UiUtils.showToast(activity, "已经登录.");
        } else {
            HmDataService.getInstance().loginByThreeParty(task)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LoginRes>() {
                        @Override
                        public void call(LoginRes loginRes) {

                            // Unlike the phone path, the portrait is stored from the task avatar,
                            // and push is not started here.
                            User user = new User();
                            user.openId = task.openId;
                            user.name = task.nickname;
                            user.platform = task.platform;
                            user.portrait = task.avatar;
                            user.token = loginRes.data.sessionToken;
                            user.patientId = loginRes.data.patient;

                            AccountManager.getInstance().saveUser(user);
                            UiUtils.showToast(activity, loginRes.message);
                            activity.finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(activity, throwable);
                            activity.finish();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // Clears the pending-click flag first. The login screen's own animations are applied after
        // super.finish so they govern this exit.
        mIsClick = false;
        super.finish();
        overridePendingTransition(R.anim.login_activity_open, R.anim.login_activity_close);
    }

    /**
     * Takes any Context and starts the screen with a plain intent that carries no extras.
     */
    public static void openLoginActivity(Context activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
