// Stand-in for DanmakuFlameMaster (not served): lays out an item's text, spans and images
// included, on one line inside its padding.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Paint linePaint = new Paint();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        danmaku.obj = layout;
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    /** Underlines the item when it has an underline colour. */
    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        if (danmaku.underlineColor != 0) {
            linePaint.setColor(danmaku.underlineColor);
            float y = top + danmaku.paintHeight - 2;
            canvas.drawRect(left, y, left + danmaku.paintWidth, y + 2, linePaint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        if (!(danmaku.obj instanceof StaticLayout)) {
            measure(danmaku, paint, false);
        }
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        ((StaticLayout) danmaku.obj).draw(canvas);
        canvas.restore();
    }
}
