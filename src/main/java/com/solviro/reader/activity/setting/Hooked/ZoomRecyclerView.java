package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 漫画阅读列表：双指缩放（1 到 3 倍），双击在原大和两倍间切换，放大后可左右拖动；手势同时转给监听者。
 */
public class ZoomRecyclerView extends RecyclerView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnGestureListener listener;
    private float scale = 1f;
    private float offsetX;
    private float focusY;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null && listener.onScale(detector)) {
                    return true;
                }
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && listener.onDoubleTap(e)) {
                    return true;
                }
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    offsetX -= distanceX;
                    clampOffset();
                    invalidate();
                }
                return false;
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    private void zoomTo(float newScale, float fx, float fy) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // 保持焦点下的内容不动
        offsetX = fx - (fx - offsetX) * newScale / scale;
        focusY = fy;
        scale = newScale;
        clampOffset();
        invalidate();
    }

    private void clampOffset() {
        float min = getWidth() - getWidth() * scale;
        offsetX = Math.max(min, Math.min(0, offsetX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, focusY - focusY * scale);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public interface OnGestureListener {
        /** 返回 true 表示已处理，不再缩放 */
        boolean onScale(ScaleGestureDetector detector);

        boolean onSingleTapConfirmed(MotionEvent e);

        /** 返回 true 表示已处理，不再切换缩放 */
        boolean onDoubleTap(MotionEvent e);
    }
}
