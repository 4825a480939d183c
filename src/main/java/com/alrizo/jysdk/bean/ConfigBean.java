package com.alrizo.jysdk.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * SDK 配置：各广告位由哪个渠道（dsp）的哪个广告位填充
 */
public class ConfigBean {
    public List<SlotListBean> slot_list;

    public static ConfigBean fromJSON(String json) {
        return new Gson().fromJson(json, ConfigBean.class);
    }

    public static class SlotListBean {
        public String id;
        public String dsp_id;
        public String dsp_pos_id;
    }
}
