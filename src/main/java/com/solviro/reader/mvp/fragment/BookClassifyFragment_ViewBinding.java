/*
 * Finds BookClassifyFragment's refresh layout, grid, empty, loading and error views by id in the
 * fragment's root view, and sends error-view clicks to the fragment's onClick. ButterKnife.bind in
 * the fragment creates it, and the returned Unbinder clears the fields and the listener; a second
 * unbind throws.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class BookClassifyFragment_ViewBinding implements Unbinder {
  private BookClassifyFragment target;

  /**
   * Held only so unbind can remove the error view's click listener.
   */
  private View view2131231280;

  @UiThread
  public BookClassifyFragment_ViewBinding(final BookClassifyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    View view;
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131231280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick can switch on its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookClassifyFragment target = this.target;
    // target is cleared on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.book_recycler_view = null;
    target.emptyView = null;
    target.loadingView = null;
    target.error_view = null;

    // Clearing the listener stops the error view from holding the fragment through the anonymous
    // handler.
    view2131231280.setOnClickListener(null);
    view2131231280 = null;
  }
}
