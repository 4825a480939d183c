/*
 * Binds the fragment's view fields to views in the inflated layout and routes clicks on five of
 * them to onViewClicked. The constructor looks up each required view by id and casts it to the
 * field's type. It keeps the clickable views in its own fields so unbind can detach their
 * listeners. unbind clears every bound field on the fragment and every kept listener, and may run
 * only once.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;

public class PutForwardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PutForwardFragment target;

  /**
   * Held only so unbind can remove the click listeners set on these views.
   */
  private View llChangeView;
  private View tvForwardView;
  private View tvChangeView;
  private View tvForwardNowView;
  private View tvShopView;

  @UiThread
  public PutForwardFragment_ViewBinding(final PutForwardFragment target, View source) {
    this.target = target;

    target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans, "field 'tvBeans'", TextView.class);
    View view;
    // The description names both the field and the click method, and it appears in the failure
    // message if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_change, "field 'llChange' and method 'onViewClicked'");
    target.llChange = Utils.castView(view, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    llChangeView = view;
    // DebouncingOnClickListener is meant to drop rapid repeat clicks. It hands the clicked view to
    // doClick, so onViewClicked can switch on its id; the same pattern repeats for each clickable
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.etAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'etAliAccount'", EditText.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tvForward' and method 'onViewClicked'");
    target.tvForward = Utils.castView(view, R.id.tv_forward, "field 'tvForward'", TextView.class);
    tvForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward_now, "field 'tvForwardNow' and method 'onViewClicked'");
    target.tvForwardNow = Utils.castView(view, R.id.tv_forward_now, "field 'tvForwardNow'", TextView.class);
    tvForwardNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stvTv = Utils.findRequiredViewAsType(source, R.id.stv_tv, "field 'stvTv'", SlantedTextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // Kept as a plain View, so it needs no cast.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PutForwardFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above rejects any later call.
    this.target = null;

    target.tvBeans = null;
    target.llChange = null;
    target.tvBalance = null;
    target.etAliAccount = null;
    target.etRealName = null;
    target.rvList = null;
    target.tvForward = null;
    target.tvChange = null;
    target.tvForwardNow = null;
    target.tvShop = null;
    target.stvTv = null;
    target.rlMain = null;
    target.loading_view = null;
    target.llPop = null;
    target.errorView = null;
    target.flipper = null;

    // Removing the listeners stops the kept views from reaching the fragment through their click
    // handlers.
    llChangeView.setOnClickListener(null);
    llChangeView = null;
    tvForwardView.setOnClickListener(null);
    tvForwardView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    tvForwardNowView.setOnClickListener(null);
    tvForwardNowView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
  }
}
