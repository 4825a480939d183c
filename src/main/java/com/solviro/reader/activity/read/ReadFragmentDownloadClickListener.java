/*
 * Opens the chapter download screen for the fragment's book, passing bookId as an extra.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;

class ReadFragmentDownloadClickListener implements View.OnClickListener {
    final ReadFragment fragment;

    ReadFragmentDownloadClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), ChapterDownloadActivity.class);
        i.putExtra("bookId", fragment.bookId);
        // Request code 224 lets the fragment's onActivityResult tell this screen's result apart
        // from the other activities it starts.
        fragment.startActivityForResult(i, 224);
    }
}
