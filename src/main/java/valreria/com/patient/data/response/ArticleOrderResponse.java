/*
 * Reply to creating an order; data holds the new order's _id.
 */
package valreria.com.patient.data.response;

public class ArticleOrderResponse extends BaseResponse {
    public OrderData data;

    public static class OrderData {
        public String _id;
    }
}
