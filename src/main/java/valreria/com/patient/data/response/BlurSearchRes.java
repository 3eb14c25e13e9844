/*
 * Quick-search suggestions: each entry gives an id, a display name and whether it is an article or
 * a tag.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

public class BlurSearchRes extends BaseResponse {
    public ArrayList<SearchInfo> data;

    public static class SearchInfo {
        public String _id;
        public String name;
        /** "article" or "tag". */
        public String type;
    }
}
