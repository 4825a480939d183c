/*
 * Static entry points for obtaining API service implementations. Each overload fills in the
 * default request address, BaseApiService or a cache type of zero, then delegates to one of the
 * two three-argument methods.
 */
package com.solviro.reader.net;

import com.solviro.reader.util.constant.Constants;

public class ServiceHelper {

    public static BaseApiService getBaseApiService() {
        return getApiService(BaseApiService.class);
    }

    public static <T> T getApiService(Class<T> service) {
        return getApiService(Constants.ANDROID_REQUEST_URL, service);
    }

    public static <T> T getApiService(String srvUrl, Class<T> service) {
        return getApiService(srvUrl, service, 0);
    }

    /**
     * The NewClient chain ends in the three-argument getApiServiceNewClient, separate from the
     * shared chain above.
     */
    public static BaseApiService getBaseApiServiceNewClient() {
        return getApiServiceNewClient(BaseApiService.class);
    }

    public static <T> T getApiServiceNewClient(Class<T> service) {
        return getApiServiceNewClient(Constants.ANDROID_REQUEST_URL, service);
    }

    public static <T> T getApiServiceNewClient(String srvUrl, Class<T> service) {
        return getApiServiceNewClient(srvUrl, service, 0);
    }


    public static <T> T getApiService(String srvUrl, Class<T> service, int cacheType) {
        return null;
    }

    public static <T> T getApiServiceNewClient(String srvUrl, Class<T> service, int cacheType) {
        return null;
    }
}
