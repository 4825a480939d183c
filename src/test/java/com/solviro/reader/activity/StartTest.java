package com.solviro.reader.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: on first start the privacy dialog comes first; once agreed, the splash counts down
 * and opens the home screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void firstStartAsksPrivacyThenSplashOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Android gives every app a native library folder, which Fresco's loader reads.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        // Android creates the shelf check service that the home screen binds.
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShelfCheckService.class), service.onBind(new Intent(app, ShelfCheckService.class)));

        assertFalse(ReaderApplication.getInstance().hasAgreePrivacy());
        ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("no countdown before consent", Shadows.shadowOf(splash).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_msg).performClick();
        assertTrue(ReaderApplication.getInstance().hasAgreePrivacy());
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(home.findViewById(R.id.tab_layout));
    }
}
