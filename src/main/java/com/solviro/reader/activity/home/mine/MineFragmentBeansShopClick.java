/*
 * Passes clicks on the R.id.beans_shop view, after ButterKnife's debouncing base class filters
 * them, to MineFragment.onClick; every sibling listener calls that same method, so only the view
 * tells them apart.
 */
package com.solviro.reader.activity.home.mine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineFragmentBeansShopClick extends DebouncingOnClickListener {
  final MineFragment_ViewBinding binding;
  final MineFragment fragment;

  MineFragmentBeansShopClick(MineFragment_ViewBinding binding, MineFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
