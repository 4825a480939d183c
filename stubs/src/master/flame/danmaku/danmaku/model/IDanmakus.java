// Stand-in for DanmakuFlameMaster (not served): a set of barrage items kept in time order.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    /** The items, earliest first. */
    List<BaseDanmaku> items();
}
