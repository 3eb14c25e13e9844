// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served. No payment is
// made: pay() records the order string and answers at once with the raw result of a payment the
// user cancelled (resultStatus 6001), unless a test's own call to setTestResult set another raw
// answer. It never opens the Alipay app or a network connection.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

    /** The orderInfo of the last pay call (tests read it). */
    public static volatile String lastOrderInfo;

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the raw answer pay() gives; null resets it to the cancelled (6001) answer. */
    public static void setTestResult(String raw) {
        testResult = raw;
    }

    /**
     * Answers at once, while Alipay's PayTask blocks through its pay screen.
     */
    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String raw = testResult;
        return raw != null ? raw : CANCELLED;
    }
}
