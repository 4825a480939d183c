package com.solviro.reader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solviro.reader.R;

/**
 * ImageLoader显示配置：封面、头像、漫画、应用图标等
 * 带H的为大图配置：ARGB_8888、按控件尺寸精确缩放
 */
public class ImageLoaderOptUtils {

    private static DisplayImageOptions bookCoverOpt;
    private static DisplayImageOptions bookCoverOptH;
    private static DisplayImageOptions headerOpt;
    private static DisplayImageOptions headerOptCenterCorp;
    private static DisplayImageOptions comicChapterOpt;
    private static DisplayImageOptions comicChapterOptH;

    /**
     * 缓存到内存和磁盘，defaultRes为加载中、空地址和失败时显示的图，0表示不显示
     */
    private static DisplayImageOptions.Builder builder(int defaultRes, boolean large) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(large ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                .imageScaleType(large ? ImageScaleType.EXACTLY : ImageScaleType.IN_SAMPLE_INT);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes)
                    .showImageForEmptyUri(defaultRes)
                    .showImageOnFail(defaultRes);
        }
        return builder;
    }

    public static DisplayImageOptions getBookCoverOpt() {
        if (bookCoverOpt == null) {
            bookCoverOpt = builder(R.drawable.default_cover, false).build();
        }
        return bookCoverOpt;
    }

    public static DisplayImageOptions getBookCoverOptH() {
        if (bookCoverOptH == null) {
            bookCoverOptH = builder(R.drawable.default_cover, true).build();
        }
        return bookCoverOptH;
    }

    public static DisplayImageOptions getBannerCoverOptH() {
        return getBookCoverOptH();
    }

    public static DisplayImageOptions getComicCoverOpt() {
        return getBookCoverOpt();
    }

    public static DisplayImageOptions getComicCoverOptH() {
        return getBookCoverOptH();
    }

    public static DisplayImageOptions getAppOpt() {
        return getBookCoverOpt();
    }

    /**
     * 圆角封面，radius单位dp
     */
    public static DisplayImageOptions getCoverCornerOpt(int radius) {
        return builder(R.drawable.default_cover, false)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(radius)))
                .build();
    }

    /**
     * 圆形头像
     */
    public static DisplayImageOptions getHeaderOpt() {
        if (headerOpt == null) {
            headerOpt = builder(R.drawable.head_pic, false)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return headerOpt;
    }

    /**
     * 不裁成圆形，由控件的scaleType(centerCrop)显示
     */
    public static DisplayImageOptions getHeaderOptCenterCorp() {
        if (headerOptCenterCorp == null) {
            headerOptCenterCorp = builder(R.drawable.head_pic, true).build();
        }
        return headerOptCenterCorp;
    }

    /**
     * 漫画章节图片，不显示占位图
     */
    public static DisplayImageOptions getComicChapterOpt() {
        if (comicChapterOpt == null) {
            comicChapterOpt = builder(0, false).build();
        }
        return comicChapterOpt;
    }

    public static DisplayImageOptions getComicChapterOptH() {
        if (comicChapterOptH == null) {
            comicChapterOptH = builder(0, true).build();
        }
        return comicChapterOptH;
    }
}
