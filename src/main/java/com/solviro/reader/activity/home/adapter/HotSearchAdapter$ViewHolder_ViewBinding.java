/*
 * Binds the three views of a hot-search row to the holder's fields, and clears them again on
 * unbind. The constructor looks up each view by id in the inflated row. unbind nulls the fields so
 * the holder no longer references them.
 */
package com.solviro.reader.activity.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class HotSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotSearchAdapter.ViewHolder target;

  @UiThread
  public HotSearchAdapter$ViewHolder_ViewBinding(HotSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_hot_num = Utils.findRequiredViewAsType(source, R.id.tv_hot_num, "field 'tv_hot_num'", TextView.class);
    target.tv_hot_search = Utils.findRequiredViewAsType(source, R.id.tv_hot_search_title, "field 'tv_hot_search'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSearchAdapter.ViewHolder target = this.target;
    // A second unbind throws, so it must be called at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_hot_num = null;
    target.tv_hot_search = null;
    target.ll_content = null;
  }
}
