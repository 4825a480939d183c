/*
 * Connects CardActivity's fields to views found by id under a root view, and gives four of those
 * views click listeners that forward to CardActivity.onClick. The one-argument constructor uses
 * the activity window's decor view as that root. unbind then clears every field and listener, and
 * it can succeed only once per instance.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class CardActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CardActivity target;

    /**
     * These hold the four clickable views so that unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View view2131231012;
    private View view2131231024;
    private View view2131231022;
    private View view2131231913;

    @UiThread
    public CardActivity_ViewBinding(CardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardActivity_ViewBinding(final CardActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception that names the given field description when the
        // id is missing from the layout, so binding stops at the first missing view.
        target.cardGiftLayout = Utils.findRequiredViewAsType(source, R.id.card_giftLayout, "field 'cardGiftLayout'", RelativeLayout.class);
        // The view is kept in a local so it can be both cast into the field and given the
        // listener; the task, log and explain views follow the same pattern.
        view = Utils.findRequiredView(source, R.id.card_close, "field 'cardCloseBtn' and method 'onClick'");
        target.cardCloseBtn = Utils.castView(view, R.id.card_close, "field 'cardCloseBtn'", ImageView.class);
        view2131231012 = view;
        // DebouncingOnClickListener drops further clicks that arrive before the next frame, so a
        // quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.guaguakaView = Utils.findRequiredViewAsType(source, R.id.card_guaguaka, "field 'guaguakaView'", GuaGuaKa.class);
        target.cardResult = Utils.findRequiredViewAsType(source, R.id.card_result_number, "field 'cardResult'", TextView.class);
        // onClick opens the task screen for this id.
        view = Utils.findRequiredView(source, R.id.card_result_task, "field 'cardToTask' and method 'onClick'");
        target.cardToTask = Utils.castView(view, R.id.card_result_task, "field 'cardToTask'", TextView.class);
        view2131231024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // onClick opens CardLogActivity for this id.
        view = Utils.findRequiredView(source, R.id.card_result_log, "field 'cardToLog' and method 'onClick'");
        target.cardToLog = Utils.castView(view, R.id.card_result_log, "field 'cardToLog'", TextView.class);
        view2131231022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_card, "field 'magicIndicator'", MagicIndicator.class);
        target.card_viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_card, "field 'card_viewPager'", ViewPager.class);
        // onClick sends this id to the card description screen.
        view = Utils.findRequiredView(source, R.id.ll_explain, "field 'll_explain' and method 'onClick'");
        target.ll_explain = Utils.castView(view, R.id.ll_explain, "field 'll_explain'", LinearLayout.class);
        view2131231913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_expiry = Utils.findRequiredViewAsType(source, R.id.tv_expiry, "field 'tv_expiry'", TextView.class);
        target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
        target.trueLayout = Utils.findRequiredViewAsType(source, R.id.card_result_true, "field 'trueLayout'", LinearLayout.class);
        target.falseLayout = Utils.findRequiredViewAsType(source, R.id.card_result_false, "field 'falseLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardActivity target = this.target;
        // A second call throws IllegalStateException, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer refers to its views after unbinding.
        target.cardGiftLayout = null;
        target.cardCloseBtn = null;
        target.guaguakaView = null;
        target.cardResult = null;
        target.cardToTask = null;
        target.cardToLog = null;
        target.magicIndicator = null;
        target.card_viewPager = null;
        target.ll_explain = null;
        target.tv_expiry = null;
        target.rl_explain = null;
        target.trueLayout = null;
        target.falseLayout = null;

        // Listeners are removed from the stored views before those views are released, so the
        // views no longer reach the activity through the listener closures.
        view2131231012.setOnClickListener(null);
        view2131231012 = null;
        view2131231024.setOnClickListener(null);
        view2131231024 = null;
        view2131231022.setOnClickListener(null);
        view2131231022 = null;
        view2131231913.setOnClickListener(null);
        view2131231913 = null;
    }
}
