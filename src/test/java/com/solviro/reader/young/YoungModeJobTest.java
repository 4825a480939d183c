package com.solviro.reader.young;

import android.content.Intent;
import android.widget.CheckBox;

import com.solviro.reader.R;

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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 35: young mode starts only once its rules are agreed and confirmed, then opens the young home. */
@RunWith(RobolectricTestRunner.class)
public class YoungModeJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void agreedAndConfirmedOpensYoungHome() throws Exception {
        JobTests.agreePrivacy();
        ConfigService.saveValue("phone_number", "13800000000");

        YoungStartActivity start = Robolectric.buildActivity(YoungStartActivity.class).setup().get();
        start.findViewById(R.id.btn_start_young).performClick();
        assertNull("not agreed", ShadowDialog.getLatestDialog());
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
    }
}
