package com.alrizo.jysdk.manager;

import com.alrizo.jysdk.bean.ClickBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 监测链接的宏替换：把 __TS__、__DOWN_X__ 等占位符换成本次上报的实际值，未设置的宏保持原样
 */
public class URLReplaceParams {
    private final Map<String, String> mMacros;

    private URLReplaceParams(Map<String, String> macros) {
        mMacros = macros;
    }

    public synchronized String replaceURL(String url) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> macro : mMacros.entrySet()) {
            url = url.replace(macro.getKey(), macro.getValue());
        }
        return url;
    }

    /**
     * 下载类广告点击后服务器返回的点击 id
     */
    public synchronized void setClickID(String clickID) {
        mMacros.put("__CLICK_ID__", clickID == null ? "" : clickID);
    }

    public static class Builder {
        private final Map<String, String> macros = new LinkedHashMap<>();

        private Builder put(String value, String... keys) {
            for (String key : keys) {
                macros.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder setClickBean(ClickBean bean) {
            return put("" + bean.downX, "__DOWN_X__").put("" + bean.downY, "__DOWN_Y__")
                    .put("" + bean.upX, "__UP_X__").put("" + bean.upY, "__UP_Y__");
        }

        public Builder setReqWidth(String v) { return put(v, "__REQ_WIDTH__"); }
        public Builder setReqHeight(String v) { return put(v, "__REQ_HEIGHT__"); }
        public Builder setWidth(String v) { return put(v, "__WIDTH__"); }
        public Builder setHeight(String v) { return put(v, "__HEIGHT__"); }
        public Builder setTS(String v) { return put(v, "__TS__", "{TS}"); }
        public Builder setTimestamp(String v) { return put(v, "__TIMESTAMP__"); }
        public Builder setCarrier(String v) { return put(v, "__DEVICE_CARRIER__", "$ca$"); }
        public Builder setNetwork(String v) { return put(v, "__DEVICE_NETWORK__", "$nt$"); }
        public Builder setDeviceLanip(String v) { return put(v, "__DEVICE_LANIP__"); }
        public Builder setClickPosition(String v) { return put(v, "__CLICK_POSITION__"); }
        public Builder setClickArea(String v) { return put(v, "__CLICK_AREA__"); }
        public Builder setClickResult(String v) { return put(v, "__CLICK_RESULT__"); }
        public Builder setEndTime(String v) { return put(v, "__END_TIME__"); }
        public Builder setEndTimestamp(String v) { return put(v, "__END_TIMESTAMP__"); }
        public Builder setVideoBeginTime(String v) { return put(v, "__BEGIN_TIME__"); }
        public Builder setVideoTime(String v) { return put(v, "__VIDEO_TIME__"); }
        public Builder setVideoPlayFirstFrame(String v) { return put(v, "__PLAY_FIRST_FRAME__"); }
        public Builder setVideoPlayLastFrame(String v) { return put(v, "__PLAY_LAST_FRAME__"); }
        public Builder setVideoScene(String v) { return put(v, "__SCENE__"); }
        public Builder setVideoType(String v) { return put(v, "__TYPE__"); }
        public Builder setVideoBehavior(String v) { return put(v, "__BEHAVIOR__"); }
        public Builder setVideoStatus(String v) { return put(v, "__STATUS__"); }

        /**
         * 每次 build 得到独立的一份，之后再改 Builder 不影响已构建的对象
         */
        public URLReplaceParams build() {
            return new URLReplaceParams(new LinkedHashMap<>(macros));
        }
    }
}
