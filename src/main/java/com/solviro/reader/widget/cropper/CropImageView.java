package com.solviro.reader.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 裁剪视图：图片按比例居中显示，上面一个裁剪框，框外变暗。
 * 拖框内移动，拖四角改大小（有宽高比时保持比例），允许多点触控时双指缩放裁剪框。
 */
public class CropImageView extends View {

    /** 九宫格辅助线：不显示、拖动时显示、一直显示 */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean multiTouch;
    private float aspect;
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float cx = window.centerX();
                float cy = window.centerY();
                float hw = window.width() * f / 2;
                float hh = window.height() * f / 2;
                setWindow(cx - hw, cy - hh, cx + hw, cy + hh);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean enabled) {
        this.multiTouch = enabled;
    }

    /** 宽高比；任一为 0 表示不限比例 */
    public void setAspectRatio(int x, int y) {
        aspect = x > 0 && y > 0 ? (float) x / y : 0;
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        matrix.setScale(scale, scale);
        matrix.postTranslate(imageRect.left, imageRect.top);
        // 初始裁剪框：图片中央，占短边的八成
        float ww = imageRect.width() * 0.8f;
        float wh = imageRect.height() * 0.8f;
        if (aspect > 0) {
            if (ww / wh > aspect) {
                ww = wh * aspect;
            } else {
                wh = ww / aspect;
            }
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        window.set(cx - ww / 2, cy - wh / 2, cx + ww / 2, cy + wh / 2);
        invalidate();
    }

    /** 设置裁剪框，保持比例并限制在图片内 */
    private void setWindow(float l, float t, float r, float b) {
        float min = 40 * getResources().getDisplayMetrics().density;
        float w = Math.max(min, Math.min(r - l, imageRect.width()));
        float h = Math.max(min, Math.min(b - t, imageRect.height()));
        if (aspect > 0) {
            h = w / aspect;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * aspect;
            }
        }
        float left = Math.max(imageRect.left, Math.min(l, imageRect.right - w));
        float top = Math.max(imageRect.top, Math.min(t, imageRect.bottom - h));
        window.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (multiTouch) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                dragging = dragCorner >= 0 || window.contains(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resizeFromCorner(x, y);
                } else if (dragging) {
                    setWindow(window.left + x - lastX, window.top + y - lastY,
                            window.right + x - lastX, window.bottom + y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragCorner = -1;
                invalidate();
                break;
        }
        return true;
    }

    /** 0 左上、1 右上、2 右下、3 左下；不在角上返回 -1 */
    private int cornerAt(float x, float y) {
        float touch = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < touch && Math.abs(y - corners[i][1]) < touch) {
                return i;
            }
        }
        return -1;
    }

    private void resizeFromCorner(float x, float y) {
        // 对角固定，按手指位置重算框
        float fixedX = dragCorner == 0 || dragCorner == 3 ? window.right : window.left;
        float fixedY = dragCorner == 0 || dragCorner == 1 ? window.bottom : window.top;
        float w = Math.abs(x - fixedX);
        float h = aspect > 0 ? w / aspect : Math.abs(y - fixedY);
        float l = x < fixedX ? fixedX - w : fixedX;
        float t = (aspect > 0 ? dragCorner <= 1 : y < fixedY) ? fixedY - h : fixedY;
        setWindow(l, t, l + w, t + h);
    }

    /** 裁剪框内的原图部分（原图分辨率） */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        float scale = imageRect.width() / bitmap.getWidth();
        int left = Math.max(0, Math.round((window.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((window.top - imageRect.top) / scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(window.width() / scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(window.height() / scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        // 框外变暗
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(3);
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }
}
