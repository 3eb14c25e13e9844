/*
 * Robolectric tests of the comment detail screen opened from an article page. A tap on a comment's
 * "more" view starts CommentDetailActivity for a result, and the test builds that activity from
 * the started intent after a parcel round trip. One test replies to the top comment, checks the
 * stored reply, then feeds the detail screen's result back to the article and checks that the
 * article's comment gained the reply. The other test checks that a doctor's name opens that
 * doctor's profile, both from a span in a reply and from a name on the article page.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static valreria.com.patient.ArticleActivityTest.comments;
import static valreria.com.patient.ArticleActivityTest.open;
import static valreria.com.patient.ArticleActivityTest.serverComments;
import static valreria.com.patient.ArticleActivityTest.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import valreria.com.patient.data.entity.Comment;

public class CommentDetailActivityTest extends AppTestBase {

    /** An intent as it crosses between activities on a device: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written byte. Without this,
        // createFromParcel would read from the end of the parcel.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Row 1 of the article list holds the comment whose detail opens. The request code is checked
     * so that the later receiveResult reaches the handler for this request.
     */
    private static CommentDetailActivity detailOfFirstComment(ArticleActivity article) {
        row(comments(article), 1).findViewById(R.id.child_comment_more).performClick();
        IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(ArticleActivity.REQ_COMMENT, started.requestCode);
        return Robolectric.buildActivity(CommentDetailActivity.class, parceled(started.intent)).setup().get();
    }

    @Test
    public void replyInDetailShowsOnArticlePageAfterBack() throws Exception {
        signIn("13800000021");
        final ArticleActivity article = open("a101", 0);
        // Four comments on article a101 means the article's comments have loaded.
        idleUntil(() -> comments(article).getCount() == 4);
        CommentDetailActivity detail = detailOfFirstComment(article);
        final ListView replies = comments(detail);
        // Five rows: the header in row 0 with the parent comment, and four existing replies; the
        // new reply later becomes child index 4.
        assertEquals(5, replies.getCount());
        View header = row(replies, 0);
        assertEquals("张女士", text(header, R.id.name));
        assertEquals("请问高血压患者每天吃多少盐比较合适？", text(header, R.id.content));

        // Tapping the header's comment view opens the edit bar, which the send button needs.
        header.findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.show_edit).getVisibility());
        type(detail, "谢谢分享");
        detail.findViewById(R.id.send).performClick();
        idleUntil(() -> replies.getCount() == 6);
        // A reply reads as the replier's name (here the phone number), then 回复, the parent author,
        // ": " and the text.
        assertEquals("13800000021回复张女士: 谢谢分享", text(row(replies, 5), R.id.child_comment));
        // On the server the reply is the fifth child of a101's first comment, with pid and pRole
        // as asserted.
        Comment.ChildComment stored = serverComments("a101").get(0).body.get(4);
        assertEquals("p1", stored.pid);
        assertEquals("patient", stored.pRole);

        detail.findViewById(R.id.back).performClick();
        // Robolectric does not deliver results by itself, so the test passes the finished screen's
        // result intent, parceled, to the article. The first intent names the component, and
        // Robolectric uses it to find the request code.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(article).receiveResult(new Intent(article, CommentDetailActivity.class), Activity.RESULT_OK,
                parceled(shadowOf(detail).getResultIntent()));
        // Adapter item 1 is the same first comment, now holding the reply returned from the detail
        // screen.
        Comment shown = (Comment) comments(article).getAdapter().getItem(1);
        assertEquals(5, shown.body.size());
        assertEquals("谢谢分享", shown.body.get(4).content);
    }

    @Test
    public void doctorNameOpensThatDoctorsProfile() throws Exception {
        // No sign-in: opening profiles works while signed out.
        final ArticleActivity article = open("a101", 0);
        idleUntil(() -> comments(article).getCount() == 4);
        CommentDetailActivity detail = detailOfFirstComment(article);
        TextView reply = (TextView) row(comments(detail), 1).findViewById(R.id.child_comment);
        Spanned text = (Spanned) reply.getText();
        // The reply text is Spanned; its first ClickableSpan is the doctor's name, and clicking it
        // starts the profile for d1.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(reply);
        assertEquals("d1", shadowOf(detail).getNextStartedActivity().getStringExtra(DoctorInfoActivity.EXTRA_DOCTOR_ID));

        View doctorRow = row(comments(article), 2);
        assertEquals("王建国", text(doctorRow, R.id.name));
        doctorRow.findViewById(R.id.name).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        final DoctorInfoActivity profile = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        final View root = profile.getWindow().getDecorView();
        // The profile fills in asynchronously, so the test waits for the name before it checks
        // hospital and department.
        idleUntil(() -> "王建国".equals(text(root, R.id.name)));
        assertEquals("北京协和医院", text(root, R.id.hospital));
        assertEquals("心血管内科", text(root, R.id.department));
    }
}
