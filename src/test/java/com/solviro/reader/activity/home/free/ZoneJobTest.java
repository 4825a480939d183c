package com.solviro.reader.activity.home.free;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.server.BookServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertTrue;

/**
 * Zones: the limited-free zone lays out the shelves the server gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void limitFreeZoneShowsItsShelves() throws Exception {
        JobTests.agreePrivacy();
        LimitFreeActivity a = Robolectric.buildActivity(LimitFreeActivity.class).setup().get();
        final RecyclerView shelves = (RecyclerView) a.findViewById(R.id.recyclerView_home);
        assertTrue("shelves", await(() -> shelves.getAdapter() != null && shelves.getAdapter().getItemCount() > 0));
    }
}
