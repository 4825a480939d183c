package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：灰色涂层盖在奖品上，手指划过处被刮开；刮开六成后在后台线程通知监听者把涂层收起。
 */
public class GuaGuaKa extends TextView {

    private static final float DONE_PERCENT = 0.6f;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private volatile boolean completed;
    private OnCompleteAreaListener listener;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnCompleteAreaListener(OnCompleteAreaListener listener) {
        this.listener = listener;
    }

    /** 重新盖上涂层，开始新的一张 */
    public void resetCanvas() {
        completed = false;
        path.reset();
        if (coverCanvas != null) {
            paintCover();
        }
        invalidate();
    }

    private void paintCover() {
        coverCanvas.drawColor(Color.rgb(0xc0, 0xc0, 0xc0));
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.DKGRAY);
        text.setTextSize(getTextSize());
        text.setTextAlign(Paint.Align.CENTER);
        coverCanvas.drawText("刮开涂层", cover.getWidth() / 2f, cover.getHeight() / 2f, text);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            paintCover();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || coverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                coverCanvas.drawPath(path, erasePaint);
                break;
            case MotionEvent.ACTION_UP:
                coverCanvas.drawPath(path, erasePaint);
                checkArea();
                break;
        }
        invalidate();
        return true;
    }

    /** 在后台数出刮开的比例，够了就通知 */
    private void checkArea() {
        final Bitmap snapshot = cover.copy(Bitmap.Config.ARGB_8888, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int w = snapshot.getWidth();
                int h = snapshot.getHeight();
                int[] pixels = new int[w * h];
                snapshot.getPixels(pixels, 0, w, 0, 0, w, h);
                int cleared = 0;
                for (int p : pixels) {
                    if (p == 0) {
                        cleared++;
                    }
                }
                if (!completed && cleared >= pixels.length * DONE_PERCENT) {
                    completed = true;
                    if (listener != null) {
                        listener.setGuaGuaViewGone();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null && !completed) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    public interface OnCompleteAreaListener {
        /** 刮开的面积够了，可以收起刮刮卡（可能在后台线程调用） */
        void setGuaGuaViewGone();
    }
}
