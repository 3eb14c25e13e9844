package valreria.com.patient.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks of news not yet seen, such as "system_message"; a screen removes its mark once shown.
 */
public class Broadcast {

    private static final Broadcast sInstance = new Broadcast();

    private final Set<String> mMarks = new HashSet<>();

    public static Broadcast getInstance() {
        return sInstance;
    }

    /**
     * Removing a key that is not marked does nothing; the set is guarded by this instance's lock.
     */
    public synchronized void removeBroadcast(String key) {
        mMarks.remove(key);
    }
}
