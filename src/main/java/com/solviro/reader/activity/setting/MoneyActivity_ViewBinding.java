/*
 * Binds a MoneyActivity to its layout. Each required view is found by id under the source view,
 * cast where a TextView is expected, and stored in the activity's matching field. unbind sets
 * those same seven fields back to null. There is no base binding and no click listener, so both
 * construction and unbind are a single pass over the fields.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class MoneyActivity_ViewBinding implements Unbinder {
  private MoneyActivity target;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    // Searches from the window's decor view, so the layout must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target, View source) {
    this.target = target;

    target.tv_heidou = Utils.findRequiredViewAsType(source, R.id.tv_heidou, "field 'tv_heidou'", TextView.class);
    target.tv_heidou_line = Utils.findRequiredViewAsType(source, R.id.tv_heidou_line, "field 'tv_heidou_line'", TextView.class);
    target.tv_exchange_ratio = Utils.findRequiredViewAsType(source, R.id.tv_exchange_ratio, "field 'tv_exchange_ratio'", TextView.class);
    target.tv_yb1 = Utils.findRequiredViewAsType(source, R.id.tv_yb1, "field 'tv_yb1'", TextView.class);
    target.tv_yb2 = Utils.findRequiredViewAsType(source, R.id.tv_yb2, "field 'tv_yb2'", TextView.class);
    target.tv_yb3 = Utils.findRequiredViewAsType(source, R.id.tv_yb3, "field 'tv_yb3'", TextView.class);
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.newUserPayLayout = Utils.findRequiredView(source, R.id.ll_newer_pay_type, "field 'newUserPayLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity target = this.target;
    // A second unbind lands here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tv_heidou = null;
    target.tv_heidou_line = null;
    target.tv_exchange_ratio = null;
    target.tv_yb1 = null;
    target.tv_yb2 = null;
    target.tv_yb3 = null;
    target.newUserPayLayout = null;
  }
}
