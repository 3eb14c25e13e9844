/*
 * Checks that a signed-in user and the device id survive simulated restarts. Each restart clears
 * DataManager, then builds and starts a new App on the same base context.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.jpush.android.api.JPushInterface;
import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.DataManager;
import valreria.com.patient.data.entity.User;

public class AppTest extends AppTestBase {

    @After
    public void resetStandIns() {
        // Cleared after each test so that an alias set here does not carry into the next test.
        JPushInterface.alias = null;
    }

    /** A new run: memory (DataManager, the App) is new; SharedPreferences are what a restart keeps. */
    private static App restart() {
        DataManager.getInstance().remove();
        App app = new App();
        // attach is hidden, so it is called by reflection; it gives the new App the test
        // application's base context, so it sees the same SharedPreferences.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void storedUserAndDeviceIdSurviveRestart() {
        User user = signIn("13900000005");
        // The first restart lets App create and store a device id; the second restart must load
        // that same id back rather than make a new one.
        restart();
        Object deviceId = DataManager.getInstance().get("valreria_deviceId");
        assertNotNull(deviceId);

        restart();
        assertEquals(deviceId, DataManager.getInstance().get("valreria_deviceId"));
        assertEquals(user.token, AccountManager.getInstance().getToken());
        assertEquals(user.patientId, JPushInterface.alias);
    }
}
