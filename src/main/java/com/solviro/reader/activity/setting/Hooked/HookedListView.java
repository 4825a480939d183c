/*
 * A ListView that reports a single tap, a long press and scrolling to listeners set on it. It uses
 * a GestureDetector that takes this view as its gesture callback, together with its own
 * scroll-listener methods. onTouchEvent only delegates to ListView, so the gesture methods run
 * only when touch events are fed to the detector returned by getmDetector.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solviro.reader.util.LogUtil;

public class HookedListView extends ListView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener{
    /**
     * Both constructors create the detector with this view as its listener, so its callbacks are
     * the onDown, onShowPress, onSingleTapUp, onScroll, onFling and onLongPress methods below.
     */
    private GestureDetector mDetector;
    private onSimpleClickListener listener;
    private onLongClickListener longListener;
    private onScrollTopListener topListener;

    public HookedListView(Context context) {
        super(context);
        mDetector = new GestureDetector(context,this);
    }

    public HookedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context,this);
    }

    public GestureDetector getmDetector() {
        return mDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap listener is optional; with none set, the tap is still reported as handled.
        if (listener != null){
            //指定前面设置的listener对象的updateListView方法
            LogUtil.logi("Hooked","dianjile");
            listener.updateListView();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any drag the detector reports asks for the top bar. setOnScrollTopListener must be
        // called first, since topListener is used without a check.
        topListener.showTopBar();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // setonLongClickListener must be called beforehand, since longListener is used without a
        // check.
        longListener.longClickAutoRead();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This callback runs only when the view is registered through setOnScrollListener; then
        // every change of scroll state also asks for the top bar.
        topListener.showTopBar();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = getChildAt(0);
            if (firstVisibleItemView != null) {
                int top = firstVisibleItemView.getTop();
            }
        }
    }

    public interface onSimpleClickListener{
        void updateListView();
    }
    public void setOnSimpleClickListener(onSimpleClickListener listener){
        this.listener=listener;
    }

    public interface onLongClickListener{
        void longClickAutoRead();
    }
    public void setonLongClickListener(onLongClickListener listener){
        this.longListener=listener;
    }

    public interface onScrollTopListener{
        void showTopBar();
    }
    public void setOnScrollTopListener(onScrollTopListener listener){
        this.topListener = listener;
    }
}
