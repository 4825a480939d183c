// Stand-in for DanmakuFlameMaster (not served): makes barrage items of a given type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new MyDanmaku(type);
    }
}
