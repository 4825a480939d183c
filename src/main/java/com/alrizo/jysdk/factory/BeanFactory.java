package com.alrizo.jysdk.factory;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.MidAdBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.util.JyLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把服务器应答解析成实体；空或无法解析的应答得到 null
 */
public class BeanFactory {
    private static final Gson GSON = new Gson();

    public static AdvBean convertAdvBean(String json) {
        return parse(json, AdvBean.class);
    }

    public static StatsBean convertStatsBean(String json) {
        return parse(json, StatsBean.class);
    }

    public static MidAdBean convertMidAdBean(String json) {
        return parse(json, MidAdBean.class);
    }

    private static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            JyLog.e("JYSDK--NET==> bad response: " + e.getMessage());
            return null;
        }
    }
}
