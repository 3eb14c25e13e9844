package valreria.com.patient.login.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user profile, as returned by users/show.
 */
public class WeiboUser {

    public String id;
    public String screen_name;
    public String avatar_large;

    /**
     * @return the user, or null when json is not a profile
     */
    public static WeiboUser parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            WeiboUser user = new WeiboUser();
            // "id" is used only when "idstr" is absent. An empty result means the json is not a
            // profile.
            user.id = obj.optString("idstr", obj.optString("id", ""));
            if (user.id.length() == 0) {
                return null;
            }
            // A missing name or avatar reads as "", never null.
            user.screen_name = obj.optString("screen_name", "");
            user.avatar_large = obj.optString("avatar_large", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
