package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

/**
 * Field and click bindings for FollowFansFragment; each view lookup is required, so a missing id
 * in the layout fails at bind time instead of leaving a null field.
 */
public class FollowFansFragment_ViewBinding implements Unbinder {
  private FollowFansFragment target;

  private View errorFollow;

  @UiThread
  public FollowFansFragment_ViewBinding(final FollowFansFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.empty_follow = Utils.findRequiredView(source, R.id.empty_follow, "field 'empty_follow'");
    View view = Utils.findRequiredView(source, R.id.error_follow, "field 'error_follow' and method 'setNetErrorClick'");
    target.error_follow = view;
    errorFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.book_fans_loading_view = Utils.findRequiredView(source, R.id.book_fans_loading_view, "field 'book_fans_loading_view'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.smartRefreshLayout = null;
    target.empty_follow = null;
    target.error_follow = null;
    target.book_fans_loading_view = null;
    target.text_empty_notice = null;

    errorFollow.setOnClickListener(null);
    errorFollow = null;
  }
}
