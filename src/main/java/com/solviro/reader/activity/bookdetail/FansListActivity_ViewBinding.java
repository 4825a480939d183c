/*
 * Connects FansListActivity's tab strip and pager fields to their views and routes toolbar back
 * clicks to its onClick; unbind undoes all of it.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class FansListActivity_ViewBinding implements Unbinder {
  private FansListActivity target;

  private View imgToolbarBackView;

  @UiThread
  public FansListActivity_ViewBinding(FansListActivity target) {
    // With no explicit root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansListActivity_ViewBinding(final FansListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.magic_indicator_fans = Utils.findRequiredViewAsType(source, R.id.magic_indicator_fans, "field 'magic_indicator_fans'", MagicIndicator.class);
    target.viewPager_fans = Utils.findRequiredViewAsType(source, R.id.viewPager_fans, "field 'viewPager_fans'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onClick'");
    imgToolbarBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps on
    // back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansListActivity target = this.target;
    // A second unbind throws. The target is cleared first so that no later call can reach the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magic_indicator_fans = null;
    target.viewPager_fans = null;

    // The listener is removed as well, since it holds the activity through its closure.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
