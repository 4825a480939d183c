/*
 * Connects NoviceTaskDialog's annotated fields and click handler to views. The constructor looks
 * up each required view under a root, stores it in the dialog, and gives the confirm and close
 * views debounced listeners that call the dialog's onClick. unbind reverses this, and only once.
 * ButterKnife.bind(this, content) in the dialog reaches the two-argument constructor, with the
 * inflated layout as root.
 */
package com.solviro.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class NoviceTaskDialog_ViewBinding implements Unbinder {
  private NoviceTaskDialog target;

  /**
   * These views are kept so that unbind can detach their listeners.
   */
  private View view2131233061;

  private View view2131231665;

  @UiThread
  public NoviceTaskDialog_ViewBinding(NoviceTaskDialog target) {
    // Uses the window's decor view as root, which finds the views only after content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoviceTaskDialog_ViewBinding(final NoviceTaskDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or has the wrong type, so the layout and the
    // fields must stay in step.
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.taskLitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'taskLitleTitle'", TextView.class);
    target.taskDes = Utils.findRequiredViewAsType(source, R.id.task_des, "field 'taskDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure_button, "field 'tvSureButton' and method 'onClick'");
    target.tvSureButton = Utils.castView(view, R.id.tv_sure_button, "field 'tvSureButton'", TextView.class);
    view2131233061 = view;
    // Debouncing drops rapid repeat taps, so a double tap does not run clickSure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131231665 = view;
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
    NoviceTaskDialog target = this.target;
    // A second unbind throws; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.taskLitleTitle = null;
    target.taskDes = null;
    target.tvSureButton = null;
    target.iv_close = null;

    view2131233061.setOnClickListener(null);
    view2131233061 = null;
    view2131231665.setOnClickListener(null);
    view2131231665 = null;
  }
}
