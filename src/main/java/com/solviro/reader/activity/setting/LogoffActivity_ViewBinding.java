/*
 * Binds the logoff screen to a LogoffActivity. It looks up the checkbox and the logoff text view
 * by id, stores them in the activity's fields, and sends clicks on the logoff and notify views to
 * the activity's setOnClick. The two-argument constructor does the work after the base binding has
 * run. unbind reverses it by nulling the fields and detaching the listeners, then calls the base
 * unbind.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class LogoffActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private LogoffActivity target;

  private View tvLogoffView;

  private View tvLogOffNotifyView;

  @UiThread
  public LogoffActivity_ViewBinding(LogoffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoffActivity_ViewBinding(final LogoffActivity target, View source) {
    super(target, source);

    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checkBox'", CheckBox.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_logoff, "field 'tvLogoff' and method 'setOnClick'");
    target.tvLogoff = Utils.castView(view, R.id.tv_logoff, "field 'tvLogoff'", TextView.class);
    tvLogoffView = view;
    // Butterknife's debouncing listener drops repeat clicks fired in quick succession, so
    // setOnClick is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // This view gets no activity field. It is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_log_off_notify, "method 'setOnClick'");
    tvLogOffNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogoffActivity target = this.target;
    // Because target is cleared before anything else, a second unbind fails here instead of
    // reaching the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.checkBox = null;
    target.tvLogoff = null;

    tvLogoffView.setOnClickListener(null);
    tvLogoffView = null;
    tvLogOffNotifyView.setOnClickListener(null);
    tvLogOffNotifyView = null;

    super.unbind();
  }
}
