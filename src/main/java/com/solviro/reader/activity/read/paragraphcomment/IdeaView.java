/*
 * Backs a frame layout that holds a floating bar with an add-idea text. Once inflation finishes,
 * it finds both children, fixes the bar height, and sends add-idea taps to a listener set from
 * outside. Two methods switch the bar between an up and a down look by changing its background and
 * top padding.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

public class IdeaView extends FrameLayout {
    LinearLayout floatLayout;

    TextView addIdeaView;

    IdeaViewClickListener clickListener;

    public IdeaView(Context context) {
        super(context);
    }

    public IdeaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout under these ids, or the calls that
        // follow fail.
        floatLayout = (LinearLayout) findViewById(R.id.ll_float_layout);
        addIdeaView = (TextView) findViewById(R.id.tv_add_idea);
        addIdeaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setIdeaViewClickListener must be called before the
                // text can be tapped.
                clickListener.addIdeaClick();
            }
        });
        // The height is changed in place on the existing layout params, which takes effect at the
        // first layout pass after inflation.
        floatLayout.getLayoutParams().height = DensityUtil.dip2px(45);
    }

    /**
     * The up state uses the down-named drawable with 8 dp of top padding, while setFloatDown uses
     * 18 dp.
     */
    public void setFloatUp() {
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg_down);
        floatLayout.setPadding(0, DensityUtil.dip2px(8), 0, 0);
    }

    public void setFloatDown() {
        floatLayout.setBackgroundResource(R.drawable.dialog_idea_float_bg);
        floatLayout.setPadding(0, DensityUtil.dip2px(18), 0, 0);
    }

    public void setIdeaViewClickListener(IdeaViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IdeaViewClickListener {
        void addIdeaClick();
    }


}
