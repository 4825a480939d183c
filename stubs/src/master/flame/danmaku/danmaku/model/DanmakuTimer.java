// Stand-in for DanmakuFlameMaster (not served): the barrage clock, in milliseconds since start.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    /** Moves the clock on by elapsed milliseconds and returns the new time. */
    public long add(long elapsed) {
        currMillisecond += elapsed;
        return currMillisecond;
    }
}
