/*
 * Binds FansWallFragment's four annotated views. The constructor looks each one up in the inflated
 * layout and assigns it to the fragment's field, and routes clicks on the back button to
 * onViewClicked. unbind clears those fields and removes the listener.
 */
package com.solviro.reader.activity.homepage.wall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FansWallFragment_ViewBinding implements Unbinder {
  private FansWallFragment target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View toolbarBackView;

  @UiThread
  public FansWallFragment_ViewBinding(final FansWallFragment target, View source) {
    this.target = target;

    View view;
    // A missing required view makes the lookup throw; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansWallFragment target = this.target;
    // A second unbind throws. The fragment calls unbind once in onDestroyView, after each bind in
    // onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.tvNum = null;
    target.rlTop = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
