/*
 * Builds a pager page for one book, filling in its name, author and intro text. When the shelf
 * type is "book", it loads the large icon asynchronously and uses the result both as the cover
 * and, blurred, as the page background. Any other shelf type only displays the image URL in the
 * large picture view. The loading listener captures the views inflated in the same getView call,
 * so a late result lands on that page.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.ImageUtil;
import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecommendSliderView extends BaseSliderView{

    /**
     * Supplies the text and image URLs, and its shelfType picks which image path is used.
     */
    private Book book;

    public RecommendSliderView(Context context, Book book) {
        super(context);
        this.book = book;
    }

    @Override
    public View getView() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_book_viewpager_item, null);
        final ImageView ivBookCover = (ImageView) v.findViewById(R.id.img_book_cover);
        final TextView tvBookName = (TextView) v.findViewById(R.id.text_book_name);
        final TextView tvBookAuthor = (TextView) v.findViewById(R.id.text_book_auther);
        final TextView tvIntro = (TextView)v.findViewById(R.id.text_book_intro);
        final ImageView ivLargePic = (ImageView) v.findViewById(R.id.iv_lager_pic);

        tvBookName.setText(book.bookName);
        tvBookAuthor.setText(book.authorName);
        tvIntro.setText(book.content);

        // Only onLoadingComplete acts; start, failure and cancel leave the cover and background as
        // inflated.
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A null bitmap leaves both the cover and the background unchanged.
                if (bitmap != null) {
                    ivBookCover.setImageBitmap(bitmap);
                    // blurred cover as the page background
                    Bitmap bitmapBg = ImageUtil.doBlur(bitmap,40,false);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapBg);
                    v.setBackgroundDrawable(bitmapDrawable);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };
        LogUtil.loge("imageUrl", "imageUrl:" + book.imageUrl);
        LogUtil.loge("iconUrlLarge", "iconUrlLarge:" + book.iconUrlLarge);

        // Only the "book" type takes the cover-and-blurred-background path.
        if (book.shelfType.equals("book")) {
            tvBookName.setText(book.bookName);
            tvBookAuthor.setText(book.authorName);
            tvIntro.setText(book.content);
            // loadImage hands the bitmap to the listener instead of binding it to a view, so the
            // listener sets both the cover and the background.
            ImageLoader.getInstance().loadImage(book.iconUrlLarge, ImageLoaderOptUtils.getBookCoverOpt(), imageLoadingListener);
        } else {
            // displayImage binds directly to the large picture view, so neither the listener nor
            // the blur is used.
            ImageLoader.getInstance().displayImage(book.imageUrl, ivLargePic);
        }
        // This runs right after the loads are started and does not wait for them to finish.
        bindEventAndShow(v, null);
        return v;
    }
}
