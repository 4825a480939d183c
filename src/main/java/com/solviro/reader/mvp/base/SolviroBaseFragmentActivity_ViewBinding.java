/*
 * Looks up the toolbar views of a SolviroBaseFragmentActivity by id and stores them in its fields,
 * then sends back-button and rule-button clicks to the activity's handlers; unbind undoes all of
 * this. The one-argument constructor searches the window's decor view, so the activity's content
 * must already contain these ids or the lookup throws.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SolviroBaseFragmentActivity_ViewBinding implements Unbinder {
  private SolviroBaseFragmentActivity target;

  /**
   * Kept only so unbind can detach this button's click listener; the field below does the same for
   * the rule button.
   */
  private View view2131231619;

  private View view2131231698;

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(SolviroBaseFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(final SolviroBaseFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onToolBarBackClickListener'");
    target.ivBack = view;
    view2131231619 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap runs the back
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarBackClickListener();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'lemonRule' and method 'onRuleClick'");
    target.lemonRule = view;
    view2131231698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRuleClick();
      }
    });
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.text_toolbar_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolviroBaseFragmentActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.textToolbarTitle = null;
    target.root = null;
    target.toolBar = null;
    target.lemonRule = null;
    target.tvSave = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    view2131231619.setOnClickListener(null);
    view2131231619 = null;
    view2131231698.setOnClickListener(null);
    view2131231698 = null;
  }
}
