package valreria.com.patient.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

import valreria.com.patient.PayOrderActivity;
import valreria.com.patient.utils.UiUtils;

/**
 * WeChat Pay's answer, handed over as WXEntryActivity's is. A paid one sets
 * PayOrderActivity.isPaySuccess, so the pay page closes with RESULT_OK when it resumes; any other
 * closes with a toast and leaves the pay page open.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // PayOrderActivity reads this static flag when it resumes. A non-cancel failure shows
        // "支付失败".
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayOrderActivity.isPaySuccess = true;
        } else {
            UiUtils.showToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败");
        }
        finish();
    }
}
