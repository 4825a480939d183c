package unnamed;

import com.solviro.reader.util.LogUtil;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Logs the outcome of setting the push 书籍标签; code 0 means they were set.
 */
public class BookTagsCallback implements TagAliasCallback {
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        LogUtil.logd("MJPushUtil", "书籍标签 code=" + responseCode + ", tags=" + tags);
    }
}
