/*
 * Opens the chapter download screen for the current book, passing the fragment's bookId as the
 * bookId extra.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;

class LocalReadFragmentDownloadClickListener implements View.OnClickListener {
    final LocalReadFragment fragment;

    LocalReadFragmentDownloadClickListener(com.solviro.reader.activity.read.LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The screen is started through the fragment rather than the activity, so its result is
        // delivered to the fragment's onActivityResult.
        Intent intent = new Intent(this.fragment.getActivity(), ChapterDownloadActivity.class);
        intent.putExtra("bookId", this.fragment.bookId);
        // The request code identifies the result when the download screen returns.
        this.fragment.startActivityForResult(intent, ReadFragment.REQUEST_CODE_CHAPTER_DOWNLOAD);
    }
}
