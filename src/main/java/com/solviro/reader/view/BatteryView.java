package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池图标：外框、正极帽和按电量（0-100）填充的内部，颜色跟随阅读文字色。
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power = 100;
    private int color = 0xff666666;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 电量百分比，0 到 100 */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** wrap_content 时是阅读页状态栏里的小电池，20dp × 10dp */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (20 * density), widthMeasureSpec),
                resolveSize((int) (10 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(1f, h / 10);
        float capWidth = w / 12;
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        rect.set(stroke / 2, stroke / 2, w - capWidth - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - capWidth, h / 3, w, h * 2 / 3, paint);
        float inner = stroke * 1.5f;
        float full = rect.width() - 2 * inner + stroke;
        canvas.drawRect(inner, inner, inner + full * power / 100f, h - inner, paint);
    }
}
