// Stand-in for Alibaba HttpDNS: hands out the resolver for an account. Resolves through the system.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public final class HttpDns {
    private static HttpDnsService service;

    private HttpDns() {
    }

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
