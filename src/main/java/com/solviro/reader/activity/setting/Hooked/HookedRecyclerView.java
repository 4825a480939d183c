/*
 * Extends RecyclerView and acts as the listener of its own GestureDetector, turning single taps,
 * long presses, scrolls and flings into calls on three callback interfaces. The detector is
 * created in each constructor and exposed only through getmDetector. This class does not pass
 * touch events to it, so the owner must feed MotionEvents to that detector for any gesture
 * callback to fire.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class HookedRecyclerView extends RecyclerView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener {

  private GestureDetector mDetector;
  private onSimpleClickListener listener;
  private onLongClickListener longListener;
  private onScrollTopListener topListener;

  public HookedRecyclerView(Context context) {
    super(context);
    // The detector is built with this view as its gesture listener, and the same happens in all
    // three constructors.
    mDetector = new GestureDetector(context,this);
  }

  public HookedRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mDetector = new GestureDetector(context,this);
  }

  public HookedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mDetector = new GestureDetector(context,this);
  }


  public GestureDetector getmDetector() {
    return mDetector;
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
    // A single tap asks the owner to refresh its list, when a listener is set, and reports the
    // event as consumed.
    if(listener != null)listener.updateListView();
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Scroll, fling and scroll-state callbacks all call showTopBar, so setOnScrollTopListener must
    // be called before any of them can run.
    topListener.showTopBar();
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {

    // setonLongClickListener must likewise be called before a long press reaches the detector.
    longListener.longClickAutoRead();
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    topListener.showTopBar();
    return true;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    topListener.showTopBar();
  }


  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if(firstVisibleItem == 0){
      View firstVisibleItemView = getChildAt(0);
      if(firstVisibleItemView != null) {
        int itemTop = firstVisibleItemView.getTop();
      }
    }
  }


  public interface onSimpleClickListener{
    void updateListView();
  }

  public interface onLongClickListener{
    void longClickAutoRead();
  }

  public interface onScrollTopListener{
    void showTopBar();
  }


  /**
   * Each setter replaces any earlier listener of its kind.
   */
  public void setOnSimpleClickListener(onSimpleClickListener l) {
    listener = l;
  }

  public void setonLongClickListener(onLongClickListener l) {
    longListener = l;
  }

  public void setOnScrollTopListener(onScrollTopListener l) {
    topListener = l;
  }
}
