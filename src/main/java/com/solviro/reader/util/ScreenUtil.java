/*
 * Provides display width, height and status bar height in pixels, plus a light-status-bar flag,
 * all held in static fields shared across the app. Width and height are read lazily from display
 * metrics and kept after the first nonzero read. Status bar height comes from a persisted config
 * value when one exists. Otherwise it is looked up by reflection, then by resource identifier,
 * then from a 15dp fallback, and the result is saved for later launches.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import java.lang.reflect.Field;

/**
 * 屏幕相关
 */
public class ScreenUtil {
    private static Context context;
    private static int screenWidth;
    private static int screenHeight;
    private static int statusHeight;
    
    private static boolean isLightStatusEnabled;
    
    public static final String STATUS_BAR_HEIGHT = "status_bar_height";
    
    static {
        // The context is captured once at class load, so ReaderApplication must already hold its
        // context before any method here runs.
        context = ReaderApplication.getContext();
    }
    
    public static int getDisplayWidth() {
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }
    
    public static int getDisplayHeight() {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }
    
    public static int getStatusHeight() {
        // A cached value of 0 or less runs the lookup chain again.
        if (statusHeight <= 0) {
            initStatusBarHeight();
        }
        return statusHeight;
    }
    
    private static void initStatusBarHeight() {
        int retHeight = ConfigService.getIntValue(STATUS_BAR_HEIGHT);
        if (retHeight == 0) {
            retHeight = getStatusBarHeightByReflection();
            System.out.println("----->获得状态栏高度1=" + retHeight);
            if (retHeight == 0) {
                retHeight = getStatusBarHeightFromResources();
                System.out.println("----->获得状态栏高度2=" + retHeight);
                if (retHeight == 0) {
                    retHeight = DensityUtil.dip2px(context, 15);
                }
            }
            // Saving happens only when the config had no value, so a stored height is reused from
            // then on.
            ConfigService.saveValue(STATUS_BAR_HEIGHT, retHeight);
        }
        
        statusHeight = retHeight;
    }
    
    private static int getStatusBarHeightByReflection() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is read as an object and converted through its
            // string form.
            int x = StringUtil.str2Int(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    
    private static int getStatusBarHeightFromResources() {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
    
    public static boolean isLightStatusEnabled() {
        return isLightStatusEnabled;
    }
    
    public static void setLightStatusEnabled(boolean lightStatusEnabled) {
        isLightStatusEnabled = lightStatusEnabled;
    }
}
