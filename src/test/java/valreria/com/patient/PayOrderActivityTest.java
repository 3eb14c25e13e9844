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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patientserver.StubServer;
import valreria.com.patient.utils.PayResult;

public class PayOrderActivityTest extends AppTestBase {

    @After
    public void resetAlipay() {
        PayTask.setTestResult(null);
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
    private PayOrderActivity openPayOrder(ArticleActivity article) {
        article.findViewById(R.id.pay_money).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        return Robolectric.buildActivity(PayOrderActivity.class, next).setup().get();
    }

    private static void payByAlipay(PayOrderActivity pay, String raw) throws Exception {
        PayTask.setTestResult(raw);
        pay.findViewById(R.id.zhifubao_bt).performClick();
        pay.findViewById(R.id.pay).performClick();
    }

    @Test
    public void unpaidAnswersKeepThePageAndTheOrdersAreListed() throws Exception {
        final PayOrderActivity pay = openPayOrder(openPayWall());
        assertEquals("心房颤动：你需要了解的治疗选择", text(pay.getWindow().getDecorView(), R.id.title));
        assertEquals("¥ 9.90", text(pay.getWindow().getDecorView(), R.id.money));

        pay.findViewById(R.id.pay).performClick();
        idleUntil(() -> "微信未安装，请选择其他支付方式".equals(lastToast()));
        payByAlipay(pay, null);
        idleUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());

        final OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.list_view);
        idleUntil(() -> list.getFooterViewsCount() == 1);
        assertEquals(2 + 1, list.getCount());
        View newest = row(list, 0);
        assertEquals("心房颤动：你需要了解的治疗选择", text(newest, R.id.title));
        assertEquals("支付方式: 支付宝支付", text(newest, R.id.order_type));
        assertEquals("¥ 9.90", text(newest, R.id.order_money));
        assertEquals("支付失败", text(newest, R.id.order_status));
        assertEquals("支付方式: 微信支付", text(row(list, 1), R.id.order_type));
        assertEquals(View.GONE, orders.findViewById(R.id.no_article_tip).getVisibility());
        tap(list, 2); // the footer, with no order behind it

        list.performItemClick(newest, 0, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a103", next.getStringExtra(ArticleActivity.EXTRA_ID));
    }

    @Test
    public void payResultReadsStatusResultAndMemo() {
        PayResult result = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=\"o1\"&success=\"true\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("out_trade_no=\"o1\"&success=\"true\"", result.getResult());
        assertEquals("处理成功", result.getMemo());
    }

    @Test
    public void paidAnswerReturnsOkAndTheArticleReloadsReadable() throws Exception {
        final ArticleActivity article = openPayWall();
        row((ListView) article.findViewById(R.id.his_list_view), 0);
        final PayOrderActivity pay = openPayOrder(article);
        payByAlipay(pay, "resultStatus={9000};memo={};result={success=\"true\"}");
        idleUntil(() -> "支付成功".equals(lastToast()));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // The provider's notice to the server, which the stand-in does not send.
        Matcher orderId = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(PayTask.lastOrderInfo);
        assertTrue(orderId.find());
        StubServer.markPaid(orderId.group(1));
        shadowOf(article).receiveResult(shadowOf(article).getNextStartedActivityForResult().intent,
                shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idleUntil(() -> article.findViewById(R.id.pay_lL).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, article.findViewById(R.id.input_bt).getVisibility());
    }

    @Test
    public void pendingAnswerKeepsThePage() throws Exception {
        PayOrderActivity pay = openPayOrder(openPayWall());
        payByAlipay(pay, "resultStatus={8000};memo={};result={}");
        idleUntil(() -> "支付结果确认中".equals(lastToast()));
        assertFalse(pay.isFinishing());
    }
}
