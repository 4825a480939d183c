package com.solviro.reader.activity.setting;

import android.widget.ListView;

import com.solviro.reader.activity.common.SampleAdapter;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 34: the settings screen's show-image switch is kept by ConfigService and shown again on return. */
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
}
