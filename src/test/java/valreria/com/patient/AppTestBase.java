package valreria.com.patient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patientserver.StubServer;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.DataManager;
import valreria.com.patient.data.entity.User;

/**
 * Runs each test against the stub server on the port of the app's server_url setting, with the
 * server reseeded and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        // Started once per test class, before any App exists to read server_url from.
        StubServer.start(port());
    }

    /** The port of the server_url setting (the app is not created yet when the server starts). */
    static int port() {
        try {
            // The path is relative, so tests must run with the module directory as the working
            // directory.
            String values = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
            // Takes the digits between the last ":" and the closing "/", e.g. 80 from a server_url
            // ending ":80/". Without a port, group(1) throws IllegalStateException.
            Matcher url = Pattern.compile("name=\"server_url\">[^<]*:(\\d+)/<").matcher(values);
            url.find();
            return Integer.parseInt(url.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void resetState() {
        // Each test starts from seeded server data, no signed-in user and an empty DataManager.
        StubServer.reset();
        AccountManager.getInstance().clearUser();
        DataManager.getInstance().remove();
    }

    /** Signs a phone number in on the server and stores the user as the login screen does. */
    static User signIn(String phone) {
        User user = new User();
        user.openId = phone;
        user.name = phone;
        user.platform = "phone";
        user.token = StubServer.login(phone);
        user.patientId = StubServer.patientIdOf(user.token);
        // Saved as the login screen saves it; AppTest expects patientId to become the push alias.
        AccountManager.getInstance().saveUser(user);
        return user;
    }

    /** Lets the main looper run, with the io threads' answers, until the condition holds (10 s at most). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms make the 10 s limit. Posted work runs before each check, so an
        // already-met condition returns at once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets answers in flight arrive when a test expects nothing to change. */
    static void idleFor(int millis) throws Exception {
        // millis / 20 rounds down: 200 gives 10 rounds, and anything under 20 gives none.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out so that its adapter's rows exist as child views. */
    static View row(ListView list, int position) {
        // An exact 480 × 4000 px layout makes enough rows exist as children. A row outside the
        // laid-out range comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lets a scroll stop with the list's last row in view, as at the end of a fling. */
    static void scrollToEnd(ListView list) {
        // setSelection alone builds no views; the layout in row() places the last row. IDLE is the
        // state a list reports when a fling stops.
        list.setSelection(list.getCount() - 1);
        row(list, list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Once the list settles, scrolls to its end while the server is down, then again once it is back. */
    static void scrollToEndFailingThenAgain(ListView list) throws Exception {
        // The wait lets the first page land, so the failing scroll asks for the next page, not the
        // first.
        idleFor(200);
        StubServer.setDown(true);
        scrollToEnd(list);
        idleUntil(() -> "服务器不可用".equals(lastToast()));
        StubServer.setDown(false);
        // Cleared so later lastToast checks see only toasts raised after the server is back.
        ShadowToast.reset();
        idleFor(200);
        scrollToEnd(list);
    }

    /** Taps a row as a finger does, through the list's own touch handling. */
    static void tap(ListView list, int position) {
        // One pixel inside the row's top edge, so the touch lands on that row.
        float y = row(list, position).getY() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // The list performs the click from a posted runnable after ACTION_UP; a second of idling
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
