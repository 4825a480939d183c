// Stand-in for AndroidSwipeLayout (not served): a row whose last child (the surface) slides left
// under a horizontal drag to show the first child (the bottom view) at the right edge.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    /** LayDown: the bottom view stays put under the surface; PullOut: it slides in beside it. */
    public enum ShowMode { LayDown, PullOut }

    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean clickToClose;
    private float offset;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean opened;
    private ValueAnimator animator;
    private SwipeListener swipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    /** When set, a tap on an open row closes it. */
    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public boolean isOpen() {
        return opened;
    }

    public void open(boolean smooth) {
        opened = true;
        moveTo(-bottomWidth(), smooth);
    }

    public void close(boolean smooth) {
        opened = false;
        moveTo(0, smooth);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int bottomWidth() {
        View bottom = bottom();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottomEdge) {
        super.onLayout(changed, left, top, right, bottomEdge);
        View bottom = bottom();
        if (bottom != null) {
            int r = getWidth() - getPaddingRight();
            bottom.layout(r - bottom.getMeasuredWidth(), bottom.getTop(), r, bottom.getBottom());
        }
        if (!dragging && (animator == null || !animator.isRunning())) {
            offset = opened ? -bottomWidth() : 0;
        }
        applyOffset();
    }

    private void applyOffset() {
        View surface = surface();
        View bottom = bottom();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (bottom != null) {
            bottom.setTranslationX(showMode == ShowMode.PullOut ? bottomWidth() + offset : 0);
        }
    }

    private void setOffset(float value) {
        offset = Math.max(-bottomWidth(), Math.min(0, value));
        applyOffset();
    }

    private void moveTo(final float target, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        if (!smooth || offset == target) {
            setOffset(target);
            settled();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    settled();
                }
            }
        });
        animator.start();
    }

    private void settled() {
        if (swipeListener != null) {
            if (isOpen()) {
                swipeListener.onOpen(this);
            } else {
                swipeListener.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiped(ev);
            default:
                return dragging;
        }
    }

    private boolean startDragIfSwiped(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && bottom() != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSwiped(ev)) {
                    setOffset(startOffset + ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset < -bottomWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                } else if (clickToClose && isOpen()) {
                    close(true);
                } else {
                    clickRow();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap that was no swipe clicks the list row this layout sits in, or this view. */
    private void clickRow() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }

    public interface SwipeListener {

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }
}
