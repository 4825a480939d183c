/*
 * Turns one-finger touch input into page turns on a child ReadViewPager, and an IReadViewAdapter
 * supplies the page content. onTouchEvent tracks a drag from its start x. Once the finger has
 * moved more than 8 px, it fixes a direction for the whole gesture, has the adapter draw the
 * neighbouring page into the pager's spare view, and posts position updates to the pager. On up or
 * cancel it posts resetPosition unless a tap or fling cleared shouldReset first. Taps on the outer
 * thirds and flings go through the showPage paths, and middle taps go to adapter.middleTap. The
 * view must be inflated with a ReadViewPager child and given an adapter before any touch, layout
 * or initFirstPageView call.
 */
package com.solviro.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ReadView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Must be set through setAdapter before the first touch, because every gesture path calls it
     * without a null check.
     */
    protected IReadViewAdapter adapter;
    /**
     * Raw screen x of the last ACTION_DOWN. Every drag distance in dis is measured from it.
     */
    private float firstX;
    private GestureDetector gestureDetector;

    /**
     * Chosen once per drag while it is NONE and set back to NONE on up or cancel. RIGHT means the
     * drag moves toward the next page, and LEFT toward the previous page.
     */
    private Direction direction;

    /**
     * Latch for the current gesture. After the drag first exceeds 8 px it stays true, even if the
     * finger returns near the start, until up or cancel.
     */
    private boolean isPageSlideEnabled = false;

    /**
     * shouldReset表示是否滑动移到屏幕时切换view之后需要手动弹回去还是自然的到达指定地点时直接先切换view完事
     */
    private boolean shouldReset;

    public enum Direction{
        LEFT,RIGHT,NONE
    }
    public ReadView(Context context) {
        super(context);
        initGesture(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    /**
     * Called by every constructor, so the detector and the NONE direction exist before the first
     * event.
     */
    public void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, this);

        direction = Direction.NONE;
    }

    ReadViewPager readViewPager;

    /**
     * Runs after XML inflation. If several children are ReadViewPagers, the last one found is
     * kept.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ReadViewPager) {
                readViewPager = (ReadViewPager) child;
                continue;
            }
        }
    }

    public interface IReadViewAdapter {
        void drawOnView(View contentView, int index);

        /**
         * showPage passes its changeCatalog flag here as isFromSlide.
         */
        void drawOnView(View contentView, int index, boolean isFromSlide);

        boolean hasNext(int index);

        boolean hasPrev(int index);

        boolean showCurAnimation();

        boolean showNextAnimation();

        /**
         * 是否滑动view，为false的话默认是自己handle
         */
        boolean isSlideNextView();

        void middleTap();

        void pageShownAtIndex(int index);
    }


    /**
     * firstX minus the current raw x, positive when the finger moves left. The posted runnables
     * read this field when they run, not when they are posted. Example: down at 500, move to 480
     * gives 20, which exceeds 8 and enables sliding.
     */
    int dis;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning early on multi-touch also skips the gesture detector and the up/cancel cleanup
        // below.
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                // Set on every move. onSingleTapUp and onFling clear it, which suppresses the
                // snap-back on release.
                shouldReset = true;
                dis = (int) (firstX - event.getRawX());
                if (Math.abs(dis) > 8) {
                    isPageSlideEnabled = true;
                }
                if (isPageSlideEnabled) {
                    int curI = readViewPager.getCurrentIndex();
                    // 初始化dircetion
                    if (direction == Direction.NONE) {
                        // The finger is left of its start, so the gesture aims at the next page.
                        // Direction stays NONE if the adapter reports no next page, and this check
                        // repeats on later moves.
                        if (event.getRawX() < firstX) {
                            if (adapter.hasNext(curI)) {
                                direction = Direction.RIGHT;
                                int index = readViewPager.getCurrentIndex();
                                // 此view已经使用，那就把它换到list之后去
                                if (readViewPager.getCurrentItem() == 0) {
                                    readViewPager.switchBottomViewTop();
                                }
                                adapter.drawOnView(readViewPager.getUnUseView(), index + 1);
                            }
                        } else {
                            // 往左移动（看前面，但是要提前准备好后面），那么就是拉next到另一边，让dircetion = LEFT
                            if (adapter.hasPrev(curI)) {
                                direction = Direction.LEFT;

                                int index = readViewPager.getCurrentIndex();
                                // With current item 0 the previous page is drawn straight into the
                                // spare view. Otherwise the two children are first swapped, and
                                // when showNextAnimation is false they are also repositioned.
                                if (readViewPager.getCurrentItem() == 0) {
                                    adapter.drawOnView(readViewPager.getUnUseView(), index - 1);
                                } else {
                                    View left = readViewPager.getChildView_1();
                                    View right = readViewPager.getChildView_0();
                                    if (!adapter.showNextAnimation()) {
                                        // Puts child 0 one width off the left edge and child 1 at
                                        // the origin, keeping each child's top and bottom.
                                        right.layout(-right.getWidth(), right.getTop(), 0, right.getBottom());
                                        left.layout(0, left.getTop(), left.getWidth(), left.getBottom());
                                    }
                                    readViewPager.switchTopViewBottom();
                                    adapter.drawOnView(readViewPager.getUnUseView(), index - 1);
                                }
                            }
                        }
                    }
                    if (adapter.showCurAnimation()) {
                        if (direction == Direction.RIGHT) {
                            // Clamps the value so that dragging back past the start never passes a
                            // negative offset. The LEFT branch passes dis unclamped, for example
                            // -20 for down at 500 and move to 520.
                            if (dis < 0) {
                                dis = 0;
                            }
                            readViewPager.post(new Runnable() {
                                public void run() {
                                    readViewPager.setPos(dis, (int) event.getRawX(), true, adapter.isSlideNextView());
                                }
                            });
                        } else if (direction == Direction.LEFT) {
                            readViewPager.post(new Runnable() {
                                public void run() {
                                    readViewPager.setPos(dis, (int) event.getRawX(), false, adapter.isSlideNextView());
                                }
                            });
                        }
                    }
                }
                break;
        }
        // The detector runs before the up/cancel check, so a tap or fling clears shouldReset
        // before the reset below is considered.
        boolean ret = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (shouldReset) {
                // LEFT resets with false and RIGHT resets with true. Nothing is posted when
                // direction is still NONE.
                if (direction == Direction.LEFT) {
                    readViewPager.post(new Runnable() {
                        public void run() {
                            readViewPager.resetPosition(false, adapter.showNextAnimation());
                        }
                    });
                } else if (direction == Direction.RIGHT) {
                    // 回去
                    readViewPager.post(new Runnable() {
                        public void run() {
                            readViewPager.resetPosition(true, adapter.showNextAnimation());
                        }
                    });
                }
            }
            // Cleared on every up or cancel, whatever happened to shouldReset.
            direction = Direction.NONE;
            isPageSlideEnabled = false;
        }
        return ret;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown keeps the detector tracking this gesture, so taps and flings
        // can be recognised.
        return true;
    }

    /**
     * Shared with the runnables posted by onFling. They change it with ++ or -- when they run and
     * report the result.
     */
    int index;

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        shouldReset = false;
        // The thirds use integer division. With width 900, x below 300 goes back, x above 600 goes
        // forward, and anything between is a middle tap.
        if (e.getX() < getWidth() / 3) {
            showPage(false, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else if (e.getX() > getWidth() * 2 / 3) {
            showPage(true, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else {
            // 中间
            adapter.middleTap();
            // After the middle-tap callback, a reset is requested at once, not posted.
            readViewPager.resetPosition(true, adapter.showNextAnimation());
        }
        return true;
    }


    /**
     * Starts from the pager's current index.
     */
    public void showPage(boolean toNext, boolean isCurAnimation, boolean isNextAnimation) {
        showPage(readViewPager.getCurrentIndex(), toNext, isCurAnimation, isNextAnimation);
    }

    public void showPage(final int pageIndex, boolean toNext, boolean isCurAnimation, boolean isNextAnimation) {
        showPage(pageIndex, toNext, false, isCurAnimation, isNextAnimation);
    }

    /**
     * Does nothing when the adapter has no page in that direction. Otherwise it draws the
     * neighbour into the spare view now, then posts the pager's showPage and reports the new
     * index, for example pageIndex 4 going forward reports 5.
     */
    public void showPage(final int pageIndex, boolean toNext, final boolean changeCatalog, final boolean isCurAnimation, final boolean isNextAnimation) {
        if (toNext) {
            if (adapter.hasNext(pageIndex)) {

                if (readViewPager.getCurrentItem() == 0) {
                    readViewPager.switchBottomViewTop();
                }
                adapter.drawOnView(readViewPager.getUnUseView(), pageIndex + 1, changeCatalog);

                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        readViewPager.showPage(true, isCurAnimation, isNextAnimation);
                        adapter.pageShownAtIndex(pageIndex + 1);

                    }
                });
            }
        } else {
            // 左移
            // content换到另一边去
            if (adapter.hasPrev(pageIndex)) {
                // The condition is the reverse of the forward branch: the swap happens only when
                // the current item is not 0.
                if (readViewPager.getCurrentItem() != 0) {
                    readViewPager.switchTopViewBottom();
                }

                adapter.drawOnView(readViewPager.getUnUseView(), pageIndex - 1, changeCatalog);

                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Places child 0 at the origin and child 1 one width to its left, using
                        // child 0's width and top for both, before the pager animates.
                        View left = readViewPager.getChildView_0();
                        View right = readViewPager.getChildView_1();
                        left.layout(0, left.getTop(), left.getWidth(), left.getBottom());
                        right.layout(-left.getWidth(), left.getTop(), 0, left.getBottom());
                        readViewPager.showPage(false, isCurAnimation, isNextAnimation);
                        adapter.pageShownAtIndex(pageIndex - 1);
                    }
                });
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        shouldReset = false;
        System.out.println("--->onFling");
        // Only the start and end x decide the direction, and velocity is ignored. Equal x counts
        // as a move to the previous page.
        boolean toNext = e2.getRawX() < e1.getRawX() ? true : false;
        index = readViewPager.getCurrentIndex();
        if (toNext) {
            if (adapter.hasNext(index)) {
                readViewPager.post(new Runnable() {
                    public void run() {
                        readViewPager.showPage(true, adapter.showCurAnimation(), adapter.showNextAnimation());
                        // Pre-increment updates the shared field and reports the new value, for
                        // example 4 becomes 5.
                        adapter.pageShownAtIndex(++index);
                    }
                });
            }

        } else {
            if (adapter.hasPrev(index)) {
                readViewPager.post(new Runnable() {
                    public void run() {
                        readViewPager.showPage(false, adapter.showCurAnimation(), adapter.showNextAnimation());
                        adapter.pageShownAtIndex(--index);
                    }
                });
            }
        }
        return true;
    }

    public IReadViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IReadViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Needs inflation and the adapter first. It draws the given index into the pager's current
     * view and reports that index as shown.
     */
    public void initFirstPageView(int index) {
        System.out.println("--->执行initFirstPageView="+readViewPager.getCurrentItem());
        View stolen = readViewPager.getCurrentView();
        adapter.drawOnView(stolen, index);
        adapter.pageShownAtIndex(index);
    }

    /**
     * After the default layout, the spare view is moved one width left of the origin, with its top
     * and bottom kept. Example: width 1080 gives left -1080 and right 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View left = readViewPager.getUnUseView();
        left.layout(-left.getWidth(), left.getTop(), 0, left.getBottom());
    }

}
