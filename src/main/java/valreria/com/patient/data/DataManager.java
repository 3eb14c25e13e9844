package valreria.com.patient.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, each with an optional expiry.
 */
public class DataManager {

    private static final DataManager sInstance = new DataManager();

    private final Map<String, Object> mValues = new HashMap<>();
    /** Time (ms since epoch) after which a key is gone; absent = never. */
    private final Map<String, Long> mExpiries = new HashMap<>();

    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * @param expiry lifetime in milliseconds; 0 = never expires
     */
    public synchronized void put(String key, Object value, long expiry) {
        // A value put again replaces the old one and its expiry.
        mValues.put(key, value);
        // Negative lifetimes are treated like 0 and never expire. Example: put at 1000 ms with
        // expiry 500 stores end 1500.
        if (expiry > 0) {
            mExpiries.put(key, System.currentTimeMillis() + expiry);
        } else {
            mExpiries.remove(key);
        }
    }

    public void put(String key, Object value) {
        put(key, value, 0L);
    }

    /** The value, or null when absent or expired. */
    public synchronized Object get(String key) {
        Long end = mExpiries.get(key);
        // Strictly after the end: with end 1500, a get at 1500 still returns the value, one at
        // 1501 returns null and drops it.
        if (end != null && System.currentTimeMillis() > end) {
            mValues.remove(key);
            mExpiries.remove(key);
            return null;
        }
        return mValues.get(key);
    }

    /** Clears everything. */
    public synchronized void remove() {
        mValues.clear();
        mExpiries.clear();
    }
}
