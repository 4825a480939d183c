/*
 * Binds a ViewHolder44 to its layout. The constructor finds the required image view by id and
 * stores it in the holder, and unbind() clears that field; the lookup throws if the view is
 * missing.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ViewAdapter44$ViewHolder44_ViewBinding implements Unbinder {
  private ViewAdapter44.ViewHolder44 target;

  @UiThread
  public ViewAdapter44$ViewHolder44_ViewBinding(ViewAdapter44.ViewHolder44 target, View source) {
    this.target = target;

    target.iv_bottom_sort = Utils.findRequiredViewAsType(source, R.id.iv_bottom_sort, "field 'iv_bottom_sort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter44.ViewHolder44 target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bottom_sort = null;
  }
}
