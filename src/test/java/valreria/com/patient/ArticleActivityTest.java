/*
 * Drives ArticleActivity end to end against the test server. Each test opens an article from
 * MainActivity's feed and waits for the comment list. It then checks the header, the WebView's
 * address and served page, comments, likes, the send button's length rule, comment-only mode,
 * delete rights and the VIP pay wall. Helpers reach into the comment list, whose row 0 is the
 * header that holds the CustomWebView. Other helpers query the server through HmDataService to
 * compare the screen with stored data.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.entity.Comment;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.widget.CustomWebView;

public class ArticleActivityTest extends AppTestBase {

    /** A line of the VIP article a103's paid body. */
    static final String VIP_BODY = "心房颤动是最常见的心律失常之一";

    /** Opens the feed and taps the row of that article (buttonId 0) or that row's button. */
    static ArticleActivity open(String articleId, int buttonId) throws Exception {
        // setup runs the activity through to resumed, which starts the feed load; idleUntil then
        // waits for it to fill.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView feed = (ListView) main.findViewById(R.id.list_view);
        idleUntil(() -> feed.getCount() > 0);
        int position = 0;
        // Scans the adapter until the id matches; an id that is not in the feed runs past the end
        // and throws.
        while (!articleId.equals(((Article) feed.getAdapter().getItem(position))._id)) {
            position++;
        }
        // row lays the list out so that the row view exists before it is clicked or searched.
        View row = row(feed, position);
        if (buttonId == 0) {
            // Passing the position as the id calls the list's item click listener as a real tap
            // would.
            feed.performItemClick(row, position, position);
        } else {
            row.findViewById(buttonId).performClick();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the start, so the intent is replayed into a new
        // ArticleActivity.
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    static ListView comments(Activity activity) {
        return (ListView) activity.findViewById(R.id.his_list_view);
    }

    static View header(ArticleActivity activity) {
        // Row 0 of the comment list is the header with the title, tags and WebView; comments start
        // at row 1.
        return row(comments(activity), 0);
    }

    static CustomWebView webView(ArticleActivity activity) {
        return (CustomWebView) header(activity).findViewById(R.id.web_view);
    }

    /** Stands in for the page load: the widget's own chrome client reports 100 %. */
    static void finishPage(ArticleActivity activity) {
        CustomWebView web = webView(activity);
        // A progress of 100 makes CustomWebView call its listener once, as a finished load would.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /** The page at that address. */
    static String read(String url) throws Exception {
        try (InputStream page = new URL(url).openStream()) {
            // The \A delimiter makes next return the whole stream as one token.
            return new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The page at the address that the article's WebView loaded. */
    static String page(ArticleActivity activity) throws Exception {
        // Fetches the loaded address over HTTP from the test server, so the check covers what the
        // server returns for the session token in that address.
        return read(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    static List<Comment> serverComments(String articleId) {
        // toBlocking().first() waits for the first emission; only page 1 of the comments is read.
        return HmDataService.getInstance().getCommentList(articleId, 1).toBlocking().first().data;
    }

    static Article serverArticle(String articleId) {
        return HmDataService.getInstance().getDetails(articleId).toBlocking().first().data;
    }

    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
    }

    static String repeat(int n) {
        // A new char array is filled with '\0', so replacing that character yields n copies of the
        // given one; repeat(3) gives three.
        return new String(new char[n]).replace('\0', '字');
    }

    @Test
    public void readsArticleWithItsComments() throws Exception {
        signIn("13800000011");
        // The read count is taken before opening, so the end of the test can expect exactly one
        // more read.
        final int reads = serverArticle("a101").readNum;
        final ArticleActivity activity = open("a101", 0);
        // Four rows means the header plus three comments, matching the commentNum of 3 checked at
        // the end.
        idleUntil(() -> comments(activity).getCount() == 4);
        // The content stays hidden until the page reports finished.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
        finishPage(activity);
        idleUntil(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        Article article = activity.getIntent().getParcelableExtra(ArticleActivity.EXTRA_ARTICLE);
        final int likes = article.likeNum;
        View header = header(activity);
        assertEquals(article.title, text(header, R.id.title));
        // pubdate is in seconds, so it is multiplied by 1000 for Date's milliseconds.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(article.pubdate * 1000L)), text(header, R.id.time));
        TextView author = (TextView) header.findViewById(R.id.name);
        assertEquals(activity.getResources().getColor(R.color.text_blue), author.getCurrentTextColor());
        author.performClick();
        assertEquals("d1", shadowOf(activity).getNextStartedActivity().getStringExtra(DoctorInfoActivity.EXTRA_DOCTOR_ID));
        LinearLayout tags = (LinearLayout) header.findViewById(R.id.tag_ll);
        assertEquals("心血管健康", ((TextView) tags.getChildAt(0)).getText().toString());
        // The second tag opens ArticleMoreActivity with tag id t4.
        tags.getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleMoreActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("t4", tag.getStringExtra(ArticleMoreActivity.EXTRA_ID));

        // With type 1 the address carries the session token, so the WebView must have loaded
        // exactly that address.
        assertEquals(CommonUtils.getUrl(article, 1), shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(page(activity).contains("研究显示，每天盐摄入减少到5克以下"));
        assertEquals(View.GONE, header.findViewById(R.id.no_comment).getVisibility());
        View first = row(comments(activity), 1);
        assertEquals("张女士", text(first, R.id.name));
        assertTrue(text(first, R.id.child_comment_1).startsWith("王建国回复张女士: "));
        assertEquals(View.VISIBLE, first.findViewById(R.id.child_comment_more).getVisibility());

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("a101", ((Article) share.getParcelableExtra("article"))._id);

        activity.findViewById(R.id.like).performClick();
        // The like count is compared as text: with 12 likes it waits for "13".
        idleUntil(() -> (likes + 1 + "").equals(text(activity.getWindow().getDecorView(), R.id.like_num)));
        activity.findViewById(R.id.like).performClick();
        // The second tap is refused with a toast, and the later likeNum check proves there was no
        // second increment.
        assertEquals("已点赞", lastToast());

        activity.findViewById(R.id.back).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Back returns RESULT_OK with the updated article, carrying read and like flags and counts
        // for the caller.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Article back = shadow.getResultIntent().getParcelableExtra(ArticleActivity.EXTRA_ARTICLE);
        assertTrue(back.isReads && back.isLikes);
        assertEquals(reads + 1, back.readNum);
        assertEquals(likes + 1, back.likeNum);
        assertEquals(3, back.commentNum);
        // The server must have recorded the read as well.
        Article stored = serverArticle("a101");
        assertTrue(stored.isReads);
        assertEquals(reads + 1, stored.readNum);
    }

    @Test
    public void postsAndDeletesComment() throws Exception {
        signIn("13800000012");
        final ArticleActivity activity = open("a101", 0);
        idleUntil(() -> comments(activity).getCount() == 4);
        activity.findViewById(R.id.input_bt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_edit).getVisibility());
        type(activity, "少盐多动");
        activity.findViewById(R.id.send).performClick();
        // Five rows: the header, the new comment and the three old ones; the new comment lands at
        // row 1, newest first.
        idleUntil(() -> comments(activity).getCount() == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.show_edit).getVisibility());
        // comment_num counts comments only, without the header: 3 plus 1 gives 4.
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.comment_num));
        View mine = row(comments(activity), 1);
        assertEquals("13800000012", text(mine, R.id.name));
        assertEquals("少盐多动", text(mine, R.id.content));
        ImageView avatar = (ImageView) mine.findViewById(R.id.image);
        avatar.setImageResource(R.drawable.default_avatar); // the picture of the comment it pushed down
        // Rebinding the same view as convertView must overwrite that picture with the placeholder,
        // so a recycled row never keeps another comment's avatar.
        comments(activity).getAdapter().getView(1, mine, comments(activity));
        assertEquals(R.drawable.touxiang_placeholder, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        Comment stored = serverComments("a101").get(0);
        assertEquals("少盐多动", stored.content);
        assertEquals("13800000012", stored.name);
        assertEquals("patient", stored.role);
        assertEquals(4, serverArticle("a101").commentNum);

        // A long press on one's own comment shows the bar that holds delete.
        mine.findViewById(R.id.comment).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modify_lL).getVisibility());
        activity.findViewById(R.id.delete_tv).performClick();
        idleUntil(() -> comments(activity).getCount() == 4);
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.comment_num));
        assertEquals(3, serverComments("a101").size());
        assertEquals(3, serverArticle("a101").commentNum);
    }

    @Test
    public void sendIsEnabledOnlyForOneTo200Characters() throws Exception {
        signIn("13800000013");
        final ArticleActivity activity = open("a101", 0);
        idleUntil(() -> comments(activity).getCount() == 4);
        activity.findViewById(R.id.input_bt).performClick();
        View send = activity.findViewById(R.id.send);
        View root = activity.getWindow().getDecorView();
        // With empty input the send button is not clickable.
        assertFalse(send.isClickable());
        type(activity, repeat(189));
        assertTrue(send.isClickable());
        // num_hint stays empty well under the limit and counts down near it: 200 characters leave
        // "0", and 201 show "-1" with send disabled.
        assertEquals("", text(root, R.id.num_hint));
        type(activity, repeat(200));
        assertTrue(send.isClickable());
        assertEquals("0", text(root, R.id.num_hint));
        type(activity, repeat(201));
        assertFalse(send.isClickable());
        assertEquals("-1", text(root, R.id.num_hint));
        type(activity, "");
        assertFalse(send.isClickable());
    }

    @Test
    public void commentModeLoadsNoPage() throws Exception {
        // Opening through the row's comment button puts the activity into comment-list mode.
        final ArticleActivity activity = open("a101", R.id.comment);
        idleUntil(() -> comments(activity).getCount() == 4);
        View root = activity.getWindow().getDecorView();
        assertEquals("评论列表", text(root, R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.right_buttons).getVisibility());
        // No page is loaded, so the content shows at once without finishPage.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        View header = header(activity);
        assertEquals(View.GONE, header.findViewById(R.id.article_title_ll).getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        // No address was ever loaded into the hidden WebView.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void onlyOwnRepliesCanBeDeleted() throws Exception {
        signIn("13800000014");
        final ArticleActivity activity = open("a101", 0);
        idleUntil(() -> comments(activity).getCount() == 4);
        // Reply r1 belongs to another user, so the long press must not show the delete bar.
        row(comments(activity), 1).findViewById(R.id.child_comment_1).performLongClick();
        assertEquals(View.GONE, activity.findViewById(R.id.modify_lL).getVisibility());

        // materialize turns the error into a notification, so its throwable can be read without a
        // try block; the server must refuse with this message and keep r1.
        Throwable refused = HmDataService.getInstance().deleteChildComment("c1", "r1")
                .materialize().toBlocking().first().getThrowable();
        assertEquals("只能删除自己的回复", refused.getMessage());
        assertEquals("r1", serverComments("a101").get(0).body.get(0)._id);
    }

    @Test
    public void unpaidVipArticleShowsPayWallAndSignedOutReaderTheFreeView() throws Exception {
        signIn("13800000015");
        final ArticleActivity paywall = open("a103", 0);
        finishPage(paywall);
        idleUntil(() -> paywall.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.pay_lL).getVisibility());
        // The price is shown with two decimals.
        assertEquals("¥ 9.90", text(paywall.getWindow().getDecorView(), R.id.money));
        assertEquals(View.GONE, paywall.findViewById(R.id.input_bt).getVisibility());
        assertEquals(View.VISIBLE, header(paywall).findViewById(R.id.pay_money_tip).getVisibility());
        assertEquals(View.GONE, header(paywall).findViewById(R.id.comment_head).getVisibility());
        // Only the header row is present, because comments stay behind the pay wall.
        assertEquals(1, comments(paywall).getCount());
        // The page served for this user's token holds the pay notice instead of the paid body.
        assertFalse(page(paywall).contains(VIP_BODY));
        assertTrue(page(paywall).contains("付费文章，支付后可阅读全文"));

        // resetState signs out and clears data, so the same article now opens for a signed-out
        // reader.
        resetState();
        final ArticleActivity free = open("a103", 0);
        // No page finish is simulated here, so the test waits for the adapter instead of for the
        // content to show.
        idleUntil(() -> comments(free).getAdapter() != null);
        assertEquals(View.GONE, free.findViewById(R.id.pay_lL).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.input_bt).getVisibility());
        assertEquals(View.VISIBLE, header(free).findViewById(R.id.comment_head).getVisibility());
        assertFalse(page(free).contains(VIP_BODY));
        // The share link (any type but 1) must not contain the paid body either.
        assertFalse(read(CommonUtils.getUrl(serverArticle("a103"), 2)).contains(VIP_BODY));
    }
}
