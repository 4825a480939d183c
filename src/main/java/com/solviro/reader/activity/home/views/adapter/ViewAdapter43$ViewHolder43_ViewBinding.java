/*
 * Connects a ViewHolder43 to its inflated item layout. The constructor looks up the pager and
 * indicator views by id and assigns them to the holder's fields, and unbind() later drops those
 * references. The lookup throws if either required view is missing from the layout.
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

public class ViewAdapter43$ViewHolder43_ViewBinding implements Unbinder {
  private ViewAdapter43.ViewHolder43 target;

  @UiThread
  public ViewAdapter43$ViewHolder43_ViewBinding(ViewAdapter43.ViewHolder43 target, View source) {
    this.target = target;

    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter43.ViewHolder43 target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_scroll_book = null;
    target.linearLayout = null;
  }
}
