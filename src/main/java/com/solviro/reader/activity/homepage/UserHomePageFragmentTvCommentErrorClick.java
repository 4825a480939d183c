/*
 * Relays debounced clicks on the tv_comment_error text to the fragment's onViewClicked, handing
 * over the clicked view, because every clickable view bound by UserHomePageFragment_ViewBinding
 * shares that single handler.
 */
package com.solviro.reader.activity.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserHomePageFragmentTvCommentErrorClick extends DebouncingOnClickListener {
  UserHomePageFragmentTvCommentErrorClick(UserHomePageFragment_ViewBinding binding,
      UserHomePageFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View paramView) {
    this.fragment.onViewClicked(paramView);
  }

  final UserHomePageFragment_ViewBinding binding;
  final UserHomePageFragment fragment;
}
