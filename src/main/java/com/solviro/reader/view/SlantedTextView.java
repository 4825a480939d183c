package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 右上角的斜角标签：一条斜着的色带，上面写一段短文字（如折扣）。
 */
public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0xffff5a3c);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float bandWidth = Math.min(w, h) / 3;
        band.reset();
        band.moveTo(w - bandWidth * 2, 0);
        band.lineTo(w - bandWidth, 0);
        band.lineTo(w, bandWidth);
        band.lineTo(w, bandWidth * 2);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        canvas.rotate(45, w - bandWidth * 0.75f, bandWidth * 0.75f);
        canvas.drawText(text, w - bandWidth * 0.75f, bandWidth * 0.75f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
