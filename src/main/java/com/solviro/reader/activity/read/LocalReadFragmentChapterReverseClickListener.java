/*
 * Flips the order of the chapter list in the drawer and swaps the sort icon to match;
 * isChapterReversed is toggled once per click.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.R;

class LocalReadFragmentChapterReverseClickListener implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentChapterReverseClickListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.reverseChapterList(this.fragment.chapterAdapter.getList());
        this.fragment.chapterAdapter.notifyDataSetChanged();
        // The adapter is refreshed before the list position is dealt with, so the position is
        // worked out against the reordered rows.
        this.fragment.dealChapterListPosition(false);
        this.fragment.isChapterReversed = !this.fragment.isChapterReversed;
        // After the first click the flag is true and chapter_list_desc2 shows; a second click
        // brings back chapter_list_desc.
        if(this.fragment.isChapterReversed) {
            this.fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc2);
        }
        else {
            this.fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc);
        }
    }
}
