// Stand-in for the JPush SDK: the outcome of setting the device's push tags (code 0 when set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
