/*
 * Fills FreeAreaActivity's annotated fields with views found under a source view and attaches the
 * back button's click handler. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each required id, casts it to the field's type and keeps the
 * clickable view so unbind can detach its listener. unbind nulls every field and can run only
 * once.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FreeAreaActivity_ViewBinding implements Unbinder {
  private FreeAreaActivity target;

  private View view2131231619;

  @UiThread
  public FreeAreaActivity_ViewBinding(FreeAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeAreaActivity_ViewBinding(final FreeAreaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names both the field and
    // the click method so that error points at the right annotation.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    view2131231619 = view;
    // DebouncingOnClickListener collapses taps arriving in quick succession, so a double tap on
    // back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAreaActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.fragmentContainer = null;
    target.rlRootView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view2131231619.setOnClickListener(null);
    view2131231619 = null;
  }
}
