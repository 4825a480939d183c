package com.solviro.reader.activity.comicDetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.R;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Job 20: a comic sort lists the server's comics. */
@RunWith(RobolectricTestRunner.class)
public class ComicJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void sortListsComics() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = new Intent(app, ComicSortActivity.class).putExtra("sortType", 1).putExtra("sortName", "少年");
        ComicSortActivity sort = Robolectric.buildActivity(ComicSortActivity.class, intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.comic_sort_recyview);
        // the one comic of the server, then the footer that says there is no more
        for (int i = 0; i < 60 && list.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
