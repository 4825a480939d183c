/*
 * Reads device and network identifiers for the SDK: carrier codes taken from the SIM subscriber
 * ID, IMEI, IMSI, local IPv4, MAC, Android ID, WebView user agent and a coarse device type. Many
 * methods use the application context in JYSDK.app, which must be set before they are called. On
 * API 23+, telephony reads first check READ_PHONE_STATE through PermissionUtils and log a warning
 * instead of reading when it is missing. Most methods catch failures and return fallback strings
 * such as "", "0" or "phone".
 */
package com.alrizo.jysdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.alrizo.jysdk.JYSDK;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class PhoneInfoUtils {
    /**
     * Maps the first five digits of the subscriber ID to a provider code. Returns "" when the ID
     * cannot be read or its prefix is not one of the four listed.
     */
    @SuppressLint("MissingPermission")
    public static String getProvidersName() {
        String ProvidersName = "";
        String IMSI = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.READ_PHONE_STATE)){
                    IMSI = ((TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                }else{
                    JyLog.w("JYSDK  DeviceParams==> getProvidersName fail no permission:READ_PHONE_STATE");
                }
            }else{
                IMSI = ((TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            }
        }catch (Exception ex){
        }

        // IMSI is still null here if the permission was missing or the read threw.
        if (IMSI == null) {
            return "";
        }
        // For example, an ID starting "46002" takes this first branch and gives "70120", the same
        // as "46000".
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "70120";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "70123";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "70121";
        }
        return ProvidersName;
    }

    /**
     * Uses the same prefix test as getProvidersName but returns "1", "2" or "3". An unreadable ID
     * gives "0", while a readable ID with an unmatched prefix gives "".
     */
    @SuppressLint("MissingPermission")
    public static String getOperator() {
        String operator = "";
        String IMSI = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.READ_PHONE_STATE)){
                    IMSI = ((TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                }else{
                    JyLog.w("JYSDK  DeviceParams==> getProvidersName fail no permission:READ_PHONE_STATE");
                }
            }else{
                IMSI = ((TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            }
            if (IMSI == null) {
                return "0";
            }
        }catch (Exception ex){
            return "0";
        }
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            operator = "1";
        } else if (IMSI.startsWith("46001")) {
            operator = "2";
        } else if (IMSI.startsWith("46003")) {
            operator = "3";
        }
        return operator;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6.
     * Gives "0" if none is found or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0";
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        // The service lookup and cast sit outside the try, so a failure there reaches the caller;
        // failures in the read itself leave "".
        TelephonyManager tm = (TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "" ;
        try{
            if(Build.VERSION.SDK_INT >= 23){
                if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.READ_PHONE_STATE)){
                    imei = tm.getDeviceId();
                }else{
                    JyLog.w("JYSDK  DeviceParams==> getIMSI fail no permission:READ_PHONE_STATE");
                }
            }else{
                imei = tm.getDeviceId();
            }
        }catch (Exception ex){

        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(){
        // Same pattern as getIMEI: "" when the permission is missing on API 23+ or the read
        // throws.
        TelephonyManager tm = (TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try{
            if(Build.VERSION.SDK_INT >= 23){
                if (PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.READ_PHONE_STATE)){
                    imsi = tm.getSubscriberId();
                }else{
                    JyLog.w("JYSDK  DeviceParams==> getIMSI fail no permission:READ_PHONE_STATE");

                }
            }else{
                imsi = tm.getSubscriberId();
            }
        }catch (Exception ex){

        }
        return imsi;
    }
    /**
     * Builds a new WebView on the application context on every call, only to read its default user
     * agent string.
     */
    public static String getUserAgent(Context ctx) {
        WebView webView = new WebView(ctx.getApplicationContext());
        return webView.getSettings().getUserAgentString();
    }

    /**
     * Reports a TV when the sticky battery broadcast shows both full status and AC power. Any
     * device that is fully charged on AC also matches.
     */
    private static boolean isTv(Context context) {
        //通过Android广播，获得当前设备的状态(是否在充电，当前电量，当前使用的能源方式)
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery intent.
        Intent batteryStatus = context.registerReceiver(null, intentFilter);
        //获取当前设备是否已充满电
        boolean isHaveEnergy = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;
        //获取当前的充电方式是否为AC(通常电视的能源供应唯一方式是AC)
        boolean isAcCharge = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_AC;
        // The -1 defaults for missing extras never equal these constants, so missing data gives
        // false.
        if (isHaveEnergy && isAcCharge) {
            return true;
        }
        return false;
    }

    /**
     * Screen size classes are ordered, so both LARGE and XLARGE layouts count as a pad.
     */
    private static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * The TV test runs before the pad test, so a large-screen device that passes the battery test
     * reports "tv". An exception in either test falls through to "phone".
     */
    public static String getDeviceTypeString(Context ctx) {
        try {
            if (isTv(ctx)) {
                return "tv";
            }
            if (isPad(ctx)) {
                return "ipad";
            }
        } catch (Exception e) {
            JyLog.e("JYSDK  DeviceParams==> " + e);
        }
        return "phone";
    }
    public static String getAndroid_ID(Context context) {
        // Uses the caller's context rather than JYSDK.app.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    /**
     * On API 23+ the MAC is read from the wlan0 interface; on older platforms it comes from the
     * Wi-Fi connection info. Any exception gives "".
     */
    public static String getMac() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getMacForM();
            } else {
                WifiManager wifiManager = (WifiManager) JYSDK.app.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo;
                wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static String getMacForM() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0, in any case, is used; with none the loop ends and
                // "" is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address returns "" at once without checking other interfaces.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF reads the byte as unsigned, so (byte)0xAB becomes "ab" and
                    // not "ffffffab"; one-digit values are padded, so 0x0A becomes "0a".
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }
                    res1.append(hex + ":");
                }
                // Drops the trailing ':', so six bytes give 17 characters such as
                // "0a:1b:2c:3d:4e:5f".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
