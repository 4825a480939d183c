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
        Intent intent = new Intent(this.fragment.getActivity(), ChapterDownloadActivity.class);
        intent.putExtra("bookId", this.fragment.bookId);
        // Request code 224 identifies the result when the download screen returns.
        this.fragment.startActivityForResult(intent, 224);
    }
}
