package com.alrizo.jysdk.bean;

/**
 * 下载类广告点击地址的应答：点击 id 与真实下载地址
 */
public class MidAdBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}
