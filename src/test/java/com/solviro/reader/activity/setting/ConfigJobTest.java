package com.solviro.reader.activity.setting;

import android.app.Application;
import android.widget.ListView;

import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    public void showImageSwitchIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();

        ListView list = open();
        assertTrue(((SampleAdapter.SampleItem) list.getItemAtPosition(1)).checked);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(ConfigService.getBooleanValue("config_show_image", true));
        assertFalse(((SampleAdapter.SampleItem) open().getItemAtPosition(1)).checked);
    }
}
