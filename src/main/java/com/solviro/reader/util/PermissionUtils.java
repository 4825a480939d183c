package com.solviro.reader.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.application.ReaderApplication;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 是否缺少该权限
     */
    public static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(ReaderApplication.getContext(), permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 只要缺少其中一个就返回true
     */
    public static boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请结果是否全部允许，没有结果(申请被取消)时为false
     */
    public static boolean isAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
