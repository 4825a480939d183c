/*
 * Connects ConfirmChangeDialog to its layout. It looks up each bound view by id, assigns it to the
 * dialog's fields and sends clicks on the close icon and the submit button to onViewClicked.
 * unbind() undoes all of this and can run only once.
 */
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

public class ConfirmChangeDialog_ViewBinding implements Unbinder {
    private ConfirmChangeDialog target;

    private View ivFinishView;
    private View tvSubmitView;

    @UiThread
    public ConfirmChangeDialog_ViewBinding(ConfirmChangeDialog target) {
        // Uses the window's decor view as the root for lookups, so the dialog's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmChangeDialog_ViewBinding(final ConfirmChangeDialog target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and method if the layout has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
        target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
        // Kept so unbind can remove the click listener from this view.
        ivFinishView = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans, "field 'tvBeans'", TextView.class);
        target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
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
        ConfirmChangeDialog target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFinish = null;
        target.tvBeans = null;
        target.tvChange = null;
        target.tvMoney = null;
        target.tvBalance = null;
        target.tvNotice = null;
        target.tvSubmit = null;

        // Removes the listeners so the views no longer hold a reference back to the dialog.
        ivFinishView.setOnClickListener(null);
        ivFinishView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
