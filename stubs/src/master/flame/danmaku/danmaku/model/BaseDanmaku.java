// Stand-in for DanmakuFlameMaster (not served): one barrage item, with its text, look, start time
// and the size its cache stuffer measured.
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {

    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands still, centred on its line. */
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public float textSize;
    public int padding;
    public int priority;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** The line the view put it on, -1 until it is placed. */
    public int line = -1;
    /** Kept by the cache stuffer between measure and draw. */
    public Object obj;

    private long time;

    protected BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }
}
