package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.Geo;
import com.alrizo.jysdk.manager.location.JYLocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 广告请求 JSON 的公共部分：请求 id、广告位（imp）、应用、设备与位置
 */
class CommonParamsUtils {

    static JSONObject getRequestJson(Context context, JSONArray imps) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("id", UUID.randomUUID().toString());
        request.put("imp", imps);
        request.put("app", getAppJson(context));
        request.put("device", getDeviceJson(context));
        request.put("sdkver", Constant.versionStr);
        return request;
    }

    static JSONObject getUserJson(Context context, AdRequest adRequest) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("gender", adRequest.getGender());
        user.put("age", adRequest.getAge());
        return user;
    }

    private static JSONObject getAppJson(Context context) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("id", JYSDK.APP_ID);
        app.put("bundle", context.getPackageName());
        try {
            app.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            JyLog.w(Constant.TAG.JY_DEVICE_PARAMS + e);
        }
        return app;
    }

    private static JSONObject getDeviceJson(Context context) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();
        device.put("ua", JYSDK.UA_KEY);
        device.put("ip", PhoneInfoUtils.getLocalIpAddress());
        device.put("devicetype", PhoneInfoUtils.getDeviceTypeString(context));
        device.put("make", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("os", "android");
        device.put("osv", Build.VERSION.RELEASE);
        device.put("w", dm.widthPixels);
        device.put("h", dm.heightPixels);
        device.put("carrier", PhoneInfoUtils.getOperator());
        device.put("connectiontype", NetworkStateUtils.getNetworkState(context));
        device.put("imei", PhoneInfoUtils.getIMEI());
        device.put("android_id", PhoneInfoUtils.getAndroid_ID(context));
        device.put("mac", PhoneInfoUtils.getMac());
        Geo geo = JYLocationManager.getInstance().getGeoSync();
        JSONObject geoJson = new JSONObject();
        geoJson.put("lat", geo.lat);
        geoJson.put("lon", geo.lon);
        device.put("geo", geoJson);
        return device;
    }
}
