package com.solviro.reader.activity.bookclassify;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.sort.SortActivity;
import com.solviro.reader.util.JsonUtil;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Categories: the category screen lists the server's sorts; picking one opens its book list. The
 * library's drawer shows its filters inside the window, a sort there lists that sort's books and a
 * word-count band narrows them.
 * The sort screen gives its category list the whole place below the toolbar; a category there
 * opens its books, and its search tells finished books.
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words' real widths
    public void libraryDrawerFiltersBySort() throws Exception {
        JobTests.agreePrivacy();
        // the library as ActivityJumpUtils opens it
        BookLibraryActivity a = Robolectric.buildActivity(BookLibraryActivity.class).setup().get();
        a.findViewById(R.id.img_filter).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.drawerLayout.computeScroll(); // the next frame on a device ends the drawer's slide
        ShadowLooper.idleMainLooper();
        View drawer = a.findViewById(R.id.right_drawer_layout);
        assertTrue("科幻 inside the window", whole(JobTests.findText(drawer, "科幻")));
        assertNotNull("the word counts have names", JobTests.findText(drawer, "30万以下"));
        assertTrue("30天 on one line", whole(JobTests.findText(drawer, "30天")));

        JobTests.findText(drawer, "都市").performClick();
        a.findViewById(R.id.btn_ok).performClick();
        ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue("the 都市 books", await(() -> Arrays.asList("山河记", "山居笔记").equals(names(list))));

        // 100万以上 narrows the list by the books' word counts: each has fewer words
        slide(a);
        a.findViewById(R.id.img_filter).performClick();
        slide(a);
        JobTests.tap(JobTests.findText(drawer, "100万以上"));
        JobTests.tap(a.findViewById(R.id.btn_ok));
        View loading = ((View) a.findViewById(R.id.refreshable_view).getParent()).findViewById(R.id.loading_view);
        assertTrue("no book of 100万 words", await(() -> names(list).isEmpty() && !loading.isShown()));
    }

    @Test
    public void sortScreenShowsItsCategoriesWhole() throws Exception {
        JobTests.agreePrivacy();
        // the sort screen as its manifest entry starts it (no screen of the app names it)
        SortActivity a = Robolectric.buildActivity(SortActivity.class).setup().get();
        ListView sorts = (ListView) a.findViewById(R.id.list_view_sort);
        assertTrue("sorts", await(() -> sorts.getChildCount() > 1));
        // the second category shows whole and opens its books at a finger's tap
        JobTests.tap(sorts.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a list's row takes the click once its press has shown
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("历史", next.getStringExtra("title"));
        BookListActivity books = Robolectric.buildActivity(BookListActivity.class, next).setup().get();
        assertTrue("历史's books", await(() -> JobTests.findText(books.getWindow().getDecorView(), "古文三篇") != null));

        // the screen's search shows a finished book as 已完结
        ((EditText) a.findViewById(R.id.edit_text)).setText("山河");
        ListView found = (ListView) a.findViewById(R.id.list_view);
        assertTrue(await(() -> JobTests.findText(found, "山河记") != null));
        assertEquals("已完结", ((TextView) found.getChildAt(0).findViewById(R.id.finished)).getText().toString());
    }

    /** the drawer's slide runs to its end, as the next frames on a device */
    private static void slide(BookLibraryActivity a) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** whether the button's words stand on one line inside the window */
    private static boolean whole(TextView button) {
        int[] at = new int[2];
        button.getLocationInWindow(at);
        return button.getLineCount() == 1 && at[0] + button.getWidth() <= button.getRootView().getWidth();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(JsonUtil.getString((JSONObject) list.getAdapter().getItem(i), "bookName"));
        }
        return names;
    }
}
