/*
 * Forwards debounced clicks on the tv_idea_footer text to the fragment's onViewClicked, passing
 * along the clicked view, since that one handler serves every clickable view bound by
 * UserHomePageFragment_ViewBinding.
 */
package com.solviro.reader.activity.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserHomePageFragmentTvIdeaFooterClick extends DebouncingOnClickListener {
  UserHomePageFragmentTvIdeaFooterClick(UserHomePageFragment_ViewBinding binding,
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
