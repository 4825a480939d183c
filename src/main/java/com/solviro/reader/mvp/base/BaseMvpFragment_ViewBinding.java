/*
 * Binds BaseMvpFragment's annotated view fields from a source view by id and routes clicks on the
 * network-error view to the fragment's onClick. The constructor looks up each required view,
 * failing if one is missing or of the wrong type. unbind clears the same fields and the click
 * listener, and it may succeed only once.
 */
package com.solviro.reader.mvp.base;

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

public class BaseMvpFragment_ViewBinding implements Unbinder {
  private BaseMvpFragment target;

  /**
   * Keeps the network-error view so unbind can still remove its click listener after the
   * fragment's own field is set to null.
   */
  private View view2131232071;

  @UiThread
  public BaseMvpFragment_ViewBinding(final BaseMvpFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,"field 'recyclerView'",RecyclerView.class);
    target.baseEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'baseEmptyView'");
    target.baseLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'baseLoadingView'");
    view = Utils.findRequiredView(source, R.id.net_error_view, "field 'net_error_view' and method 'onClick'");
    target.net_error_view = view;
    view2131232071 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // dispatched, so one tap leads to one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMvpFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.baseEmptyView = null;
    target.baseLoadingView = null;
    target.net_error_view = null;
    target.text_empty_notice = null;

    view2131232071.setOnClickListener(null);
    view2131232071 = null;
  }
}
