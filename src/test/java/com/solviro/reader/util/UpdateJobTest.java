package com.solviro.reader.util;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.solviro.reader.JobTests;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: the settings' update check; the server's newer version is downloaded and handed to the
 * installer, an equal one is not. The home screen's check on start offers the newer one too. A
 * check that cannot reach the server ends its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    static ConfigActivity check() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView list = config.getListView();
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        return config;
    }

    @Test
    public void newerVersionDownloadsEqualDoesNot() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        check();
        assertTrue(JobTests.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 154;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        check();
        assertTrue(JobTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "书架同步更快\n修复阅读页翻页问题".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        assertTrue(JobTests.await(() -> (install[0] = shadowOf(app).peekNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getFilesDir(), "reader-155.apk");
        assertTrue(install[0].getData().toString(), install[0].getData().toString().endsWith("/reader-155.apk") && apk.length() > 0);

        // the home screen's own check on start offers it too, with the same release lines
        ShadowAlertDialog.reset();
        // Android creates the shelf check service that the home screen binds.
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShelfCheckService.class), service.onBind(new Intent(app, ShelfCheckService.class)));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(JobTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "书架同步更快\n修复阅读页翻页问题".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
    }

    @Test
    public void checkThatCannotReachTheServerEndsItsProgress() throws Exception {
        JobTests.agreePrivacy();
        BookServer.stop();
        try {
            check();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertTrue("the check's progress goes", JobTests.await(() -> !progress.isShowing()));
        } finally {
            BookServer.ensureStarted();
        }
    }
}
