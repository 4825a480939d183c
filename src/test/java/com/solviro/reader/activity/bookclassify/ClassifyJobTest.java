package com.solviro.reader.activity.bookclassify;

import android.content.Intent;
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
import org.robolectric.Shadows;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Categories: the category screen lists the server's sorts; picking one opens its book list.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void pickingASortListsItsBooks() throws Exception {
        JobTests.agreePrivacy();
        BookClassifyActivity a = Robolectric.buildActivity(BookClassifyActivity.class).setup().get();
        final RecyclerView sorts = (RecyclerView) a.findViewById(R.id.book_recycler_view);
        assertTrue("sorts", await(() -> sorts.getAdapter().getItemCount() > 0));
        sorts.measure(0, 0);
        sorts.layout(0, 0, 480, 800);
        sorts.getChildAt(0).performClick();

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BookClassifyDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("sortId"));
        BookClassifyDetialActivity d = Robolectric.buildActivity(BookClassifyDetialActivity.class, next).setup().get();
        final RecyclerView books = (RecyclerView) d.findViewById(R.id.book_recycler_view);
        assertTrue("books", await(() -> books.getAdapter().getItemCount() > 0));
        assertTrue("the list has room", books.getHeight() > 0);
        assertFalse("no empty notice", d.findViewById(R.id.text_empty_notice).isShown());
    }
}
