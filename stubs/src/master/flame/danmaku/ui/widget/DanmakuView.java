// Stand-in for DanmakuFlameMaster (not served): a view that shows barrage items when the clock
// reaches their time, scrolls them from right to left on free lines, and reports taps on them.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final DanmakuTimer timer = new DanmakuTimer();
    private final DrawHandler handler = new DrawHandler(timer, this);
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Danmakus waiting = new Danmakus();
    private final List<BaseDanmaku> onScreen = new ArrayList<>();
    private final Map<BaseDanmaku, Bitmap> caches = new IdentityHashMap<>();
    private final GestureDetector gestures;
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean showFps;
    private boolean drawingCache;
    private boolean drewItems;
    private float lineHeight;
    private long lastFrame;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fpsPaint.setColor(Color.RED);
        fpsPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return itemAt(e) != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                BaseDanmaku item = itemAt(e);
                return item != null && clickListener.onDanmakuClick(item);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                BaseDanmaku item = itemAt(e);
                if (item != null) {
                    clickListener.onDanmakuLongClick(item);
                }
            }
        });
    }

    /** Takes the parser's items and the settings; the view can start from here on. */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.setConfig(config);
        waiting = new Danmakus();
        for (BaseDanmaku item : parser.getDanmakus().items()) {
            waiting.addItem(item);
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        handler.start();
    }

    @Override
    public void pause() {
        handler.pause();
    }

    @Override
    public void resume() {
        if (started) {
            handler.start();
        }
    }

    @Override
    public void release() {
        handler.quit();
        removeAllDanmakus(true);
        prepared = false;
        started = false;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /** Queues an item for its time; with duplicate merging, text already queued or shown is dropped. */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (config.duplicateMerging && (sameText(waiting.items(), item) || sameText(onScreen, item))) {
            return;
        }
        waiting.addItem(item);
        postInvalidate();
    }

    private static boolean sameText(List<BaseDanmaku> items, BaseDanmaku item) {
        for (BaseDanmaku other : items) {
            if (String.valueOf(other.text).equals(String.valueOf(item.text))) {
                return true;
            }
        }
        return false;
    }

    /** Drops the queued items, and the ones on screen too when asked. */
    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        waiting.items().clear();
        if (isClearDanmakusOnScreen) {
            for (BaseDanmaku item : onScreen) {
                retire(item);
            }
            onScreen.clear();
        }
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
        handler.setCallback(callback);
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    /** With the cache on, each item is drawn once into a bitmap that later frames copy. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = timer.currMillisecond;
        long duration = config.getDuration();
        for (Iterator<BaseDanmaku> it = onScreen.iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            if (now - item.getTime() > duration) {
                retire(item);
                it.remove();
            }
        }
        for (Iterator<BaseDanmaku> it = waiting.items().iterator(); it.hasNext(); ) {
            BaseDanmaku item = it.next();
            if (item.getTime() > now) {
                break;
            }
            measure(item);
            int line = freeLine(item, now, duration);
            if (line < 0) {
                break;
            }
            it.remove();
            item.line = line;
            item.setTime(now);
            onScreen.add(item);
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        for (BaseDanmaku item : onScreen) {
            drawItem(canvas, item, left(item, now, duration), item.line * lineHeight);
            drewItems = true;
        }
        if (showFps) {
            long frame = System.currentTimeMillis();
            long gap = Math.max(1, frame - lastFrame);
            lastFrame = frame;
            canvas.drawText("FPS: " + (1000 / gap), 4, getHeight() - 4, fpsPaint);
        }
        if (drewItems && onScreen.isEmpty() && waiting.items().isEmpty()) {
            drewItems = false;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private void applyPaint(BaseDanmaku item) {
        paint.setTextSize(item.textSize * config.scaleTextSize);
        paint.setColor(item.textColor);
        if (config.style == DanmakuContext.STYLE_SHADOW && item.textShadowColor != 0) {
            paint.setShadowLayer(config.styleValue, 0, 0, item.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    private void measure(BaseDanmaku item) {
        if (!item.isMeasured()) {
            if (config.cacheProxy != null) {
                config.cacheProxy.prepareDrawing(item, false);
            }
            applyPaint(item);
            config.cacheStuffer.measure(item, paint, false);
        }
        lineHeight = Math.max(lineHeight, item.paintHeight);
    }

    private void drawItem(Canvas canvas, BaseDanmaku item, float left, float top) {
        applyPaint(item);
        if (!drawingCache) {
            config.cacheStuffer.drawDanmaku(item, canvas, left, top, paint);
            return;
        }
        Bitmap cache = caches.get(item);
        if (cache == null) {
            cache = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(item.paintWidth)),
                    Math.max(1, (int) Math.ceil(item.paintHeight)), Bitmap.Config.ARGB_8888);
            config.cacheStuffer.drawDanmaku(item, new Canvas(cache), 0, 0, paint);
            caches.put(item, cache);
        }
        canvas.drawBitmap(cache, left, top, null);
    }

    private void retire(BaseDanmaku item) {
        Bitmap cache = caches.remove(item);
        if (cache != null) {
            cache.recycle();
        }
        if (config.cacheProxy != null) {
            config.cacheProxy.releaseResource(item);
        }
    }

    /** Scrolling items enter at the right edge and leave at the left after the duration. */
    private float left(BaseDanmaku item, long now, long duration) {
        int width = getWidth();
        if (item.type != BaseDanmaku.TYPE_SCROLL_RL) {
            return (width - item.paintWidth) / 2;
        }
        return width - (now - item.getTime()) * (width + item.paintWidth) / duration;
    }

    /**
     * The first line the item may take now, or -1 to wait. Without overlap prevention a busy line
     * is shared; with it, a scrolling item needs the line's last item fully in view and gone
     * before the newcomer, which moves faster when longer, can reach it.
     */
    private int freeLine(BaseDanmaku item, long now, long duration) {
        int fit = lineHeight > 0 ? Math.max(1, (int) (getHeight() / lineHeight)) : 1;
        int max = config.getMaximumLines(item.type);
        int lines = max > 0 ? Math.min(max, fit) : fit;
        boolean prevent = config.isOverlappingPrevented(item.type);
        int width = getWidth();
        for (int line = 0; line < lines; line++) {
            BaseDanmaku last = null;
            for (BaseDanmaku other : onScreen) {
                if (other.line == line && other.type == item.type) {
                    last = other;
                }
            }
            if (last == null) {
                return line;
            }
            if (!prevent || item.type != BaseDanmaku.TYPE_SCROLL_RL) {
                continue;
            }
            boolean inView = left(last, now, duration) + last.paintWidth <= width;
            long lastGone = last.getTime() + duration;
            long newcomerAtLeft = now + (long) (width * duration / (width + item.paintWidth));
            if (inView && lastGone <= newcomerAtLeft) {
                return line;
            }
        }
        return prevent ? -1 : onScreen.size() % lines;
    }

    private BaseDanmaku itemAt(MotionEvent e) {
        long now = timer.currMillisecond;
        long duration = config.getDuration();
        for (int i = onScreen.size() - 1; i >= 0; i--) {
            BaseDanmaku item = onScreen.get(i);
            float left = left(item, now, duration);
            float top = item.line * lineHeight;
            if (e.getX() >= left && e.getX() <= left + item.paintWidth && e.getY() >= top && e.getY() <= top + item.paintHeight) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        return gestures.onTouchEvent(event);
    }
}
