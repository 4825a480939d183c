/*
 * ButterKnife binding for FinishedSearchActivity. The constructor resolves the toolbar, search
 * input, button, monthly search button and layout, divider, list, error view and loading view from
 * the given view, the decor view by default, and writes them into the activity's fields. unbind
 * clears the same fields.
 */
package com.solviro.reader.activity.home.finished;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class FinishedSearchActivity_ViewBinding implements Unbinder {
  private FinishedSearchActivity target;

  @UiThread
  public FinishedSearchActivity_ViewBinding(FinishedSearchActivity target) {
    // The one-argument form binds against the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishedSearchActivity_ViewBinding(FinishedSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
    target.monthlySearchBtn = Utils.findRequiredViewAsType(source, R.id.monthly_search_btn, "field 'monthlySearchBtn'", TextView.class);
    target.monthlySearchLayout = Utils.findRequiredViewAsType(source, R.id.monthly_search_layout, "field 'monthlySearchLayout'", LinearLayout.class);
    // viewLine must be a TextView in the layout; any other view type there fails the bind.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    // loadingView is looked up untyped, so any kind of view satisfies it, unlike the typed lookups
    // above, which also check the class.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedSearchActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editText = null;
    target.button = null;
    target.monthlySearchBtn = null;
    target.monthlySearchLayout = null;
    target.viewLine = null;
    target.rvList = null;
    target.errorView = null;
    target.loadingView = null;
  }
}
