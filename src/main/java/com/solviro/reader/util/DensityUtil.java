package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

/**
 * dp与px转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(ReaderApplication.getContext(), dpValue);
    }

    /**
     * dimen资源的像素值
     */
    public static int DimensionPixe(int dimenId) {
        return ReaderApplication.getContext().getResources().getDimensionPixelSize(dimenId);
    }
}
