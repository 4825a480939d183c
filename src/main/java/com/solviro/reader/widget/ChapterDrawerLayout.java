package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 阅读页的目录抽屉：页面可让它在目录收起时不拦截触摸，翻页手势全部交给正文；打开后再允许滑动关闭。
 */
public class ChapterDrawerLayout extends DrawerLayout {

    private boolean unlockDrawer = true;

    public ChapterDrawerLayout(Context context) {
        super(context);
    }

    public ChapterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 时抽屉可以拦截手势（滑动关闭），false 时手势只给正文 */
    public void setUnlockDrawer(boolean unlockDrawer) {
        this.unlockDrawer = unlockDrawer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return unlockDrawer && super.onInterceptTouchEvent(ev);
    }
}
