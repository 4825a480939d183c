/*
 * Lazily creates and holds one HttpDnsService for the app, pre-resolving subdomains of
 * Constants.SITE_DOMAIN. It also keeps a static useDNS switch and a configured fallback IP.
 * getInstance builds the service on first use, checking the field again inside a class-level lock
 * before creating it.
 */
package com.solviro.reader.util;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class DNSUtils {

    private static final String TAG = "DNSUtils";
    private static HttpDnsService httpDns;
    public static boolean useDNS;

    /**
     * 获取单例对象
     */
    public static HttpDnsService getInstance() {
        if (httpDns == null) {
            synchronized (DNSUtils.class) {
                if (httpDns == null) {
                    initHttpDns();
                }
            }
        }
        return httpDns;
    }

    public static boolean isUseDNS() {
        return useDNS;
    }

    public static void setUseDNS(boolean useDNS) {
        DNSUtils.useDNS = useDNS;
    }

    public static void initHttpDns() {
        LogUtil.logd(TAG, "初始化httpDNS");
        httpDns = HttpDns.getService(ReaderApplication.getContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        String domain = Constants.SITE_DOMAIN;
        // Five hosts are pre-resolved: apk, spend, barrage, review and app under SITE_DOMAIN.
        ArrayList<String> hosts = new ArrayList<>(Arrays.asList("apk." + domain, "spend." + domain, "barrage." + domain, "review." + domain, "app." + domain));
        httpDns.setPreResolveHosts(hosts);
        // Allows expired cached IPs to be returned for lookups.
        httpDns.setExpiredIPEnabled(true);
    }


    /**
     * Read from ConfigService under "config_real_ip", with a built-in default when no value is
     * stored.
     */
    public static final String getRealIP() {
        return ConfigService.getStringValue("config_real_ip", "203.0.113.10");
    }
}
