/*
 * Relays clicks on one sort label to the fragment's common onSortTypeClick handler with the
 * clicked view, relying on the Butter Knife debouncing base class to drop repeat clicks.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BookLibrarySortFragmentTvMoreMillionClick extends DebouncingOnClickListener {
  BookLibrarySortFragmentTvMoreMillionClick(BookLibrarySortFragment_ViewBinding binding,
      BookLibrarySortFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSortTypeClick(view);
  }

  final BookLibrarySortFragment_ViewBinding binding;
  final BookLibrarySortFragment fragment;
}
