/*
 * Connects a ViewAdapter53.ViewHolder53 to its layout. The constructor looks up the pager and the
 * indicator row in the source view and stores them in the holder, and unbind clears those fields
 * again.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ViewAdapter53$ViewHolder53_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected and rejected.
   */
  private ViewAdapter53.ViewHolder53 target;

  @UiThread
  public ViewAdapter53$ViewHolder53_ViewBinding(ViewAdapter53.ViewHolder53 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or has the wrong type,
    // so a layout without these views cannot be bound.
    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter53.ViewHolder53 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_scroll_book = null;
    target.linearLayout = null;
  }
}
