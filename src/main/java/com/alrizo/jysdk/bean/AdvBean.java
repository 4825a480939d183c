package com.alrizo.jysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告请求的应答（由 BeanFactory 用 Gson 解析），字段名与服务器 JSON 一致
 */
public class AdvBean implements Serializable {
    private List<SeatbidBean> seatbid;

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    public void setSeatbid(List<SeatbidBean> seatbid) {
        this.seatbid = seatbid;
    }

    public static class SeatbidBean implements Serializable {
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        public void setBid(List<BidBean> bid) {
            this.bid = bid;
        }

        /**
         * 一条广告：素材、点击行为（clicktype 4 为下载类）与各监测节点的上报地址
         */
        public static class BidBean implements Serializable {
            private String title;
            private String desc;
            private String adm;
            private String click_url;
            private String deeplink_url;
            private String android_url;
            private int clicktype;
            private List<ImagesBean> images;
            private VideoBean video;
            private AppBean app;
            private List<String> check_views;
            private List<String> check_clicks;
            private List<String> check_loads;
            private List<String> check_close;
            private List<String> check_rewards;
            private List<String> check_video_start;
            private List<String> check_video_end;
            private List<String> check_video_cache;
            private List<String> check_start_downloads;
            private List<String> check_end_downloads;
            private List<String> check_start_installs;
            private List<String> check_end_installs;
            private List<String> check_success_deeplinks;
            private List<String> check_fail_deeplinks;

            public String getTitle() { return title; }
            public String getDesc() { return desc; }
            public String getAdm() { return adm; }
            public String getClick_url() { return click_url; }
            public String getDeeplink_url() { return deeplink_url; }
            public String getAndroid_url() { return android_url; }
            public int getClicktype() { return clicktype; }
            public List<ImagesBean> getImages() { return images; }
            public VideoBean getVideo() { return video; }
            public AppBean getApp() { return app; }
            public List<String> getCheck_views() { return check_views; }
            public List<String> getCheck_clicks() { return check_clicks; }
            public List<String> getCheck_loads() { return check_loads; }
            public List<String> getCheck_close() { return check_close; }
            public List<String> getCheck_rewards() { return check_rewards; }
            public List<String> getCheck_video_start() { return check_video_start; }
            public List<String> getCheck_video_end() { return check_video_end; }
            public List<String> getCheck_video_cache() { return check_video_cache; }
            public List<String> getCheck_start_downloads() { return check_start_downloads; }
            public List<String> getCheck_end_downloads() { return check_end_downloads; }
            public List<String> getCheck_start_installs() { return check_start_installs; }
            public List<String> getCheck_end_installs() { return check_end_installs; }
            public List<String> getCheck_success_deeplinks() { return check_success_deeplinks; }
            public List<String> getCheck_fail_deeplinks() { return check_fail_deeplinks; }

            /**
             * 点击日志用的简要描述
             */
            public String toStringCustom() {
                return "title=" + title + ", clicktype=" + clicktype + ", click_url=" + click_url
                        + ", deeplink_url=" + deeplink_url + ", android_url=" + android_url;
            }

            public static class ImagesBean implements Serializable {
                private String url;

                public String getUrl() { return url; }
            }

            public static class VideoBean implements Serializable {
                private String url;
                private ImagesBean conver_image;

                public String getUrl() { return url; }
                public ImagesBean getConver_image() { return conver_image; }
            }

            public static class AppBean implements Serializable {
                private String app_icon;

                public String getApp_icon() { return app_icon; }
            }
        }
    }
}
