/*
 * Fills each banner page with a book's picture while a progress bar shows the load. Banner items
 * arrive as Book objects. displayImage picks the URL and hands it to Universal Image Loader, whose
 * listener shows the bar when loading starts and hides it on success, failure or cancel.
 * createImageView supplies the page layout that displayImage later fills.
 */
package com.solviro.reader.activity.setting.money;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.banner.loader.ImageLoaderInterface;

public class ImageBannerLoader implements ImageLoaderInterface<RelativeLayout> {

    @Override
    public void displayImage(Context context, Object path, RelativeLayout view) {
        final ImageView imageView = view.findViewById(R.id.daimajia_slider_image);
        final ProgressBar progressBar = view.findViewById(R.id.loading_bar);
        // Every item given to the banner must be a Book, or this cast throws ClassCastException.
        Book data = (Book) path;
        imageView.setVisibility(View.VISIBLE);
        String imgUrl = data.iconUrlSmall;
        // imageUrl wins only when it is non-empty and starts with "http"; otherwise the small icon
        // URL is used, so a relative imageUrl falls back to iconUrlSmall.
        if (StringUtil.strNotNull(data.imageUrl) && data.imageUrl.startsWith("http")) {
            imgUrl = data.imageUrl;
        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public RelativeLayout createImageView(Context context) {
        // Inflated with no parent view; the returned layout must hold the image and progress bar
        // ids that displayImage looks up.
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.render_type_discover, null);
    }
}
