/*
 * Checks the About Us screen. After App.initData, the version row shows the expected text and the
 * new-version row is hidden. Tapping the agreement row then starts WebActivity with the agreement
 * address and the expected title.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void showsVersionAndAgreementRowOpensItsPage() throws Exception {
        // The app puts the version into DataManager at its start; the test base has cleared it.
        App.getApp().initData();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0(1)", text(activity.getWindow().getDecorView(), R.id.version_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.have_new_version_ll).getVisibility());

        activity.findViewById(R.id.agreement_ll).performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // WebActivity from that intent by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://data.patient-app.example:80/static/about/sla.html", next.getStringExtra(WebActivity.EXTRA_URL));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("服务协议", text(web.getWindow().getDecorView(), R.id.title));
    }
}
