package com.solviro.reader.widget.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;

/**
 * 圆形进度的刷新头：下拉时画出一段随比例变长的弧，刷新时弧转圈并轮换颜色。
 */
public class MaterialHeader extends View implements RefreshHeader {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private int[] mColors = {0xff2196f3};
    private float mPercent;
    private boolean mRefreshing;
    private int mFrame;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    @Override
    public void onPulling(float percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    public void onRefreshStart() {
        mRefreshing = true;
        invalidate();
    }

    @Override
    public void onRefreshFinish() {
        mRefreshing = false;
        mPercent = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (radius <= 0 || (!mRefreshing && mPercent <= 0)) {
            return;
        }
        mArc.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        if (mRefreshing) {
            mPaint.setColor(mColors[(mFrame / 60) % mColors.length]);
            canvas.drawArc(mArc, (mFrame * 6) % 360, 270, false, mPaint);
            mFrame++;
            postInvalidateOnAnimation();
        } else {
            mPaint.setColor(mColors[0]);
            canvas.drawArc(mArc, -90, 360 * Math.min(mPercent, 1f) * 0.8f, false, mPaint);
        }
    }
}
