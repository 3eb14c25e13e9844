package valreria.com.patient.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of an Alipay payment: resultStatus={9000};memo={...};result={...}.
 * A missing part reads as "".
 */
public class PayResult {

    // A value ends at the "}" that is followed by the next "key={" or by the end.
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    /**
     * A null result leaves all three parts "". Other keys are ignored, and a repeated key keeps
     * its last value.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PART.matcher(rawResult);
        // For result={a}b} the value is "a}b": the lazy match runs on to the "}" at the end.
        // DOTALL lets values span lines.
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            } else if ("memo".equals(key)) {
                memo = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
