package com.solviro.reader;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ShelfCheckService;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * What the job tests share: the privacy consent the app asks first, the home screen, waiting for
 * replies and finding what a screen shows.
 */
public final class JobTests {

    private JobTests() {
    }

    /**
     * Agrees to privacy the way the app does, which starts the third-party SDKs. Tests of one run
     * share static state, so Picasso's singleton from an earlier test's application is dropped first,
     * and ButterKnife's click debounce, whose re-enabling post an earlier test's looper dropped, is reset.
     * The animation clock keeps the last time it reported, an earlier test's, which is ahead of this
     * test's new clock: an animation started in a frame (a tab strip's scroll) would never end, and its
     * scroll view would take each tap. Reading the time once brings it back to this test's clock.
     */
    public static void agreePrivacy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android gives every app a native library folder, which Fresco's loader reads.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        releaseImageSdks();
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        AnimationUtils.currentAnimationTimeMillis();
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

    /** the home screen as Android starts it, with the shelf check service that it binds */
    public static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShelfCheckService.class), service.onBind(new Intent(app, ShelfCheckService.class)));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Puts a fragment that no screen of the app holds into the home screen's content, once the
     * store there has its tabs: their answer for a store already replaced would find it detached.
     */
    public static void showInHome(HomeActivity home, Fragment fragment) throws Exception {
        final ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager_book_store);
        await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.layout_home_contaner, fragment).commitNow();
    }

    /** the first shown text view under root with the given text, or null */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the row of the list that shows the text, scrolling the list down as a reader would; null if none */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < 30; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (findText(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
            list.scrollBy(0, list.getHeight() / 3);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /**
     * A finger's tap: down, then up, at the view's centre, dispatched through the decor view of the
     * view's window (activity, dialog or popup), so that a control that a finger cannot reach (no
     * area, outside the window, under another clickable view) is not reached either.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** whether no shelf check is under way: each check thread is asleep until its next round */
    public static boolean shelfChecksDone() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals(ShelfCheckService.class.getName() + "$CheckThread")
                    && thread.isAlive() && thread.getState() != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Waits until the shelf of the home screen has shown every reload from its database that it was
     * asked for: they run in turn on the shelf's own task thread, and each then posts its list.
     */
    public static void shelfReloadsDone(HomeActivity home) throws Exception {
        ShadowLooper.idleMainLooper();
        Field tasks = ShelfFragmentGrid.class.getDeclaredField("updateBookShelfTask");
        tasks.setAccessible(true);
        Object task = tasks.get(shelfFragment(home.getSupportFragmentManager().getFragments()));
        Method executor = task.getClass().getDeclaredMethod("getSingleThreadExecutor");
        executor.setAccessible(true);
        ((ExecutorService) executor.invoke(task)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private static ShelfFragmentGrid shelfFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            ShelfFragmentGrid shelf = fragment instanceof ShelfFragmentGrid ? (ShelfFragmentGrid) fragment
                    : shelfFragment(fragment.getChildFragmentManager().getFragments());
            if (shelf != null) {
                return shelf;
            }
        }
        return null;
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
