/*
 * Connects BookListDetailActivity to its layout. The constructor looks up each required view in
 * the given root, by default the window's decor view, and stores it in the matching field. It then
 * routes taps on the back image through a debouncing listener to onViewClick. unbind reverses this
 * by clearing every field and the click listener.
 */
package com.solviro.reader.activity.booklistdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class BookListDetailActivity_ViewBinding implements Unbinder {
  private BookListDetailActivity target;

  private View imgToolbarBackView;

  @UiThread
  public BookListDetailActivity_ViewBinding(BookListDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListDetailActivity_ViewBinding(final BookListDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type makes binding fail, with the
    // quoted field name in the error.
    target.flRootView = Utils.findRequiredViewAsType(source, R.id.fl_root_view, "field 'flRootView'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_booklist_detail, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClick'");
    imgToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRootView = null;
    target.toolBar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.errorView = null;

    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
