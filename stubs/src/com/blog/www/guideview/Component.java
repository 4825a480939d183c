// Stand-in for the guideview library (not served): a piece of the guide (hint text, arrow) placed
// beside the highlighted view.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    /** Beside which edge of the highlight the piece sits. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** How the piece lines up along that edge. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Shift in dp, right and down. */
    int getXOffset();

    int getYOffset();
}
