package com.solviro.reader.activity.home.rank;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rank lists: the rank screen lists the server's rank shelves on the left and the first shelf's
 * books on the right, a tap on a shelf's name shows that shelf, and at the list's end it asks for
 * the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @After
    public void release() throws Exception {
        JobTests.releaseImageSdks();
    }

    @Test
    public void rankScreenShowsShelvesAndBooks() throws Exception {
        JobTests.agreePrivacy();
        RankActivity a = Robolectric.buildActivity(RankActivity.class).setup().get();
        final ViewGroup left = (ViewGroup) a.findViewById(R.id.ll_left);
        assertTrue("rank shelves", await(() -> left.getChildCount() == 4));
        assertEquals("点击榜", ((TextView) left.getChildAt(0).findViewById(R.id.tv_left_name)).getText().toString());
        // a tap on 更新榜 moves the pager to its page and turns the name orange
        JobTests.tap(left.getChildAt(1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vertical_viewpager)).getCurrentItem());
        assertEquals(a.getResources().getColor(R.color.orange_main),
                ((TextView) left.getChildAt(1).findViewById(R.id.tv_left_name)).getCurrentTextColor());
        assertTrue("books", await(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.new_rank_recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        // scrolled to its end, the list asks the server for its next page: there is none
        RecyclerView list = (RecyclerView) a.findViewById(R.id.new_rank_recycler);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("end of the rank", await(() -> JobTests.row(list, "没有更多了") != null));
        assertEquals(8, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
