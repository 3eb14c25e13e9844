/*
 * One page of comments on an article, with each comment's replies included.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

import valreria.com.patient.data.entity.Comment;

public class CommentsResponse extends BaseResponse {
    public ArrayList<Comment> data;
}
