package com.solviro.reader.young;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.widget.TabView;

import com.solviro.reader.model.service.ConfigService;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 35: young mode, opened from the mine tab, starts only once its rules are agreed and
 * confirmed, then opens the young home; a user with a bound phone is not sent to bind one, and
 * leaves young mode only with that number.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void agreedAndConfirmedOpensYoungHome() throws Exception {
        // the bound phone user, whose number the mine tab takes from /user/info: 确定 needs no bind
        LoginJobTest.prepare();
        LoginJobTest.login("13800000002", "654321");
        HomeActivity app = JobTests.home();
        JobTests.tap(((TabView) app.findViewById(R.id.tab_layout)).getItem(3));
        JobTests.await(() -> ConfigService.getStringValue("phone_number") != null);
        View young = app.findViewById(R.id.mine_young);
        young.requestRectangleOnScreen(new Rect(0, 0, young.getWidth(), young.getHeight()), true);
        ShadowLooper.idleMainLooper();
        JobTests.tap(young);

        YoungStartActivity start = Robolectric.buildActivity(YoungStartActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.btn_start_young).performClick();
        assertSame("not agreed", before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();

        ((CheckBox) start.findViewById(R.id.cb_young_module)).setChecked(true);
        start.findViewById(R.id.btn_start_young).performClick();
        JobTests.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(YoungHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ConfigService.getBooleanValue("config_young_mode", false));

        YoungHomeActivity home = Robolectric.buildActivity(YoungHomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());

        // 退出 asks for the bound number on the dialog's own white face
        JobTests.tap(home.findViewById(R.id.young_exit));
        Dialog exit = ShadowDialog.getLatestDialog();
        EditText number = exit.findViewById(R.id.et_input);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) ((View) number.getParent()).getBackground()).getColor());
        JobTests.tap(exit.findViewById(R.id.btn_commit));
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigService.getBooleanValue("config_young_mode", false));
        number.setText("13800000002");
        JobTests.tap(exit.findViewById(R.id.btn_commit));
        assertFalse(ConfigService.getBooleanValue("config_young_mode", true));
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
