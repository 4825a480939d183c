/*
 * Supplies a guide-overlay component for the guideview library: a vertical panel with an arrow
 * image above two lines of white promotional text. The other methods return fixed placement values
 * that the library reads: anchor 4, fit position 32, no horizontal offset and a vertical offset of
 * 50.
 */
package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.oblaren.reader.R;

public class HookedComp implements Component {
    @Override
    public View getView(LayoutInflater inflater) {

        LinearLayout ll = new LinearLayout(inflater.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_panel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(lp_panel);

        TextView text1 = new TextView(inflater.getContext());
        // The trailing newline adds an empty line between this text and the next.
        text1.setText("超火爆的对话体小说来袭~\n");
        text1.setTextColor(inflater.getContext().getResources().getColor(R.color.white));
        // TextView.setTextSize(float) uses scaled pixels, so this is 16sp.
        text1.setTextSize(16);
        TextView text2 = new TextView(inflater.getContext());
        text2.setText("一起先睹为快吧！");
        text2.setTextColor(inflater.getContext().getResources().getColor(R.color.white));
        text2.setTextSize(16);

        ImageView tvImage = new ImageView(inflater.getContext());
        tvImage.setImageResource(R.drawable.guide_arrow_righttop);

        ll.removeAllViews();
        // Views stack vertically in the order they are added, so the arrow sits above both lines
        // of text.
        ll.addView(tvImage);
        ll.addView(text1);
        ll.addView(text2);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 50;
    }
}
