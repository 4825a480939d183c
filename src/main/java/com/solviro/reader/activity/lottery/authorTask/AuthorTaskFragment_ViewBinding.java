/*
 * Binds AuthorTaskFragment's views into its fields and sends taps on the error and empty views to
 * its onClick. unbind reverses this: it nulls the fields, removes both listeners, and throws if
 * called again.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class AuthorTaskFragment_ViewBinding implements Unbinder {
  private AuthorTaskFragment target;

  /**
   * The error and empty views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewError;

  private View viewEmpty;

  @UiThread
  public AuthorTaskFragment_ViewBinding(final AuthorTaskFragment target, View source) {
    this.target = target;

    View view;
    // One lookup fills both the field and the click target; a missing ID throws with this
    // description.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    viewError = view;
    // Debounced so a quick double tap on the error view does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    view = Utils.findRequiredView(source, R.id.author_task_emptyView, "field 'author_task_emptyView' and method 'onClick'");
    target.author_task_emptyView = view;
    viewEmpty = view;
    // The empty view gets the same debounced routing; onClick tells the two views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.author_task_recycler = Utils.findRequiredViewAsType(source, R.id.author_task_recycler, "field 'author_task_recycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-cleared listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.error_view = null;
    target.loading_view = null;
    target.author_task_emptyView = null;
    target.smartRefreshLayout = null;
    target.author_task_recycler = null;
    target.toolbar = null;
    target.toolbar_bg = null;

    viewError.setOnClickListener(null);
    viewError = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
