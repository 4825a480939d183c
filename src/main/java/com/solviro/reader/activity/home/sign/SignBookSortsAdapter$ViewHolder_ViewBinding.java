/*
 * Binds the single tvSort text view of a SignBookSortsAdapter row from its item view and clears it
 * on unbind. The lookup throws if tv_sort is missing or is not a TextView, and a second unbind
 * throws because target is already cleared.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SignBookSortsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignBookSortsAdapter.ViewHolder target;

  @UiThread
  public SignBookSortsAdapter$ViewHolder_ViewBinding(SignBookSortsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignBookSortsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSort = null;
  }
}
