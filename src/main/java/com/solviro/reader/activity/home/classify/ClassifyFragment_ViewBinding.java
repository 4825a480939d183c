/*
 * Looks up each annotated view of ClassifyFragment in the inflated layout and assigns it to the
 * matching field, and routes clicks on the error view to the fragment's onClick. unbind reverses
 * this by nulling those fields and removing the click listener. It may be called only once per
 * binding.
 */
package com.solviro.reader.activity.home.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  /**
   * The error view is kept here so unbind can still remove its click listener after the fragment's
   * fields are cleared.
   */
  private View errorView;

  @UiThread
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in the layout or the view has the wrong type; the
    // quoted text names the field in that error.
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    View view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    errorView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start two
    // retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusBg = Utils.findRequiredView(source, R.id.status_bg, "field 'statusBg'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.book_recycler_view = null;
    target.emptyView = null;
    target.loadingView = null;
    target.error_view = null;
    target.statusBg = null;
    target.smartRefreshLayout = null;

    errorView.setOnClickListener(null);
    errorView = null;
  }
}
