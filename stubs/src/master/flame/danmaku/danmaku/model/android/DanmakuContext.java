// Stand-in for DanmakuFlameMaster (not served): the barrage settings (text shadow, speed, text
// scale, lines per type, overlap, duplicate merging) and the item factory and drawer they use.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Style 1 draws a shadow of the item's shadow colour with the given radius. */
    public static final int STYLE_SHADOW = 1;
    /** How long a scrolling item takes to cross the view at speed factor 1. */
    static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public int style;
    public float styleValue;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public BaseCacheStuffer.Proxy cacheProxy;
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> preventOverlap = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    /** Above 1 the items move slower, below 1 faster. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheProxy = proxy;
        stuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        preventOverlap.clear();
        if (prevent != null) {
            preventOverlap.putAll(prevent);
        }
        return this;
    }

    /** The most lines items of this type may use, or 0 for as many as fit. */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevent = preventOverlap.get(type);
        return prevent != null && prevent;
    }

    public long getDuration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }
}
