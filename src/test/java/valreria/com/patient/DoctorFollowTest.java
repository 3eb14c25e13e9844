/*
 * Robolectric tests of following doctors. The look_at button on DoctorInfoActivity toggles a
 * follow through the data service and sets the static FollowListActivity.mNeedRefresh flag. The
 * tests then open FollowListActivity and watch it reload its paged list on resume. The tests cover
 * following, unfollowing, paging of 21 follows, refusal when signed out or when the doctor is
 * unknown, and the empty tip. Because mNeedRefresh is static and shared with the activities, it is
 * cleared before each test and asserted as a side effect.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valreria.com.patient.data.HmDataService;

public class DoctorFollowTest extends AppTestBase {

    /**
     * A static field keeps its value from one test to the next in the same JVM, so each test
     * starts with the flag cleared.
     */
    @Before
    public void clearRefreshFlag() {
        FollowListActivity.mNeedRefresh = false;
    }

    private static DoctorInfoActivity openDoctor(Intent intent) throws Exception {
        final DoctorInfoActivity activity = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        // A non-empty name shows the doctor's details have loaded, so callers can read them at
        // once.
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.name).length() > 0);
        return activity;
    }

    private static DoctorInfoActivity openDoctor(String id) throws Exception {
        return openDoctor(new Intent(App.getApp(), DoctorInfoActivity.class).putExtra(DoctorInfoActivity.EXTRA_DOCTOR_ID, id));
    }

    private static String followLabel(DoctorInfoActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.look_at_text);
    }

    private static ListView list(FollowListActivity activity) {
        return (ListView) activity.findViewById(R.id.his_list_view);
    }

    /** The rows of a list that are neither headers nor footers. */
    static int rows(ListView list) {
        // Counts only data rows, for example 8 entries with 1 header and 1 footer give 6.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void followDoctorThenFindInFollowList() throws Exception {
        signIn("13800000011");
        final DoctorInfoActivity doctor = openDoctor("d1");
        assertEquals("王建国", text(doctor.getWindow().getDecorView(), R.id.name));
        assertEquals("北京协和医院", text(doctor.getWindow().getDecorView(), R.id.hospital));
        assertEquals("关注", followLabel(doctor));
        final ListView articles = (ListView) doctor.findViewById(R.id.his_list_view);
        // The footer appears once the doctor's articles have loaded; after that, six article rows
        // are expected.
        idleUntil(() -> articles.getFooterViewsCount() == 1);
        assertEquals(6, rows(articles));

        doctor.findViewById(R.id.look_at).performClick();
        idleUntil(() -> "已关注".equals(followLabel(doctor)));
        assertEquals("关注成功", lastToast());
        // Following sets the refresh flag that a follow list reads to reload.
        assertTrue(FollowListActivity.mNeedRefresh);

        final FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        idleUntil(() -> rows(list(follows)) == 1);
        // Row 0 is not a doctor, so the one followed doctor is row 1, passed as both position and
        // id.
        assertEquals("王建国", text(row(list(follows), 1), R.id.name));
        list(follows).performItemClick(row(list(follows), 1), 1, 1);
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1", next.getStringExtra(DoctorInfoActivity.EXTRA_DOCTOR_ID));
    }

    @Test
    public void unfollowRemovesThemFromTheFollowList() throws Exception {
        signIn("13800000012");
        // Follows d2 directly through the service, blocking on the first emitted item so the
        // follow exists before the list loads.
        HmDataService.getInstance().followDoctor("d2", true).toBlocking().first();
        ActivityController<FollowListActivity> controller = Robolectric.buildActivity(FollowListActivity.class).setup();
        final FollowListActivity follows = controller.get();
        idleUntil(() -> rows(list(follows)) == 1);
        list(follows).performItemClick(row(list(follows), 1), 1, 1);
        // Stopping the list, as happens when the profile covers it, lets restart and resume later
        // take the reload path.
        controller.pause().stop();

        final DoctorInfoActivity doctor = openDoctor(shadowOf(follows).getNextStartedActivity());
        assertEquals("已关注", followLabel(doctor));
        doctor.findViewById(R.id.look_at).performClick();
        idleUntil(() -> "关注".equals(followLabel(doctor)));
        assertEquals("已取消关注", lastToast());

        // Returning to the list after the unfollow reloads it: zero rows and the empty tip shown.
        controller.restart().resume();
        idleUntil(() -> rows(list(follows)) == 0);
        assertEquals(View.VISIBLE, follows.findViewById(R.id.no_doctor_tip).getVisibility());
    }

    @Test
    public void scrollingAndRefreshingLoadEachPageOnce() throws Exception {
        signIn("13800000014");
        // Following d1 to d21 makes 21 follows, one more than the 20 rows the first page shows, so
        // a second page is needed.
        for (int i = 1; i <= 21; i++) {
            HmDataService.getInstance().followDoctor("d" + i, true).toBlocking().first();
        }
        ActivityController<FollowListActivity> controller = Robolectric.buildActivity(FollowListActivity.class).setup();
        final ListView list = list(controller.get());
        idleUntil(() -> rows(list) == 20);
        // Lets the first page settle before the scroll asks for the next one.
        idleFor(200);
        scrollToEnd(list);
        idleUntil(() -> rows(list) == 21);

        // Forcing a refresh must restart from page one: the list drops back to 20, not 41, and one
        // scroll brings it to 21 again.
        FollowListActivity.mNeedRefresh = true;
        controller.pause().resume();
        idleUntil(() -> rows(list) == 20);
        idleFor(200);
        scrollToEnd(list);
        idleUntil(() -> rows(list) == 21);
        // Row 21, the last, is 王建国, the doctor behind d1 in the first test and the first one
        // followed here.
        assertEquals("王建国", text(row(list, 21), R.id.name));
    }

    @Test
    public void followBeforeTheDoctorLoadsSendsNothing() throws Exception {
        signIn("13800000015");
        // d99 does not exist, so the profile never loads and the follow tap must send nothing.
        DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class,
                new Intent(App.getApp(), DoctorInfoActivity.class).putExtra(DoctorInfoActivity.EXTRA_DOCTOR_ID, "d99")).setup().get();
        idleUntil(() -> "医生不存在".equals(lastToast()));
        doctor.findViewById(R.id.look_at).performClick();
        // Gives any request time to run, so an unchanged toast and a clear flag show that none was
        // sent.
        idleFor(200);
        assertEquals("医生不存在", lastToast());
        assertFalse(FollowListActivity.mNeedRefresh);
    }

    @Test
    public void emptyTipShowsWithNoFollows() throws Exception {
        signIn("13800000013");
        final FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        idleUntil(() -> follows.findViewById(R.id.no_doctor_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(follows)));
    }

    @Test
    public void followSignedOutIsRefusedAndChangesNothing() throws Exception {
        // Signed out: the follow is refused with a tip, and the label, the button's clickability
        // and the flag stay as they were.
        final DoctorInfoActivity doctor = openDoctor("d3");
        doctor.findViewById(R.id.look_at).performClick();
        idleUntil(() -> "请先登录".equals(lastToast()));
        assertEquals("关注", followLabel(doctor));
        assertTrue(doctor.findViewById(R.id.look_at).isClickable());
        assertFalse(FollowListActivity.mNeedRefresh);
    }
}
