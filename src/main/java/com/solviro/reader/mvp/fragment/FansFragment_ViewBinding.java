package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

/**
 * Field bindings for FansFragment; each view lookup is required, so a missing id in the layout
 * fails at bind time instead of leaving a null field.
 */
public class FansFragment_ViewBinding implements Unbinder {
  private FansFragment target;

  @UiThread
  public FansFragment_ViewBinding(FansFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_fans = Utils.findRequiredView(source, R.id.empty_fans, "field 'empty_fans'");
    target.error_fans = Utils.findRequiredView(source, R.id.error_fans, "field 'error_fans'");
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'iv_user_icon'", ImageView.class);
    target.iv_grand = Utils.findRequiredViewAsType(source, R.id.iv_grand, "field 'iv_grand'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_top_num = Utils.findRequiredViewAsType(source, R.id.tv_top_num, "field 'tv_top_num'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.tv_fans_des = Utils.findRequiredViewAsType(source, R.id.tv_fans_des, "field 'tv_fans_des'", TextView.class);
    target.fl_head = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'fl_head'", FrameLayout.class);
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.empty_fans = null;
    target.error_fans = null;
    target.iv_user_icon = null;
    target.iv_grand = null;
    target.tv_title = null;
    target.tv_top_num = null;
    target.tv_fans_count = null;
    target.tv_fans_des = null;
    target.fl_head = null;
    target.text_empty_notice = null;
    target.smartRefreshLayout = null;
  }
}
