package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 标题下的一条圆角线，随翻页在两个标题间移动。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线和整个标题一样宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线和标题的内容一样宽 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 线宽由 setLineWidth 给定 */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<RectF> mTitleRects;
    private List<RectF> mContentRects;
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mRoundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** 指示线的颜色，只用第一个 */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleRects, List<RectF> contentRects) {
        mTitleRects = titleRects;
        mContentRects = contentRects;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (mTitleRects == null || mTitleRects.isEmpty()) {
            return;
        }
        RectF current = lineRect(Math.min(Math.max(position, 0), mTitleRects.size() - 1));
        RectF next = lineRect(Math.min(Math.max(position + 1, 0), mTitleRects.size() - 1));
        mLineRect.left = current.left + (next.left - current.left) * positionOffset;
        mLineRect.right = current.right + (next.right - current.right) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private RectF lineRect(int index) {
        RectF title = mMode == MODE_WRAP_CONTENT ? mContentRects.get(index) : mTitleRects.get(index);
        if (mMode == MODE_EXACTLY) {
            return new RectF(title.centerX() - mLineWidth / 2, 0, title.centerX() + mLineWidth / 2, 0);
        }
        return new RectF(title.left, 0, title.right, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
