package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import patientserver.StubServer;

public class SystemMessageActivityTest extends AppTestBase {

    @Test
    public void messagesListedNewestFirstThenEmptyTipWhenNone() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getFooterViewsCount() == 1);
        assertEquals(3 + 1, list.getCount());
        View newest = row(list, 0);
        assertEquals("系统将于周日凌晨2:00至4:00进行维护，期间可能无法访问。", text(newest, R.id.content));
        assertTrue(text(newest, R.id.time).contains(new SimpleDateFormat("MM月dd日").format(new Date(1467244800000L))));
        assertEquals(View.GONE, activity.findViewById(R.id.no_article_tip).getVisibility());

        StubServer.clearMessages();
        final SystemMessageActivity empty = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.no_article_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) empty.findViewById(R.id.list_view)).getCount());
    }
}
