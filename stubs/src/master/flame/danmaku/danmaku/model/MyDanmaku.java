// Stand-in for DanmakuFlameMaster (not served): the reader's barrage item, which also carries the
// sender's avatar address.
package master.flame.danmaku.danmaku.model;

public class MyDanmaku extends BaseDanmaku {

    public String headerUrl;

    public MyDanmaku(int type) {
        super(type);
    }
}
