/*
 * Checks that sharing reaches WeChat through the share page and through ShareUtils directly. Each
 * sent request collects in WXAPIFactory.sentRequests, which is cleared after every test. The
 * thumbnail loads asynchronously through Picasso, so each test waits with awaitShare before
 * reading the request's scene, link, title and thumbnail bytes.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import valreria.com.patient.share.ShareActivity;
import valreria.com.patient.share.ShareUtils;

public class ShareActivityTest extends AppTestBase {

    @After
    public void clearWeChat() {
        // Clears the shared static list so the next test counts its requests from zero.
        WXAPIFactory.sentRequests.clear();
    }

    /**
     * Picasso batches the thumbnail's delivery on a delayed message: lets the clock move too until
     * WeChat has a request; a garbage collection while the thumbnail loads must not lose the share.
     */
    private static void awaitShare() throws InterruptedException {
        // At most 100 rounds, each moving the simulated clock 100 ms and sleeping 20 ms of real
        // time: about 10 s simulated and 2 s real before giving up.
        for (int i = 0; i < 100 && WXAPIFactory.sentRequests.isEmpty(); i++) {
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void weChatFriendShareReachesWeChatWithLinkAndTitle() throws Exception {
        Intent intent = new Intent().putExtra(ArticleActivity.EXTRA_ID, "a101")
                .putExtra(ArticleActivity.EXTRA_TYPE, ArticleActivity.EXTRA_TYPE_ARTICLE);
        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        idleUntil(() -> ((ListView) article.findViewById(R.id.his_list_view)).getAdapter() != null);
        article.findViewById(R.id.share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();

        share.findViewById(R.id.friend_lL).performClick();
        // The share page closes at the tap, before the thumbnail has loaded and the request is
        // sent.
        assertTrue(share.isFinishing());
        awaitShare();
        assertEquals(1, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The link is the app's server_url plus share/article/ and the article id.
        assertEquals(article.getString(R.string.server_url) + "share/article/a101",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("高血压：生活方式改变比你想象的更重要", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void aSquareThumbnailIsShared() throws Exception {
        String icon = App.getApp().getString(R.string.server_url) + "img/square.png?w=120&h=120";
        // Calls ShareUtils with no share page, using a square 120 by 120 icon from the server.
        ShareUtils.getInstance().sendWeChatWebPage(App.getApp(), ShareUtils.ShareType.WECHAT_FRIEND, "http://example.org/", "t", "d", icon);
        awaitShare();
        assertEquals(1, WXAPIFactory.sentRequests.size());
        assertTrue(((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).message.thumbData.length > 0);
    }
}
