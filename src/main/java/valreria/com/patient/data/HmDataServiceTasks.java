package valreria.com.patient.data;

/**
 * The sign-in requests sent by HmDataService.
 */
public class HmDataServiceTasks {

    /** Sign-in with a phone number and the code sent to it. */
    public static class LoginByPhoneTask {
        /**
         * Retrofit omits a form field whose value is null, so unset fields are not sent.
         */
        public String nickname;
        public String openId;
        /** The code received by SMS. */
        public String yzm;
        /**
         * Defaults to "phone"; the other task has no default and needs platform set.
         */
        public String platform = "phone";
    }

    /** Sign-in with a QQ, WeChat or Weibo account. */
    public static class LoginByThreePartyTask {
        public String avatar;
        public String nickname;
        public String openId;
        public String platform;
    }
}
