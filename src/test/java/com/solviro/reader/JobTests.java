package com.solviro.reader;

import android.app.Application;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the job tests: privacy consent the way the app gives it, and waiting for replies. */
public final class JobTests {

    private JobTests() {
    }

    /** Agrees to privacy and starts the image SDKs, as the privacy dialog's button does. */
    public static void agreePrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        // Android gives every app a native library folder, which Fresco's loader reads.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        ConfigService.saveValue("config_is_first_start", false);
        try {
            ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        } catch (IllegalStateException e) {
            // Picasso's instance stays from an earlier test that did not release it
        }
    }

    /**
     * Drops Picasso's process-wide instance, which outlives the test's application; the next
     * application's privacy consent sets its own, as on a device's next start.
     */
    public static void releaseImageSdks() throws Exception {
        java.lang.reflect.Field f = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds or about ten seconds pass. */
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (cond.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
