package com.alrizo.jysdk.bean;

import java.util.List;

/**
 * 第三方渠道广告的统计地址：展示、点击与激励完成
 */
public class StatsBean {
    private List<String> check_views;
    private List<String> check_clicks;
    private List<String> check_rewards;

    public List<String> getCheck_views() {
        return check_views;
    }

    public List<String> getCheck_clicks() {
        return check_clicks;
    }

    public List<String> getCheck_rewards() {
        return check_rewards;
    }
}
