/*
 * Reply to posting a reply; data is the stored reply.
 */
package valreria.com.patient.data.response;

import valreria.com.patient.data.entity.Comment;

public class SendChildCommentResponse extends BaseResponse {
    public Comment.ChildComment data;
}
