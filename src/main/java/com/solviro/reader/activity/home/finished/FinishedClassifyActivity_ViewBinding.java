/*
 * ButterKnife binding for FinishedClassifyActivity. The constructor looks up sort_toolbar, rvList
 * and errorView in the given view, by default the window decor view, and assigns them to the
 * activity's fields; unbind nulls them again.
 */
package com.solviro.reader.activity.home.finished;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class FinishedClassifyActivity_ViewBinding implements Unbinder {
  private FinishedClassifyActivity target;

  @UiThread
  public FinishedClassifyActivity_ViewBinding(FinishedClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishedClassifyActivity_ViewBinding(FinishedClassifyActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails the bind, with the field name in the message.
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedClassifyActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sort_toolbar = null;
    target.rvList = null;
    target.errorView = null;
  }
}
