package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.util.constant.Constants;

/**
 * 一页正文：由排版好的 Page 通过 PageWorker 画出；记下最后按下的位置，选中该处的段落时给它的行加上底色。
 */
public class PageView extends View {

    private PageWorker worker;
    private Page page;
    private ParagraphEndInfo selected;
    private float touchX;
    private float touchY;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 要显示的页和画它的排版器；都为 null 时清空页面 */
    public void setPageContent(PageWorker worker, Page page) {
        clearSelectedTextBg();
        this.worker = worker;
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Page.checkOnTouchLine 先减去正文的左、上偏移，这里把页内坐标加上它们
            touchX = event.getX() + Constants.offx;
            touchY = event.getY() + Constants.offy;
        }
        return false;
    }

    /**
     * 选中最后按下处的段落并加底色，返回该段的信息；按下处没有段落时返回 null。
     */
    public ParagraphEndInfo changeSelectedTextBgColor() {
        clearSelectedTextBg();
        if (page == null) {
            return null;
        }
        selected = page.checkOnTouchLine(getContext(), touchX, touchY);
        if (selected != null && selected.lines != null) {
            for (int i = 0; i < selected.lines.size(); i++) {
                Line line = selected.lines.get(i);
                line.setSelect(true);
                line.setSelectorStart(i == 0);
                line.setSelectorEnd(i == selected.lines.size() - 1);
            }
            invalidate();
        }
        return selected;
    }

    public void clearSelectedTextBg() {
        if (selected != null && selected.lines != null) {
            for (Line line : selected.lines) {
                line.setSelect(false);
                line.setSelectorStart(false);
                line.setSelectorEnd(false);
            }
            invalidate();
        }
        selected = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (worker != null && page != null) {
            worker.drawPage(page, canvas);
        }
    }
}
