package com.solviro.reader.util;

import android.app.Activity;

import com.solviro.reader.activity.homepage.UserHomePageActivity;

/**
 * 从列表、书评等处打开用户相关界面
 */
public class FragActivityUtil {

    /**
     * 打开读者的个人主页
     *
     * @param from 打开来源，如 "review"，只用于日志
     */
    public static void openReaderInfo(Activity activity, int userId, String from) {
        LogUtil.logd("FragActivityUtil", "openReaderInfo userId=" + userId + " from=" + from);
        UserHomePageActivity.start(activity, userId);
    }
}
