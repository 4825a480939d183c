package com.solviro.reader.activity.booklist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.finished.FinishedActivity;
import com.solviro.reader.activity.home.sign.MoreSelectedBooksActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Book lists: a book list opened with a list address, as the rank and sort screens open it, pages
 * in the server's books; the library, opened from the finished zone's "完本佳作", lists the
 * finished books; the welfare tab's book lists and its 精选书单 open a list with its books, each
 * added to the shelf by its button. A store shelf's 更多 rows show the day each book was updated.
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
        assertNotNull("a finished book reads so", JobTests.findText(list, "已完结"));
    }

    @Test
    public void finishedZoneLeadsToTheLibraryOfFinishedBooks() throws Exception {
        JobTests.agreePrivacy();
        // the finished-books zone, as ActivityUtils.goFinishedBooks opens it
        FinishedActivity zone = Robolectric.buildActivity(FinishedActivity.class).setup().get();
        RecyclerView shelves = zone.findViewById(R.id.recyclerView_home);
        assertTrue(await(() -> JobTests.row(shelves, "完本佳作") != null));
        JobTests.row(shelves, "完本佳作").findViewById(R.id.layout_more).performClick();
        Intent library = Shadows.shadowOf(zone).getNextStartedActivity();
        assertEquals("true", library.getStringExtra("finish"));
        ListView list = (ListView) Robolectric.buildActivity(BookLibraryActivity.class, library).setup().get().findViewById(R.id.list_view);
        assertTrue("the library", await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        List<String> books = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            books.add(JsonUtil.getString((JSONObject) list.getAdapter().getItem(i), "bookName"));
        }
        assertEquals(Arrays.asList("古文三篇", "山河记", "采莲曲", "江南小记"), books);
    }

    @Test
    public void storeShelfMoreRowsShowTheUpdateDay() throws Exception {
        JobTests.agreePrivacy();
        HomeActivity home = JobTests.home();
        assertTrue(await(() -> home.findViewById(R.id.recyclerView_home) != null
                && JobTests.row((RecyclerView) home.findViewById(R.id.recyclerView_home), "限时免费") != null));
        JobTests.tap(JobTests.row((RecyclerView) home.findViewById(R.id.recyclerView_home), "限时免费").findViewById(R.id.layout_more));
        BookMoreActivity more = Robolectric.buildActivity(BookMoreActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView books = (ListView) more.findViewById(R.id.list_view);
        assertTrue(await(() -> books.getChildCount() > 0 && books.getChildAt(0).findViewById(R.id.update_time) != null));
        TextView day = (TextView) books.getChildAt(0).findViewById(R.id.update_time);
        assertTrue(day.getText() + " is a day", day.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void welfareBookListsOpenWithTheirBooks() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        HomeActivity home = JobTests.home();
        ((TabView) home.findViewById(R.id.tab_layout)).getItem(2).performClick();
        assertTrue("book lists", await(() -> home.findViewById(R.id.rc_recommend_books) != null
                && ((RecyclerView) home.findViewById(R.id.rc_recommend_books)).getChildCount() > 0));
        home.findViewById(R.id.ll_recommented_books).performClick();
        MoreSelectedBooksActivity more = Robolectric.buildActivity(MoreSelectedBooksActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        BaseQuickAdapter<?, ?> lists = (BaseQuickAdapter<?, ?>) ((RecyclerView) more.findViewById(R.id.rv_selected_books)).getAdapter();
        assertTrue("精选书单", await(() -> lists.getData().size() == 3));
        assertFalse(more.findViewById(R.id.error_view).isShown());

        ((RecyclerView) home.findViewById(R.id.rc_recommend_books)).getChildAt(0).performClick();
        BookListDetailActivity detail = Robolectric.buildActivity(BookListDetailActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView books = detail.findViewById(R.id.recycler_view_booklist_detail);
        List<String> names = new ArrayList<>();
        for (Object book : ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData()) {
            names.add(((ShelfListBean.ListBeanX) book).getBookName());
        }
        assertEquals(Arrays.asList("采莲曲", "江南小记", "月下归舟"), names);
        TextView add = JobTests.row(books, "采莲曲").findViewById(R.id.tv_add_library);
        assertNotNull("加入书架 stands on its own colour", add.getBackground());
        add.performClick();
        assertTrue(await(() -> "已在书架".contentEquals(add.getText())));
    }
}
