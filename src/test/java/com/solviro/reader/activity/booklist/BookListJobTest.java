package com.solviro.reader.activity.booklist;

import android.content.Intent;
import android.widget.ListView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.server.BookServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertTrue;

/**
 * Book lists: a book list opened with a list address, as the rank and sort screens open it, pages
 * in the server's books.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void bookListShowsTheListedBooks() throws Exception {
        JobTests.agreePrivacy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class);
        intent.putExtra("bookListUrl", "/rank/16");
        intent.putExtra("title", "短篇热销榜");
        BookListActivity a = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue("books", await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0));
    }
}
