/*
 * Assigns each of MoreSelectedBooksActivity's annotated view fields from a source view and nulls
 * them again on unbind. The one-argument constructor uses the activity's decor view as the source,
 * so it can only work after setContentView has inflated the layout. Each lookup throws if its id
 * is missing or the view has the wrong type. No click listeners are attached here, so unbind only
 * has fields to clear.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class MoreSelectedBooksActivity_ViewBinding implements Unbinder {
  private MoreSelectedBooksActivity target;

  @UiThread
  public MoreSelectedBooksActivity_ViewBinding(MoreSelectedBooksActivity target) {
    // The decor view contains the whole window, including the content set by setContentView, so
    // every id in the layout is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreSelectedBooksActivity_ViewBinding(MoreSelectedBooksActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgToolbarBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
    // loadingView is declared as a plain View, so the untyped lookup is enough and no cast is
    // checked.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    // The id refresh_layout feeds the field swipeRefreshLayout; their names differ, so renaming
    // either one must keep this pairing intact.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSelectedBooksActivity target = this.target;
    // Clearing target first makes unbind single-use; a repeat call throws here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.rvSelectedBooks = null;
    target.loadingView = null;
    target.errorView = null;
    target.rlRootView = null;
    target.swipeRefreshLayout = null;
  }
}
