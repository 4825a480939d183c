package com.solviro.reader.activity.home.sort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.server.BookServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search: hot words load and a tap on one opens its book, a keyword lists the matching books and
 * enters the history, whose rows show beside the hot words and search again, an empty search is
 * refused, a search that finds nothing says so (twice in a row too); the history keeps one entry per
 * keyword, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void searchShowsHotWordsResultsAndHistory() throws Exception {
        JobTests.agreePrivacy();
        SearchHistoryService.delSearchHistoryAll();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView hot = (RecyclerView) a.findViewById(R.id.rl_hot);
        assertTrue("hot words", await(() -> hot.getChildCount() > 0));
        // a finger's tap on a hot word opens its book
        JobTests.tap(hot.getChildAt(0));
        assertEquals(BookDetailActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(SearchHistoryService.listSearchHistory().isEmpty());

        ((EditText) a.findViewById(R.id.edit_text)).setText("山居");
        a.findViewById(R.id.btn_search).performClick();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        assertTrue("results", await(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(1, ((ListView) a.findViewById(R.id.list_history)).getAdapter().getCount());

        // books only: the comic 花店的早晨 would open as a book
        ((EditText) a.findViewById(R.id.edit_text)).setText("花");
        a.findViewById(R.id.btn_search).performClick();
        final BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(await(() -> !found.getData().isEmpty()
                && "古文三篇".equals(((BookLibrarySortResult.DataBean.ContentBean) found.getData().get(0)).getName())));
        assertEquals(1, found.getData().size());

        // 清除 shows the hot words and both searches in 搜索历史: a finger's tap on the older searches it again
        JobTests.tap(a.findViewById(R.id.button));
        final ListView history = (ListView) a.findViewById(R.id.list_history);
        assertTrue(await(() -> JobTests.findText(history, "山居") != null && hot.isShown() && hot.getChildCount() > 0));
        JobTests.tap(JobTests.findText(history, "山居"));
        assertTrue(await(() -> "山居".contentEquals(((EditText) a.findViewById(R.id.edit_text)).getText()) && list.isShown()));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyView() throws Exception {
        JobTests.agreePrivacy();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        ((EditText) a.findViewById(R.id.edit_text)).setText("无此书名");
        JobTests.tap(a.findViewById(R.id.btn_search));
        assertTrue("empty view", await(() -> JobTests.findText(list, "没有找到相关书籍") != null));
        // a second search in a row that finds nothing (花店的早晨 is a comic) says so again
        ((EditText) a.findViewById(R.id.edit_text)).setText("花店");
        JobTests.tap(a.findViewById(R.id.btn_search));
        assertTrue(await(() -> JobTests.findText(list, "没有找到相关书籍") != null));
        assertTrue(((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void searchThatCannotReachTheServerShowsTheErrorView() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final View error = a.findViewById(R.id.error_view);
        BookServer.stop();
        try {
            ((EditText) a.findViewById(R.id.edit_text)).setText("山居");
            a.findViewById(R.id.btn_search).performClick();
            assertTrue("error view", await(() -> error.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, a.findViewById(R.id.rv_list).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());
        } finally {
            BookServer.ensureStarted();
        }
    }

    @Test
    public void historyKeepsOneEntryPerKeywordNewestFirst() throws Exception {
        SearchHistoryService.delSearchHistoryAll();
        SearchHistoryService.addOrUpdateSearchHistory("星海");
        Thread.sleep(5);
        SearchHistoryService.addOrUpdateSearchHistory("古文");
        Thread.sleep(5);
        SearchHistoryService.addOrUpdateSearchHistory("星海");
        SearchHistoryService.addOrUpdateSearchHistory(" ");
        List<SearchHistory> list = SearchHistoryService.listSearchHistory();
        assertEquals(2, list.size());
        assertEquals("星海", list.get(0).getSearchName());
        assertEquals("古文", list.get(1).getSearchName());
    }
}
