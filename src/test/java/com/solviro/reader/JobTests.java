package com.solviro.reader;

import android.app.Application;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the job tests share: the privacy consent the app asks first, and waiting for replies. */
public final class JobTests {

    private JobTests() {
    }

    /**
     * Agrees to privacy the way the app does, which starts the third-party SDKs. Tests of one run
     * share static state, so Picasso's singleton from an earlier test's application is dropped first,
     * and ButterKnife's click debounce, whose re-enabling post an earlier test's looper dropped, is reset.
     */
    public static void agreePrivacy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android gives every app a native library folder, which Fresco's loader reads.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        releaseImageSdks();
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    /**
     * Drops Picasso's process-wide instance, which outlives the test's application; the next
     * application's privacy consent sets its own, as on a device's next start.
     */
    public static void releaseImageSdks() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** runs the main looper until done holds or about ten seconds pass; returns whether it holds */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.call();
    }
}
