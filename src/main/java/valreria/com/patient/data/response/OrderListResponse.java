/*
 * One page of the user's orders. Each entry names the article it bought and records the order's
 * payment state.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
    public ArrayList<OrderInfo> data;

    public static class OrderInfo {
        public String _id;
        public String artId;
        public String artTitle;
        /** Epoch seconds. */
        public long updatedAt;
        /** "wechat", "alipay" or empty. */
        public String payType;
        /**
         * The price is kept as the text the server sends and is never parsed here.
         */
        public String pricePay;
        /** 1 = paid, 0 = unpaid. */
        public int status;
    }
}
