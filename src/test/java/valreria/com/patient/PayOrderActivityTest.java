/*
 * Drives the pay flow from an article's pay wall through the pay page, the order list and back to
 * the article, using the WeChat and Alipay classes, whose answers each test sets through static
 * hooks. Each pay test signs in, opens the VIP article, taps the wall's button and builds the pay
 * page from the intent it started. The article then receives the pay page's result code, as it
 * would on return. The hooks are static and shared across tests, so an @After method puts them
 * back after every test. One test parses a raw Alipay answer directly with PayResult.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patientserver.StubServer;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.utils.PayResult;
import valreria.com.patient.wxapi.WXPayEntryActivity;

public class PayOrderActivityTest extends AppTestBase {

    @After
    public void resetPayStandIns() {
        PayTask.setTestResult(null);
        WXAPIFactory.setInstalledApiLevel(0);
        WXAPIFactory.setPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    /** A signed-in user's page of the VIP article a103, with its pay wall. */
    private ArticleActivity openPayWall() throws Exception {
        signIn("13800000009");
        Intent intent = new Intent().putExtra(ArticleActivity.EXTRA_ID, "a103")
                .putExtra(ArticleActivity.EXTRA_TYPE, ArticleActivity.EXTRA_TYPE_ARTICLE);
        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        idleUntil(() -> article.findViewById(R.id.pay_lL).getVisibility() == View.VISIBLE);
        return article;
    }

    /** Taps the pay wall's button and starts the pay page it asks for. */
    private ActivityController<PayOrderActivity> openPayOrder(ArticleActivity article) {
        article.findViewById(R.id.pay_money).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        return Robolectric.buildActivity(PayOrderActivity.class, next).setup();
    }

    /** Pays by an installed WeChat and runs the answer screen that WeChat starts; it closes at once. */
    private static void payByWeChat(PayOrderActivity pay) throws Exception {
        // With this API level set, the pay page treats WeChat as installed and starts its answer
        // screen instead of showing the not-installed toast.
        WXAPIFactory.setInstalledApiLevel(570425345);
        pay.findViewById(R.id.weixin_bt).performClick();
        pay.findViewById(R.id.pay).performClick();
        // The answer screen is started asynchronously; peek leaves the intent in place, so the
        // next line can still take it.
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    /** Marks the order paid on the server, as the provider's notice would, and hands the pay result to the article. */
    private static void assertReloadsReadable(ArticleActivity article, PayOrderActivity pay, String orderId)
            throws Exception {
        // The order must be marked paid before the result is delivered, because the article's
        // reload reads the order state from the server.
        StubServer.markPaid(orderId);
        // Hands the pay page's result code and intent to the article, as the system would on
        // returning from it.
        shadowOf(article).receiveResult(pay.getIntent(),
                shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idleUntil(() -> article.findViewById(R.id.pay_lL).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, article.findViewById(R.id.input_bt).getVisibility());
        assertTrue(ArticleActivityTest.page(article).contains(ArticleActivityTest.VIP_BODY));
    }

    private static void payByAlipay(PayOrderActivity pay, String raw) throws Exception {
        // A null answer puts PayTask back on its cancelled answer (resultStatus 6001), which the
        // pay page reports as 支付失败.
        PayTask.setTestResult(raw);
        pay.findViewById(R.id.zhifubao_bt).performClick();
        pay.findViewById(R.id.pay).performClick();
    }

    @Test
    public void unpaidAnswersKeepThePageAndTheOrdersAreListed() throws Exception {
        final PayOrderActivity pay = openPayOrder(openPayWall()).get();
        assertEquals("心房颤动：你需要了解的治疗选择", text(pay.getWindow().getDecorView(), R.id.title));
        assertEquals("¥ 9.90", text(pay.getWindow().getDecorView(), R.id.money));

        // Nothing has been chosen and no WeChat level is set, so this first tap only gets the
        // not-installed toast.
        pay.findViewById(R.id.pay).performClick();
        idleUntil(() -> "微信未安装，请选择其他支付方式".equals(lastToast()));
        payByWeChat(pay);
        assertEquals("支付取消", lastToast());
        payByAlipay(pay, null);
        idleUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());

        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.list_view);
        idleUntil(() -> list.getFooterViewsCount() == 1);
        // Three order rows plus the single footer view that marks the end of the list.
        assertEquals(3 + 1, list.getCount());
        View newest = row(list, 0);
        assertEquals("心房颤动：你需要了解的治疗选择", text(newest, R.id.title));
        assertEquals("支付方式: 支付宝支付", text(newest, R.id.order_type));
        assertEquals("¥ 9.90", text(newest, R.id.order_money));
        assertEquals("支付失败", text(newest, R.id.order_status));
        assertEquals("支付方式: 微信支付", text(row(list, 1), R.id.order_type));
        assertEquals(View.GONE, orders.findViewById(R.id.no_article_tip).getVisibility());
        // The footer has no order behind it, so this tap must start nothing. Otherwise
        // getNextStartedActivity below would return that intent instead of the article's.
        tap(list, list.getCount() - 1); // the footer, with no order behind it

        list.performItemClick(newest, 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a103", next.getStringExtra(ArticleActivity.EXTRA_ID));
    }

    @Test
    public void orderListAsksForAFailedPageAgainAndDropsAnswersOnceClosed() throws Exception {
        signIn("13800000031");
        // 25 orders fill one page of 20 and leave 5 for the page that first fails and is then
        // asked for again.
        for (int i = 0; i < 25; i++) {
            HmDataService.getInstance().getOrder("a103").toBlocking().first();
        }
        final ListView list = (ListView) Robolectric.buildActivity(OrderListActivity.class).setup().get().findViewById(R.id.list_view);
        idleUntil(() -> list.getCount() == 20);
        scrollToEndFailingThenAgain(list);
        idleUntil(() -> list.getCount() == 25);

        int toasts = ShadowToast.shownToastCount();
        ActivityController<OrderListActivity> closed;
        synchronized (StubServer.class) { // holds the server's answers until the screen is closed
            closed = Robolectric.buildActivity(OrderListActivity.class).setup();
            closed.pause().stop().destroy();
        }
        // The answers released when the lock ends reach a destroyed screen; it must add no rows
        // and show no toast.
        idleFor(500);
        assertEquals(0, ((ListView) closed.get().findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void payResultReadsStatusResultAndMemo() {
        // Each field is read from between its braces: {9000} gives 9000. The result keeps its
        // inner quotes and ampersand as they are.
        PayResult result = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=\"o1\"&success=\"true\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("out_trade_no=\"o1\"&success=\"true\"", result.getResult());
        assertEquals("处理成功", result.getMemo());
    }

    /** Taps the feed's row of a103 and starts the article page it asks for. */
    private static ArticleActivity openFromFeed(MainActivity main) {
        ListView feed = (ListView) main.findViewById(R.id.list_view);
        int a103 = 0;
        while (!"a103".equals(((Article) feed.getAdapter().getItem(a103))._id)) a103++;
        feed.performItemClick(row(feed, a103), a103, 0);
        return Robolectric.buildActivity(ArticleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void paidAnswerReturnsOkAndTheArticleReloadsReadable() throws Exception {
        signIn("13800000009");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((ListView) main.findViewById(R.id.list_view)).getCount() > 0);
        final ArticleActivity article = openFromFeed(main);
        assertEquals(View.VISIBLE, article.findViewById(R.id.pay_lL).getVisibility());
        row((ListView) article.findViewById(R.id.his_list_view), 0);
        final PayOrderActivity pay = openPayOrder(article).get();
        // Status 9000 is the success answer: the page shows 支付成功, finishes and sets RESULT_OK.
        payByAlipay(pay, "resultStatus={9000};memo={};result={success=\"true\"}");
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // The order id is taken from the out_trade_no field of the order string that PayTask.pay
        // last received.
        Matcher orderId = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(PayTask.lastOrderInfo);
        assertTrue(orderId.find());
        assertReloadsReadable(article, pay, orderId.group(1));

        // Going back hands the article's result to the feed. Opening a103 again must then show no
        // pay wall.
        article.onBackPressed();
        shadowOf(main).receiveResult(article.getIntent(),
                shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        assertEquals(View.GONE, openFromFeed(main).findViewById(R.id.pay_lL).getVisibility());
    }

    @Test
    public void weChatPaidAnswerReturnsOkAndTheArticleReloadsReadable() throws Exception {
        ArticleActivity article = openPayWall();
        row((ListView) article.findViewById(R.id.his_list_view), 0);
        ActivityController<PayOrderActivity> pay = openPayOrder(article);
        WXAPIFactory.setPayErrCode(BaseResp.ErrCode.ERR_OK);
        payByWeChat(pay.get());
        // The test asserts that the pay page is finishing only after it has gone through pause and
        // resume following WeChat's answer.
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
        // The order just paid is the first entry of order page 0, so its id is read from there.
        assertReloadsReadable(article, pay.get(), HmDataService.getInstance().getOrderList(0).toBlocking().first().data.get(0)._id);
    }

    @Test
    public void pendingAnswerKeepsThePage() throws Exception {
        PayOrderActivity pay = openPayOrder(openPayWall()).get();
        // Status 8000 means the result is still being confirmed: a toast says so and the pay page
        // stays open.
        payByAlipay(pay, "resultStatus={8000};memo={};result={}");
        idleUntil(() -> "支付结果确认中".equals(lastToast()));
        assertFalse(pay.isFinishing());
    }
}
