/*
 * Opens the given URL with a VIEW intent when the dialog's positive button is clicked.
 */
package com.solviro.reader.activity.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ReadFragmentAdApkDownloadConfirmListener implements DialogInterface.OnClickListener {
    final ReadFragment fragment;
    final String url;

    ReadFragmentAdApkDownloadConfirmListener(ReadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON1 has the same value as BUTTON_POSITIVE, so any other button does nothing here.
        if(which == DialogInterface.BUTTON1){
            Uri uri = Uri.parse(url);
            // The system picks the app that handles the URI's scheme; if no app does,
            // startActivity throws ActivityNotFoundException.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.fragment.startActivity(intent);
        }
    }
}
