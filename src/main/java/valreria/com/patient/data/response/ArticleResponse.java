/*
 * Reply holding a single article's full details in data.
 */
package valreria.com.patient.data.response;

import valreria.com.patient.data.entity.Article;

public class ArticleResponse extends BaseResponse {
    public Article data;
}
