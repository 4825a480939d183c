/*
 * Wires the holder's ViewPager and indicator LinearLayout to views found by id in the inflated
 * row, and nulls them on unbind. The target reference is cleared before the fields, so any second
 * unbind call throws.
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

public class ViewAdapter57$ViewHolder_ViewBinding implements Unbinder {
  private ViewAdapter57.ViewHolder target;

  @UiThread
  public ViewAdapter57$ViewHolder_ViewBinding(ViewAdapter57.ViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the quoted field if the id is missing from source or is not of
    // the requested type.
    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter57.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_scroll_book = null;
    target.linearLayout = null;
  }
}
