package com.solviro.reader.activity.home.free;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.ShelfLayoutFragment;
import com.solviro.reader.activity.home.monthly.MonthlyActivity;
import com.solviro.reader.activity.home.type.TypeRecommendActivity;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.server.BookServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.solviro.reader.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Zones: each zone the store leads to lays out its own shelves from the server: the type pages
 * (男生, 女生, 完本) of the store's channel cells, whose banner slides show their book's name, the
 * limited-free zone of its free shelf, the patriotic tab, and the monthly zone of the welfare tab.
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
    public void eachZoneShowsItsOwnBooks() throws Exception {
        JobTests.agreePrivacy();
        HomeActivity home = JobTests.home();
        assertTrue(await(() -> home.findViewById(R.id.recyclerView_home) != null
                && JobTests.row((RecyclerView) home.findViewById(R.id.recyclerView_home), "限时免费") != null));
        RecyclerView store = (RecyclerView) home.findViewById(R.id.recyclerView_home);

        // the channel cells: 男生 and 女生 open their type pages
        List<View> cells = new ArrayList<>();
        cells(store, cells);
        assertEquals("a channel's picture fills its cell", ((View) cells.get(0).getParent()).getWidth(), cells.get(0).getWidth());
        cells.get(0).performClick();
        assertEquals(Arrays.asList("星海行", "山居笔记", "山河记"), zone(TypeRecommendActivity.class, home, R.id.fragment_container));
        // the banner's slide shows its book's name inside it, beside the cover, in white on the cover's colour
        final View slider = shown.findViewById(R.id.slider);
        final TextView name = slider.findViewById(R.id.text_book_name);
        assertTrue(await(() -> name.getHeight() > 0));
        int[] at = new int[2], slide = new int[2];
        name.getLocationInWindow(at);
        slider.getLocationInWindow(slide);
        assertTrue(at[1] >= slide[1] && at[1] + name.getHeight() <= slide[1] + slider.getHeight());
        assertEquals(Color.WHITE, ((TextView) slider.findViewById(R.id.text_book_intro)).getCurrentTextColor());
        cells.get(1).performClick();
        assertEquals(Arrays.asList("采莲曲", "月下归舟"), zone(TypeRecommendActivity.class, home, R.id.fragment_container));
        cells.get(3).performClick();
        assertEquals("finished books, no comic", Arrays.asList("古文三篇", "山河记", "采莲曲", "江南小记"),
                zone(TypeRecommendActivity.class, home, R.id.fragment_container));

        ((View) JobTests.findText(JobTests.row(store, "查看更多"), "查看更多").getParent()).performClick();
        assertEquals(Arrays.asList("月下归舟", "古文三篇", "采莲曲", "山河记"), zone(LimitFreeActivity.class, home, R.id.fragment_container));

        // the 爱国 page, made beside the shown one, waits for its answer without 网络不给力
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager_book_store);
        ShelfLayoutFragment patriotic = (ShelfLayoutFragment) ((ViewPagerAdapterRecommend) tabs.getAdapter()).getItem(2);
        assertFalse(patriotic.getView().findViewById(R.id.error_view).isShown());
        JobTests.tap(JobTests.findText(home.findViewById(R.id.magic_indicator_book_store), "爱国"));
        assertEquals(2, tabs.getCurrentItem());
        assertTrue(await(() -> !patriotic.shelfList.isEmpty()));
        assertEquals(Arrays.asList("山河记", "古文三篇"), books(patriotic.shelfList));

        ((com.solviro.reader.widget.TabView) home.findViewById(R.id.tab_layout)).getItem(2).performClick();
        assertTrue(await(() -> home.findViewById(R.id.ll_month_meal_more) != null));
        home.findViewById(R.id.ll_month_meal_more).performClick();
        assertEquals(Arrays.asList("山居笔记", "采莲曲", "月下归舟", "星海行"), zone(MonthlyActivity.class, home, R.id.fragment));
    }

    /** the zone screen that zone() last built */
    private static FragmentActivity shown;

    /** the books of the zone screen that the last tap started, in the order its shelves show them */
    private static List<String> zone(Class<? extends FragmentActivity> screen, Activity from, int container) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(screen, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        shown = a;
        BaseHomeListFragmentNew page = (BaseHomeListFragmentNew) a.getSupportFragmentManager().findFragmentById(container);
        assertTrue(screen.getSimpleName(), await(() -> !page.shelfList.isEmpty()));
        return books(page.shelfList);
    }

    private static List<String> books(List<BaseShelf> shelves) {
        Set<String> names = new LinkedHashSet<>();
        for (BaseShelf shelf : shelves) {
            for (int i = 0; shelf.list != null && i < shelf.list.length(); i++) {
                names.add(JsonUtil.getString(JsonUtil.getJSONObject(shelf.list, i), "bookName"));
            }
        }
        return new ArrayList<>(names);
    }

    private static void cells(View v, List<View> out) {
        if (v.getId() == R.id.iv_bottom_sort) {
            out.add(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            cells(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
