/*
 * Robolectric tests of LoginActivity for phone-code, QQ and WeChat sign-in. The tests set static
 * hooks on Tencent, WXAPIFactory and JPushInterface, and use StubServer to read the codes it hands
 * out and to map tokens to patient ids. Each test drives the screen by typing and clicking, waits
 * for the screen to finish, then checks the signed-in User from AccountManager against StubServer.
 * Because the hooks are static, the tests reset them after each run. The countdown test advances
 * the main looper's clock to check the code button's timer.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import patientserver.StubServer;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.entity.User;
import valreria.com.patient.wxapi.WXEntryActivity;

public class LoginActivityTest extends AppTestBase {

    /**
     * The static hook values would otherwise carry over, so the next test starts with no QQ
     * account, no push alias and no WeChat code.
     */
    @After
    public void resetStandIns() {
        Tencent.setAuthorisedAccount(null, null, null, null);
        JPushInterface.alias = null;
        WXAPIFactory.setAuthorisedCode(null);
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the number and asks for a code; returns the code the stub server "sent". */
    private static String requestCode(LoginActivity activity, String phone) throws Exception {
        type(activity, R.id.user_id, phone);
        activity.findViewById(R.id.get_code).performClick();
        // The code request runs asynchronously, so the test waits until StubServer has recorded a
        // code for that number.
        idleUntil(() -> StubServer.lastCode(phone) != null);
        return StubServer.lastCode(phone);
    }

    @Test
    public void phoneSignInFromTheDrawer() throws Exception {
        // Reaches the login screen as a user would, building it from the intent that the drawer's
        // login button starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        type(activity, R.id.password, requestCode(activity, "13900000001"));
        activity.findViewById(R.id.login).performClick();
        // The screen finishes only when sign-in succeeds.
        idleUntil(activity::isFinishing);

        User user = AccountManager.getInstance().getUser();
        assertEquals("phone", user.platform);
        // The token must map to this patient on the server, and the push alias is set to the same
        // patient id.
        assertEquals(user.patientId, StubServer.patientIdOf(user.token));
        assertEquals(user.patientId, JPushInterface.alias);
        assertEquals(R.anim.login_activity_open, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void qqSignInThroughTheStandIn() throws Exception {
        Tencent.setAuthorisedAccount("qq-open-1", "qq-token-1", "小明", "http://127.0.0.1/a.png");
        final LoginActivity activity = open();
        activity.findViewById(R.id.qq_login).performClick();
        // Back pressed during the QQ sign-in does not close the screen; it finishes only when the
        // sign-in completes.
        activity.findViewById(R.id.back).performClick();
        assertFalse(activity.isFinishing());

        idleUntil(activity::isFinishing);
        User user = AccountManager.getInstance().getUser();
        assertEquals("qq", user.platform);
        assertEquals("qq-open-1", user.openId);
        assertEquals("小明", user.name);
        assertEquals(user.patientId, StubServer.patientIdOf(user.token));
    }

    /** Taps WeChat on a new sign-in screen, then runs the answer screen that WeChat starts until it closes. */
    private static void weChatSignIn() throws Exception {
        LoginActivity activity = open();
        activity.findViewById(R.id.weixin_login).performClick();
        // The WeChat tap finishes the login screen at once; the sign-in carries on in the answer
        // screen it starts.
        assertTrue(activity.isFinishing());
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        idleUntil(entry::isFinishing);
    }

    @Test
    public void weChatSignInThroughTheStandIns() throws Exception {
        // The main screen is kept so its drawer name can be checked after the WeChat sign-in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no code set, WeChat answers as a cancel: a toast and no user.
        weChatSignIn();
        assertEquals("用户取消", lastToast());
        assertNull(AccountManager.getInstance().getUser());

        // Registers with StubServer a code for this open id, name and avatar, and sets it as
        // WeChat's answer.
        WXAPIFactory.setAuthorisedCode(StubServer.wechatCode("wx-open-1", "微信小王", "http://127.0.0.1:8087/img/w1.png"));
        weChatSignIn();
        User user = AccountManager.getInstance().getUser();
        assertEquals("wechat", user.platform);
        assertEquals("wx-open-1", user.openId);
        assertEquals(user.patientId, StubServer.patientIdOf(user.token));
        // Pausing and resuming makes the drawer show the new user's name.
        main.pause().resume();
        assertEquals("微信小王", text(main.get().getWindow().getDecorView(), R.id.user_name));

        // a code is good for one sign-in: WeChat's server refuses it the second time
        AccountManager.getInstance().clearUser();
        // The user is cleared first so the attempt is not refused as already signed in; the same
        // code then reaches the server a second time.
        weChatSignIn();
        assertEquals("invalid code", lastToast());
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity activity = open();
        String code = requestCode(activity, "13900000002");
        // Changes only the first digit so the code is always wrong: "4821" becomes "1821", "1234"
        // becomes "2234".
        type(activity, R.id.password, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        activity.findViewById(R.id.login).performClick();
        idleUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void codeButtonNeedsNumberAndWaitsOutTheCountdown() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // With no number typed, neither button can be used.
        assertFalse(activity.findViewById(R.id.get_code).isEnabled());
        assertFalse(activity.findViewById(R.id.login).isEnabled());

        requestCode(activity, "13900000003");
        assertFalse(activity.findViewById(R.id.get_code).isEnabled());
        // The countdown starts at 120 seconds and keeps the code button disabled.
        assertEquals("120秒后重新获取", text(activity.getWindow().getDecorView(), R.id.get_code));
        // leaving for the SMS and coming back keeps one countdown running
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text(activity.getWindow().getDecorView(), R.id.get_code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        // Strips the non-digits from the label read before the wait and expects ten fewer. For
        // example, 118 must become "108秒后重新获取"; two timers running would take off about twenty.
        assertEquals((Integer.parseInt(shown.replaceAll("\\D", "")) - 10) + "秒后重新获取",
                text(activity.getWindow().getDecorView(), R.id.get_code));

        LoginActivity reopened = open();
        type(reopened, R.id.user_id, "13900000003");
        // A fresh screen with the same number still finds the code button disabled while the
        // countdown runs.
        assertFalse(reopened.findViewById(R.id.get_code).isEnabled());
        // 120 s and a margin: each frame of the simulated clock adds a few ms to the 1 s ticks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        // Once the countdown ends, the label resets and the button is enabled again.
        assertEquals("获取验证码", text(reopened.getWindow().getDecorView(), R.id.get_code));
        assertTrue(reopened.findViewById(R.id.get_code).isEnabled());
    }

    @Test
    public void signedInAlreadySendsNoRequest() throws Exception {
        User user = signIn("13900000004");
        Tencent.setAuthorisedAccount("qq-open-2", "qq-token-2", "小红", "");
        LoginActivity activity = open();
        activity.findViewById(R.id.qq_login).performClick();
        // A QQ tap while signed in is refused with a toast.
        idleUntil(() -> "已经登录.".equals(lastToast()));
        // Gives any request time to run; the screen staying open and the token staying the same
        // show that none was sent.
        idleFor(300);
        assertFalse(activity.isFinishing());
        assertEquals(user.token, AccountManager.getInstance().getToken());
    }
}
