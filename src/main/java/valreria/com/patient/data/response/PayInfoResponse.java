package valreria.com.patient.data.response;

import com.google.gson.annotations.SerializedName;

public class PayInfoResponse extends BaseResponse {
    public PayInfo data;

    /** The channel asked for is filled, the other is null. */
    public static class PayInfo {
        public WechatPay wechat;
        /** The order string handed to Alipay. */
        public String alipay;
    }

    public static class WechatPay {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * "package" is a Java keyword, so the field has another name and this maps it back to the
         * JSON key.
         */
        @SerializedName("package")
        public String packageValue;
        public String sign;
    }
}
