package com.solviro.reader.widget.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 下拉刷新、上拉加载更多的布局。第一个不是刷新头的子视图是内容；没有在布局里放刷新头时用 MaterialHeader。
 * 内容到顶后下拉超过刷新头的高度，松手即刷新；到底后上拉超过同样的距离，松手即加载更多。
 * 刷新和加载都要调用方用 finishRefresh / finishLoadmore 结束。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private View mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private boolean mEnableLoadmore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mDisableContentWhenRefresh;
    private boolean mEnableOverScrollBounce = true;

    private boolean mRefreshing;
    private boolean mLoading;
    /** 当前拉开的距离：正数是下拉，负数是上拉 */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        getRefreshHeader();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshHeader)) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentOffset = mEnableHeaderTranslationContent || mSpinner < 0 ? mSpinner : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                int top = Math.max(mSpinner, 0) - mHeaderHeight;
                child.layout(0, top, child.getMeasuredWidth(), top + mHeaderHeight);
            } else {
                int left = getPaddingLeft();
                int top = getPaddingTop() + contentOffset;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mRefreshing && mDisableContentWhenRefresh) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !canScroll(mContent, -1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && (mEnableLoadmore || mEnableOverScrollBounce) && !canScroll(mContent, 1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (spinner < 0 && mContent != null && canScroll(mContent, 1)) {
                    spinner = 0;
                }
                moveSpinner(spinner);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mSpinner >= mHeaderHeight) {
                    startRefresh();
                } else if (mSpinner <= -mHeaderHeight && mEnableLoadmore) {
                    startLoadmore();
                } else {
                    animateSpinner(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveSpinner(int spinner) {
        if (spinner < 0 && !mEnableLoadmore && !mEnableOverScrollBounce) {
            spinner = 0;
        }
        mSpinner = spinner;
        if (spinner >= 0) {
            float percent = spinner / (float) mHeaderHeight;
            getRefreshHeader().onPulling(percent);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderPulling(getRefreshHeader(), percent, spinner, mHeaderHeight, mHeaderHeight);
            }
        }
        requestLayout();
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        animateSpinner(mHeaderHeight);
        getRefreshHeader().onRefreshStart();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        animateSpinner(-mHeaderHeight);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadmore(this);
        }
    }

    /** 内容（或它里面第一个能滚动的视图）能否再向 direction 方向滚动：-1 向上，1 向下 */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 不等下拉，直接进入刷新 */
    public void autoRefresh() {
        if (!mRefreshing) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            getRefreshHeader().onRefreshFinish();
            animateSpinner(0);
        }
    }

    @Override
    public void finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            animateSpinner(0);
        }
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    public RefreshHeader getRefreshHeader() {
        if (mHeader == null) {
            mHeader = new MaterialHeader(getContext());
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        return (RefreshHeader) mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
    }

    public void setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
    }
}
