// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the Android push client is
// not served. It only remembers that init ran and the alias last set; nothing is sent anywhere,
// and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** True once init(Context) has run. */
    public static volatile boolean initialized;
    /** The alias last passed to setAlias (tests read it). */
    public static volatile String alias;

    public static void init(Context context) {
        initialized = true;
    }

    /** Keeps the alias and answers the callback, if any, with success (0) on the main looper. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            // This always answers success. The real SDK answers once its server replies.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
