package com.solviro.reader.activity.putForward.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds the withdrawal dialog's views and routes the close and submit views to onViewClicked.
 */
public class ForwardDialog_ViewBinding implements Unbinder {
    private ForwardDialog target;

    private View ivFinishView;
    private View tvSubmitView;

    @UiThread
    public ForwardDialog_ViewBinding(ForwardDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForwardDialog_ViewBinding(final ForwardDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
        target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
        ivFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFinish = null;
        target.tvMoney = null;
        target.tvNumber = null;
        target.tvTime = null;
        target.tvSubmit = null;

        ivFinishView.setOnClickListener(null);
        ivFinishView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
