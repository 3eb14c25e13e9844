/*
 * Reply to posting a comment; data is the stored comment.
 */
package valreria.com.patient.data.response;

import valreria.com.patient.data.entity.Comment;

public class SendCommentResponse extends BaseResponse {
    public Comment data;
}
