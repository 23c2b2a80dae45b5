// Stand-in for the JPush SDK (cn.jpush.android.api, this old API is not served by any registry):
// result of setting the alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
