/*
 * Connects the activity's fields to views found under the given root, wires the start button to
 * startYoung through a debounced click listener, and in unbind clears the fields and the listener.
 */
package com.solviro.reader.young;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class YoungStartActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private YoungStartActivity target;

  private View viewBtnStartYoung;

  @UiThread
  public YoungStartActivity_ViewBinding(YoungStartActivity target) {
    // Uses the window's decor view as the root, so all four ids are looked up in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoungStartActivity_ViewBinding(final YoungStartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and the method if the id is absent, so
    // the layout must keep these ids.
    view = Utils.findRequiredView(source, R.id.btn_start_young, "field 'btnStartYoung' and method 'startYoung'");
    target.btnStartYoung = Utils.castView(view, R.id.btn_start_young, "field 'btnStartYoung'", Button.class);
    // Kept only so unbind can remove the click listener.
    viewBtnStartYoung = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startYoung();
      }
    });
    target.cbYoung = Utils.findRequiredViewAsType(source, R.id.cb_young_module, "field 'cbYoung'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'tvDesc'", TextView.class);
    target.tvYoungTips = Utils.findRequiredViewAsType(source, R.id.tv_young_tips, "field 'tvYoungTips'", TextView.class);
  }

  @Override
  public void unbind() {
    YoungStartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartYoung = null;
    target.cbYoung = null;
    target.tvDesc = null;
    target.tvYoungTips = null;

    viewBtnStartYoung.setOnClickListener(null);
    viewBtnStartYoung = null;

    super.unbind();
  }
}
