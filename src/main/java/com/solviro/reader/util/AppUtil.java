package com.solviro.reader.util;

import android.support.v4.content.ContextCompat;

import com.solviro.reader.application.ReaderApplication;

public class AppUtil {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ReaderApplication.getContext(), colorId);
    }
}
