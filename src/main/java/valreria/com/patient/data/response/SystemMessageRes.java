/*
 * One page of system messages; each message has its text and a publish time.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

public class SystemMessageRes extends BaseResponse {
    public ArrayList<SystemMessageData> data;

    public static class SystemMessageData {
        public String content;
        /** Epoch seconds. */
        public long pubdate;
    }
}
