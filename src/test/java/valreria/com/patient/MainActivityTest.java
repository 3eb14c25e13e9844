/*
 * Robolectric tests of MainActivity: the article feed and its switch between type 1 "Mayo" and
 * type 2 "原创" articles, likes while signed out and signed in, logout, and exit on a second back
 * press. launch builds the screen and waits until the feed has items, so each test can read
 * Article items from the list adapter at once. Building a fresh activity with launch also shows
 * the state the server kept after a like.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import patientserver.StubServer;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.entity.User;

public class MainActivityTest extends AppTestBase {

    /**
     * Waits for a non-empty feed so callers can read adapter items at once.
     */
    private MainActivity launch() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    private static Article item(MainActivity activity, int position) {
        return (Article) list(activity).getAdapter().getItem(position);
    }

    @Test
    public void feedShowsMayoThenOriginalArticles() throws Exception {
        final MainActivity activity = launch();
        assertEquals("Mayo", text(activity.getWindow().getDecorView(), R.id.title));
        // The first page holds ten articles, all of the Mayo type, 1.
        assertEquals(10, list(activity).getCount());
        assertEquals(1, item(activity, 0).type);

        activity.findViewById(R.id.type_original).performClick();
        // Waits on the first item's type rather than on the count alone, since the Mayo items stay
        // listed until the original articles arrive.
        idleUntil(() -> list(activity).getCount() > 0 && item(activity, 0).type == 2);
        assertEquals("原创", text(activity.getWindow().getDecorView(), R.id.title));
        // The selected type's button stops being clickable.
        assertFalse(activity.findViewById(R.id.type_original).isClickable());
    }

    @Test
    public void likeSignedOutShowsTipAndSendsNothing() throws Exception {
        MainActivity activity = launch();
        int likes = item(activity, 0).likeNum;
        row(list(activity), 0).findViewById(R.id.like).performClick();
        idleFor(300);
        assertEquals("请先登录", lastToast());
        // A fresh screen loads the feed again, so an unchanged count shows the like never reached
        // the server.
        activity = launch();
        assertEquals(likes, item(activity, 0).likeNum);
        assertFalse(item(activity, 0).isLikes);
    }

    @Test
    public void likeSignedInCountsOnceAndServerRefusesSecond() throws Exception {
        signIn("13800000001");
        final MainActivity activity = launch();
        final int likes = item(activity, 0).likeNum;
        row(list(activity), 0).findViewById(R.id.like).performClick();
        idleUntil(() -> item(activity, 0).isLikes);
        // A signed-in like sets isLikes and raises the count by exactly one.
        assertEquals(likes + 1, item(activity, 0).likeNum);

        // row 1's view, recycled for the liked row 0
        list(activity).getAdapter().getView(0, row(list(activity), 1), list(activity)).findViewById(R.id.like).performClick();
        idleUntil(() -> "已经赞过".equals(lastToast()));
        MainActivity again = launch();
        // A fresh load still shows a single like, counted once.
        assertEquals(likes + 1, item(again, 0).likeNum);
        assertTrue(item(again, 0).isLikes);
    }

    @Test
    public void logoutClearsUserAndEndsTheSession() throws Exception {
        User user = signIn("13800000002");
        final MainActivity activity = launch();
        // A phone sign-in shows the phone number as the user name.
        assertEquals("13800000002", text(activity.getWindow().getDecorView(), R.id.user_name));
        activity.findViewById(R.id.log_out).performClick();
        idleUntil(() -> AccountManager.getInstance().getUser() == null);
        assertEquals("请登录", text(activity.getWindow().getDecorView(), R.id.user_name));
        // Logout also ends the session on the server, where the token no longer maps to a patient,
        // and then opens the login screen.
        assertNull(StubServer.patientIdOf(user.token));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        // The first back press only shows a tip that includes the app name; the second one
        // finishes the screen.
        assertEquals("再按一次退出" + activity.getString(R.string.app_name), lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
