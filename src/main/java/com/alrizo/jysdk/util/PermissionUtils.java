/*
 * Checks and requests Android runtime permissions, and tests whether this app is among the enabled
 * notification listeners. Below API 23 the runtime checks here report every permission as granted.
 * checkPermissions narrows the requested list through findDeniedPermissions, then either calls the
 * listener at once or asks the system for the missing ones. The answer to a request arrives later
 * in the activity's permission-result callback with the given request code, where
 * verifyPermissions can test the grant array; the listener is not called on that path.
 */
package com.alrizo.jysdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 权限检测工具
 */
public class PermissionUtils {

    /**
     * Called by checkPermissions only when nothing has to be requested; it is not called after a
     * system request dialog.
     */
    public interface permissionInterface{
        void success();
    }

    /**
     * 检查权限是否已申请了
     */
    public static boolean havePermissions(Context context, String permission){
        // Before API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
            return false;
        }
        return true;
    }

    /**
     * 检查权限，如果未授权了，就动态申请权限
     */
    public static void checkPermissions(Activity activity, String[] permission, int REQUEST_CALL_PERMISSIONS, permissionInterface listener){

        // On older platforms the listener fires synchronously without any check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            listener.success();
            return;
        }

        // For example, asking for CAMERA and READ_PHONE_STATE with only CAMERA granted gives
        // [READ_PHONE_STATE], and only that one is requested. An empty input array leaves the list
        // empty and goes straight to the listener.
        List<String> deniedPermissions = findDeniedPermissions(activity, permission);
        if(deniedPermissions != null && deniedPermissions.size() > 0){
            requestContactsPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CALL_PERMISSIONS);
        }else{
            listener.success();
        }
    }

    /**
     * 申请权限
     */
    private static void requestContactsPermissions(final Activity activity, final String[] permissions, final int REQUEST_CALL_PERMISSIONS) {
        if (!shouldShowPermissions(activity, permissions)) {
            // The grant result comes back asynchronously to the activity, tagged with
            // REQUEST_CALL_PERMISSIONS.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALL_PERMISSIONS);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALL_PERMISSIONS);
    }


    /**
     * 校验准许未准许
     */
    public static boolean verifyPermissions(int[] grantResults) {
        //At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty result array counts as not granted.
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // One denial fails the whole set; for example, [GRANTED, DENIED] returns false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 查找未授权限列表
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            // Input order is kept, and a permission listed twice is added twice.
            if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * 是否需要向用户说明申请权限的原因
     */
    public static boolean shouldShowPermissions(Activity activity, String... permission) {
        for (String value : permission) {
            // Returns true as soon as any one permission needs an explanation; an empty array
            // gives false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any component of this app's package appears in the secure setting that lists
     * enabled notification listeners.
     */
    public static boolean checkNotifyPermission(Context context) {

        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by ':'; a null or empty value means
        // none are enabled, so the result is false.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that fail to parse are skipped, not fatal. The match is on package only,
                // so any listener component of this app counts.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn == null || !TextUtils.equals(pkgName, cn.getPackageName())) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }
}
