// Stand-in for Alibaba HttpDNS: a cache of host addresses, filled in the background through the
// system's resolver (InetAddress) instead of an HTTP DNS server.
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {
    private static final long TTL_MS = 60_000L;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private volatile boolean expiredIpEnabled;

    HttpDnsService() {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    /** When on, an expired address is still handed out while a fresh one is looked up. */
    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    /** The cached address of the host, or null when none is known yet; starts a lookup when none is fresh. */
    public String getIpByHostAsync(String host) {
        String ip = ips.get(host);
        Long at = resolvedAt.get(host);
        boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MS;
        if (!fresh) {
            resolve(host);
        }
        return fresh || expiredIpEnabled ? ip : null;
    }

    private void resolve(final String host) {
        if (pending.put(host, Boolean.TRUE) != null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ips.put(host, InetAddress.getByName(host).getHostAddress());
                    resolvedAt.put(host, System.currentTimeMillis());
                } catch (UnknownHostException e) {
                    Log.w("HttpDnsService", "cannot resolve " + host);
                } finally {
                    pending.remove(host);
                }
            }
        }, "httpdns");
        t.setDaemon(true);
        t.start();
    }
}
