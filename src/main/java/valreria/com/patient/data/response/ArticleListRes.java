/*
 * One page of articles, as returned by the paged article list calls.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

import valreria.com.patient.data.entity.Article;

public class ArticleListRes extends BaseResponse {
    public ArrayList<Article> data;
}
