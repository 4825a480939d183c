package com.solviro.reader.activity.setting;

import android.widget.ListView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app wall lists the apps of its app shelf on the server, each with its description. */
@RunWith(RobolectricTestRunner.class)
public class AppWallJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void appWallListsTheShelfsApps() throws Exception {
        JobTests.agreePrivacy();
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class).setup().get();
        ListView apps = wall.findViewById(R.id.appList);
        assertTrue(await(() -> apps.getAdapter().getCount() > 0));
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("书城听书", ((AppWallFragment.AppItem) apps.getAdapter().getItem(0)).name);
        assertEquals("把书城的书读给你听", ((AppWallFragment.AppItem) apps.getAdapter().getItem(0)).desc);
        assertTrue(((AppWallFragment.AppItem) apps.getAdapter().getItem(1)).apk.endsWith("/download/manhua-8.apk"));
    }
}
