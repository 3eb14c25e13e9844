/*
 * Related-search reply: matching tags and matching articles in two separate lists.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

import valreria.com.patient.data.entity.Article;

public class RelateSearchRes extends BaseResponse {
    public SearchResult data;

    public static class SearchResult {
        /**
         * Reuses BlurSearchRes.SearchInfo, so each tag has an _id, a name and a type.
         */
        public ArrayList<BlurSearchRes.SearchInfo> tags;
        public ArrayList<Article> articles;
    }
}
