/*
 * Sends a click on the tv_type_serializ view, the third entry of the fragment's tvTypeOne group,
 * to the shared onSortTypeClick handler, which distinguishes views by the argument it gets.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClassifyDatailsFragmentTvTypeSerializClick extends DebouncingOnClickListener {
  final ClassifyDatailsFragment_ViewBinding binding;

  final ClassifyDatailsFragment fragment;

  ClassifyDatailsFragmentTvTypeSerializClick(ClassifyDatailsFragment_ViewBinding binding,
      ClassifyDatailsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSortTypeClick(view);
  }
}
