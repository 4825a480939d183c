package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.activity.setting.user.UserPreferenceActivity;
import com.solviro.reader.application.ReaderApplication;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 34: the settings screen's show-image switch is kept by ConfigService and shown again on
 * return; the phone account has its password row and its bound number on 更换手机; the reading
 * gene is kept by the server; a logged-off account logs in no more; the app wall lists the apps of
 * its app shelf on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    static ListView open() {
        ListView list = Robolectric.buildActivity(ConfigActivity.class).setup().get().getListView();
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void showImageSwitchIsKept() throws Exception {
        JobTests.agreePrivacy();

        ListView list = open();
        assertTrue(((SampleAdapter.SampleItem) list.getItemAtPosition(1)).checked);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(ConfigService.getBooleanValue("config_show_image", true));
        assertFalse(((SampleAdapter.SampleItem) open().getItemAtPosition(1)).checked);
    }

    @Test
    public void readingGeneKeptLogoffEndsTheAccount() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("13800000002", "654321");
        // 编辑资料 on the mine tab's own page: 更换手机 shows the bound number that the mine tab took from /user/info
        HomeActivity home = JobTests.home();
        JobTests.tap(((TabView) home.findViewById(R.id.tab_layout)).getItem(3));
        JobTests.await(() -> ConfigService.getStringValue("phone_number") != null);
        JobTests.tap(home.findViewById(R.id.rl_mine_header));
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> page.findViewById(R.id.tv_edit) != null && page.findViewById(R.id.tv_edit).isShown()));
        JobTests.tap(page.findViewById(R.id.tv_edit));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue("the phone account changes its password", info.findViewById(R.id.layout_user_info_password).isShown());
        assertEquals("13800000002", ((TextView) info.findViewById(R.id.textView_user_update_phone)).getText().toString());
        info.findViewById(R.id.layout_user_info_preference).performClick();
        UserPreferenceActivity genes = Robolectric.buildActivity(UserPreferenceActivity.class,
                Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView sorts = (RecyclerView) ((ViewPager) genes.findViewById(R.id.viewPager_preference)).getChildAt(0);
        sorts.getChildAt(0).findViewById(R.id.sort).performClick();
        sorts.getChildAt(2).findViewById(R.id.sort).performClick();
        assertEquals("修改成功", LoginJobTest.toastOf(genes.findViewById(R.id.button_set)));
        // the server's answer, which the page picks from when it opens again
        assertEquals("[1,5]", ConfigService.getStringValue("phone_preference"));

        info.findViewById(R.id.layout_log_off).performClick();
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class, Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        ((CheckBox) logoff.findViewById(R.id.checker)).setChecked(true);
        logoff.findViewById(R.id.tv_logoff).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已注销", LoginJobTest.toastOf(confirm.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertFalse(LoginJobTest.login("13800000002", "654321").isFinishing());
    }

    @Test
    public void appWallListsTheShelfsApps() throws Exception {
        JobTests.agreePrivacy();
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class).setup().get();
        ListView apps = wall.findViewById(R.id.appList);
        assertTrue(JobTests.await(() -> apps.getAdapter().getCount() > 0));
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("书城听书", ((AppWallFragment.AppItem) apps.getAdapter().getItem(0)).name);
        assertEquals("把书城的书读给你听", ((AppWallFragment.AppItem) apps.getAdapter().getItem(0)).desc);
        assertTrue(((AppWallFragment.AppItem) apps.getAdapter().getItem(1)).apk.endsWith("/download/manhua-8.apk"));
    }
}
