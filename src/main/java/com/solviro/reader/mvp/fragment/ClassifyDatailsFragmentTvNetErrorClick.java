/*
 * Sends a click on the tv_net_error text, which belongs to no filter group, to the same
 * onSortTypeClick handler the filter views use, so that handler also receives this view.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClassifyDatailsFragmentTvNetErrorClick extends DebouncingOnClickListener {
  final ClassifyDatailsFragment_ViewBinding binding;

  final ClassifyDatailsFragment fragment;

  ClassifyDatailsFragmentTvNetErrorClick(ClassifyDatailsFragment_ViewBinding binding,
      ClassifyDatailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSortTypeClick(view);
  }
}
