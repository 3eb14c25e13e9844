package valreria.com.patient.data.response;

/**
 * Every answer of the app's server: {"message": ..., "data": ...}. Subclasses add a typed data.
 */
public class BaseResponse {
    /**
     * Only message lives here; subclasses declare data so Gson parses it with its own type.
     */
    public String message;
}
