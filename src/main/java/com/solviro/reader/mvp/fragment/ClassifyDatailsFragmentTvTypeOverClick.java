/*
 * Relays a click on the tv_type_over view, the second entry of the fragment's tvTypeOne group, to
 * onSortTypeClick. The debouncing base ignores clicks that arrive before its posted reset runs.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClassifyDatailsFragmentTvTypeOverClick extends DebouncingOnClickListener {
  final ClassifyDatailsFragment_ViewBinding binding;

  final ClassifyDatailsFragment fragment;

  ClassifyDatailsFragmentTvTypeOverClick(ClassifyDatailsFragment_ViewBinding binding,
      ClassifyDatailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSortTypeClick(view);
  }
}
