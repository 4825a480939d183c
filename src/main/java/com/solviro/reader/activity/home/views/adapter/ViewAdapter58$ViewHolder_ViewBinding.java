/*
 * Connects a ViewAdapter58 holder to its pager and indicator row, and later releases them. The
 * constructor looks up both views by id in the inflated item and passes each field's name, so a
 * missing or mistyped view fails with a clear message.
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

public class ViewAdapter58$ViewHolder_ViewBinding implements Unbinder {
  private ViewAdapter58.ViewHolder target;

  @UiThread
  public ViewAdapter58$ViewHolder_ViewBinding(ViewAdapter58.ViewHolder target, View source) {
    this.target = target;

    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter58.ViewHolder target = this.target;
    // target is read and checked before it is cleared, so a second unbind throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_scroll_book = null;
    target.linearLayout = null;
  }
}
