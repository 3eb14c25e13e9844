package valreria.com.patient.data.entity;

/**
 * The signed-in user, kept by AccountManager. token is the session token of the app's server.
 */
public class User {
    /**
     * Stored as JSON by Gson, so renaming a field loses that value for users already signed in.
     */
    public String openId;
    public String name;
    public String platform;
    public String token;
    public String patientId;
    public String portrait;
    public String threePartyAccessToken;

    public User() {
    }
}
