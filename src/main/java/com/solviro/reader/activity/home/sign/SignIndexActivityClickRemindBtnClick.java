/*
 * Forwards clicks on the back-arrow view to SignIndexActivity.onViewClicked through ButterKnife's
 * debouncing base class, which drops a repeat click that arrives before the previous one has been
 * handled.
 */
package com.solviro.reader.activity.home.sign;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignIndexActivityClickRemindBtnClick extends DebouncingOnClickListener {
  final SignIndexActivity_ViewBinding binding;

  final SignIndexActivity activity;

  SignIndexActivityClickRemindBtnClick(SignIndexActivity_ViewBinding binding, SignIndexActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
