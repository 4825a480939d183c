/*
 * Implements OkHttp's Dns interface: it asks the HttpDns SDK service for a host's IP address and
 * falls back to the system resolver when the service gives none. A single instance is created
 * lazily under double-checked locking. The Context of the first getInstance call builds the
 * service, and contexts passed in later calls are ignored.
 */
package com.solviro.reader.service.web;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    private static final Dns SYSTEM = Dns.SYSTEM;
    private HttpDnsService httpdns;
    private static OkHttpDns instance=null;
    private OkHttpDns(Context context){
        //此处为控制台所分配的accountID
        httpdns=HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
    }

    public static OkHttpDns getInstance(Context context){
        if (instance==null){
            synchronized (OkHttpDns.class){
                if (instance==null){
                    instance=new OkHttpDns(context);
                }
            }
        }
        return instance;
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null result means the service had no address for the host at this moment.
        String ip = httpdns.getIpByHostAsync(hostname);
        Log.d("OkHttpDns","hostname"+hostname+"  ip:"+ip);
        if(ip != null) {
            List<InetAddress> inetAddresses =
                    Arrays.asList(InetAddress.getAllByName(ip));
            Log.e("OkHttpDns","inetAddresses:"+inetAddresses);
            return inetAddresses;
        } else {
            //如果没有通过httpDns解析成功，就走系统默认解析。
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
