/*
 * Reads and writes small strings and longs in the shared "local_cache" preferences file. Each
 * getInstance call returns a new object, but all of them use the same file, so their values are
 * shared.
 */
package valreria.com.patient.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs in SharedPreferences.
 */
public class LocalCacheUtils {

    private final SharedPreferences mPrefs;

    /**
     * Uses the application context, so an instance never keeps an Activity alive.
     */
    private LocalCacheUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("local_cache", Context.MODE_PRIVATE);
    }

    public static LocalCacheUtils getInstance(Context context) {
        return new LocalCacheUtils(context);
    }

    /** The value, or null when absent. */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background. A later getString from any instance sees the
        // new value at once.
        mPrefs.edit().putString(key, value).apply();
    }

    /** The value, or 0 when absent. */
    public long getLong(String key) {
        return mPrefs.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
