/*
 * Checks the system message list: newest first with a footer at the end, the time format of a row,
 * the empty tip when the server has no messages, and asking again for a page that failed once.
 * Each test builds a SystemMessageActivity and waits on its list. The second test adds messages to
 * the server so that the list needs two pages.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import patientserver.StubServer;
import valreria.com.patient.data.response.SystemMessageRes;

public class SystemMessageActivityTest extends AppTestBase {

    @Test
    public void messagesListedNewestFirstThenEmptyTipWhenNone() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getFooterViewsCount() == 1);
        // Three seeded messages plus the end footer.
        assertEquals(3 + 1, list.getCount());
        View newest = row(list, 0);
        assertEquals("系统将于周日凌晨2:00至4:00进行维护，期间可能无法访问。", text(newest, R.id.content));
        // The expected date is formatted in the local time zone, as the row does.
        assertTrue(text(newest, R.id.time).contains(new SimpleDateFormat("MM月dd日").format(new Date(1467244800000L))));
        ((SystemMessageRes.SystemMessageData) list.getAdapter().getItem(0)).pubdate = new GregorianCalendar(2016, 5, 30, 13, 5).getTimeInMillis() / 1000;
        // Here pubdate is in seconds. GregorianCalendar months start at 0, so month 5 gives 06,
        // and 13:05 shows as 13:05, with a space on each side.
        assertEquals(" 06月30日 13:05 ", text(list.getAdapter().getView(0, newest, list), R.id.time));
        assertEquals(View.GONE, activity.findViewById(R.id.no_article_tip).getVisibility());

        // With no messages on the server, a new screen shows the tip and an empty list without a
        // footer.
        StubServer.clearMessages();
        final SystemMessageActivity empty = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.no_article_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_view)).getCount());
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // 22 added plus 3 seeded make 25: a first page of 20 and a second of 5.
        for (int i = 0; i < 22; i++) {
            StubServer.addMessage("消息" + i);
        }
        final ListView list = (ListView) Robolectric.buildActivity(SystemMessageActivity.class).setup().get().findViewById(R.id.list_view);
        idleUntil(() -> list.getCount() == 20);
        scrollToEndFailingThenAgain(list);
        idleUntil(() -> list.getCount() == 25);
        // Newest first puts the added 消息21 at row 0 and 消息1 at row 20, the first row of the second
        // page.
        assertEquals("消息1", text(row(list, 20), R.id.content));
    }
}
