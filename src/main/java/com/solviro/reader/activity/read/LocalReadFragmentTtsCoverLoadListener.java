/*
 * Posts the text-to-speech notification once the cover image load ends. On success, the bitmap is
 * first put into the notification's custom view. On failure or cancel, the notification is posted
 * without it.
 */
package com.solviro.reader.activity.read;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LocalReadFragmentTtsCoverLoadListener extends SimpleImageLoadingListener {
    final LocalReadFragment fragment;

    LocalReadFragmentTtsCoverLoadListener(LocalReadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap has to be in mRemoteViews before build is called, or the posted notification
        // would not show the cover.
        this.fragment.mRemoteViews.setImageViewBitmap(R.id.imageView_tts_notification_icon, bitmap);
        // Every outcome posts under id 5, so each call replaces the same notification instead of
        // adding another.
        this.fragment.mNotificationManager.notify(5, this.fragment.mBuilder.build());
        super.onLoadingComplete(imageUri, view, bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.fragment.mNotificationManager.notify(5, this.fragment.mBuilder.build());
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.fragment.mNotificationManager.notify(5, this.fragment.mBuilder.build());
        super.onLoadingCancelled(imageUri, view);
    }
}
