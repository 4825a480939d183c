package com.solviro.reader.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: on first start the privacy dialog comes first; once agreed, the splash counts down
 * and opens the home screen with its tabs. The README's start command: it writes a PNG of each
 * screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static final String[] TABS = {"shelf", "store", "welfare", "mine"};

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void firstStartAsksPrivacyThenSplashOpensHome() throws IOException {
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

        snap("1-splash", splash.getWindow().getDecorView());
        snap("2-privacy", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_msg).performClick();
        assertTrue(ReaderApplication.getInstance().hasAgreePrivacy());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        snap("3-countdown", splash.getWindow().getDecorView());
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TabView tabs = home.findViewById(R.id.tab_layout);
        assertEquals(TABS.length, tabs.getItemCount());
        for (int i = 0; i < TABS.length; i++) {
            tabs.getItem(i).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(i, tabs.getTabSelected());
            snap("4-home-" + i + "-" + TABS[i], home.getWindow().getDecorView());
        }
    }

    @Test
    public void refusingPrivacyLeavesWithoutStartingHome() {
        ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel_msg).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertFalse(ReaderApplication.getInstance().hasAgreePrivacy());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Robolectric starts any activity, a device only those of the manifest: every screen and
     * service of the app (the Base* classes aside, which only others extend) resolves.
     */
    @Test
    public void everyScreenAndServiceIsDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = Paths.get("target/classes").relativize(file).toString().replace(File.separatorChar, '.');
                if (!name.matches("(com\\.(solviro|oblaren|alrizo)|cn\\.jpush)\\..*\\.class")) continue;
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader());
                if (Modifier.isAbstract(c.getModifiers()) || c.getSimpleName().startsWith("Base")) continue;
                Intent intent = new Intent().setClassName(app, c.getName());
                if (Activity.class.isAssignableFrom(c) && pm.resolveActivity(intent, 0) == null
                        || Service.class.isAssignableFrom(c) && pm.resolveService(intent, 0) == null) {
                    missing.add(c.getName());
                }
            }
        }
        assertTrue("not in the manifest: " + missing, missing.isEmpty());
    }

    /** writes what the window shows to target/screens/name.png */
    private static void snap(String name, View root) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
