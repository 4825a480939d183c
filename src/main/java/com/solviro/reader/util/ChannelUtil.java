/*
 * Reads the "BaiduMobAd_CHANNEL" value with MetaDataUtil and converts it with
 * EnumChannelType.getEnum, which decides what an unknown or missing value maps to.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.dic.EnumChannelType;

/**
 * 获取当前渠道
 */
public class ChannelUtil {

    public static EnumChannelType getCurrentChannel(Context context) {
        String channel = MetaDataUtil.getString(context, "BaiduMobAd_CHANNEL");

        EnumChannelType type = EnumChannelType.getEnum(channel);

        return type;
    }

}
