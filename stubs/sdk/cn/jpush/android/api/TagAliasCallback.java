// Stand-in for the JPush SDK (cn.jpush.android.api): the Android push client is not served.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of JPushInterface.setAlias; responseCode 0 means the alias was set. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
