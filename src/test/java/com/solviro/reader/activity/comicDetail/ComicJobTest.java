package com.solviro.reader.activity.comicDetail;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.R;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: a comic sort lists the server's comics; a tap opens the comic's detail, from the server
 * when the shelf does not hold it.
 */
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

        list.getChildAt(0).performClick();
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                Shadows.shadowOf(sort).getNextStartedActivity()).setup().get();
        TextView author = detail.findViewById(R.id.tv_comic_author);
        assertTrue(JobTests.await(() -> "阿木".contentEquals(author.getText())));
        assertEquals("小猫日记", ((TextView) detail.findViewById(R.id.text_toolbar_title)).getText().toString());
    }
}
