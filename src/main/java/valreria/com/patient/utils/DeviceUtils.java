package valreria.com.patient.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import valreria.com.patient.data.LocalCacheUtils;

public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID, or a random id when it has none. The id is kept in LocalCacheUtils
     * under "valreria_deviceId", where App looks on the next run.
     */
    public static String getDeviceId(Context context) {
        // With no ANDROID_ID, each call makes a new random id. Only the stored copy keeps it
        // stable, and each call overwrites that copy.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        LocalCacheUtils.getInstance(context).setString("valreria_deviceId", id);
        return id;
    }
}
