/*
 * Sign-in reply carrying the session token and the patient id.
 */
package valreria.com.patient.data.response;

public class LoginRes extends BaseResponse {
    public LoginData data;

    public static class LoginData {
        public String sessionToken;
        /** The patient id. */
        public String patient;
    }
}
