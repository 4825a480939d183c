/*
 * Page flipper that alternates between two child views. Before each flip it asks an
 * IReadViewFlipperAdapter to fill the child that is off screen, and it flips only when the adapter
 * returns a view. The adapter also chooses slide or fade animations through getAnimType.
 * setAdapter must be called before any show method runs.
 */
package com.solviro.reader.widget.bak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public class ReadViewFlipper extends ViewFlipper {

    public interface IReadViewFlipperAdapter {
        int getAnimType();

        View getPreviousView(View convertView);

        View getNextView(View convertView);

        View getView(View convertView, int index);
    }

    private Animation page_right_in;
    private Animation page_right_out;
    private Animation page_left_in;
    private Animation page_left_out;
    private Animation page_fade_in;
    private Animation page_fade_out;

    private IReadViewFlipperAdapter adapter;

    public ReadViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadViewFlipper(final Context context) {
        super(context);
        init();
    }

    /**
     * Flips without asking the adapter to prepare a page, so the hidden child must already hold
     * the wanted content.
     */
    public void setShow(boolean isNext) {
        if (isNext) {
            setAnim(true, true);
            super.showNext();
        } else {
            setAnim(true, false);
            super.showPrevious();

        }
    }

    @Override
    public void showNext() {
        // The adapter fills the hidden child with the next page; a null result means there is
        // none, so nothing moves.
        if (adapter.getNextView(getUnuseView()) != null) {
            setAnim(true, true);
            super.showNext();
        }
    }

    @Override
    public void showPrevious() {
        if (adapter.getPreviousView(getUnuseView()) != null) {
            setAnim(true, false);
            super.showPrevious();
        }
    }

    /**
     * With two children, showNext and showPrevious reach the same child, so this always uses
     * showNext and lets isNext choose only the slide direction; animType false forces a fade.
     */
    public void showPageIndex(final int index, boolean animType,
                              final boolean isNext) {
        if (adapter.getView(getUnuseView(), index) != null) {
            setAnim(animType, isNext);
            super.showNext();
        }
    }

    /**
     * Assumes two children: when child 0 is displayed it returns child 1, otherwise child 0.
     */
    public View getUnuseView() {
        int beforeCount = getDisplayedChild() == 0 ? 1 : 0;
        return getChildAt(beforeCount);
    }

    /**
     * The page index is read from the current view's tag; a missing or non-Integer tag yields 0.
     */
    public int getPageIndex() {
        Object obj = getCurrentView().getTag();
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return 0;
    }

    public IReadViewFlipperAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(final IReadViewFlipperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * animType false always fades. When true, adapter type 1 slides (next: in from the right and
     * out to the left; previous: the reverse), and any other type fades.
     */
    private void setAnim(boolean animType, boolean isNext) {
        if (animType) {
            if (adapter.getAnimType() == 1) {
                if (isNext) {
                    setInAnimation(page_right_in);
                    setOutAnimation(page_left_out);
                } else {
                    setInAnimation(page_left_in);
                    setOutAnimation(page_right_out);
                }
            } else {
                setInAnimation(page_fade_in);
                setOutAnimation(page_fade_out);
            }
        } else {
            setInAnimation(page_fade_in);
            setOutAnimation(page_fade_out);
        }
    }

    private void init() {
    }

}
