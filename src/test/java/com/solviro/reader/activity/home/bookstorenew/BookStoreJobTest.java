package com.solviro.reader.activity.home.bookstorenew;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.server.BookServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Book store: the home screen's store lists the server's tabs, and the first tab lays out its
 * shelves through the templates; a tap on a book opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void storeShowsTabsAndShelves() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the shelf check service that the home screen binds.
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShelfCheckService.class), service.onBind(new Intent(app, ShelfCheckService.class)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager_book_store);
        assertTrue("tabs", await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0));
        assertTrue("shelves", await(() -> {
            RecyclerView shelves = (RecyclerView) home.findViewById(R.id.recyclerView_home);
            return shelves != null && shelves.getAdapter() != null && shelves.getAdapter().getItemCount() > 0;
        }));

        // the user scrolls the store down to the book under the banner
        RecyclerView shelves = home.findViewById(R.id.recyclerView_home);
        ArrayList<View> books = new ArrayList<>();
        shelves.findViewsWithText(books, "古文三篇", View.FIND_VIEWS_WITH_TEXT);
        for (int i = 0; i < 10 && books.isEmpty(); i++) {
            shelves.scrollBy(0, 200);
            shelves.findViewsWithText(books, "古文三篇", View.FIND_VIEWS_WITH_TEXT);
        }
        View book = books.get(0);
        while (!book.hasOnClickListeners()) {
            book = (View) book.getParent();
        }
        book.performClick();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        final BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        assertTrue("detail", await(() -> "古文三篇".contentEquals(
                ((TextView) page.findViewById(com.oblaren.reader.R.id.textView_toolbar_book_detail_title)).getText())));
    }
}
