/*
 * Copies the holder's pager and page-indicator container out of an inflated row by resource id,
 * and later clears both fields. unbind works once: it nulls the stored target first, so a second
 * call throws.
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

public class ViewAdapter55$ViewHolder_ViewBinding implements Unbinder {
  private ViewAdapter55.ViewHolder target;

  @UiThread
  public ViewAdapter55$ViewHolder_ViewBinding(ViewAdapter55.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from the source view or the view has another type; the quoted
    // field name appears in that error.
    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter55.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_scroll_book = null;
    target.linearLayout = null;
  }
}
