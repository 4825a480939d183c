package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.comic.ComicShelfFragment;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.solviro.reader.JobTests.await;
import static com.solviro.reader.JobTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: a comic sort lists the server's comics of that sort; a tap opens the comic's detail, from
 * the server when the shelf does not hold it, and the comic reads its chapter's pictures and is
 * collected and uncollected from the reader. The comic shelf lists the stored comics, and a tap
 * on one reads its pictures; emptied by a logout, it shows the comic that a WiFi channel promotes;
 * the reader's menu bars, brightness panel and chapter drawer read and take taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void sortListsComicsAndAComicReadsItsPictures() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");

        ComicSortActivity boys = sort(1, "少年");
        // the sort's two comics, then the footer that says there is no more
        assertTrue(await(() -> ((RecyclerView) boys.findViewById(R.id.comic_sort_recyview)).getAdapter().getItemCount() == 3));
        assertTrue(findText(boys.findViewById(R.id.comic_sort_recyview), "小猫日记") != null);
        assertNull(findText(boys.findViewById(R.id.comic_sort_recyview), "花店的早晨"));

        ComicSortActivity girls = sort(2, "少女");
        RecyclerView list = girls.findViewById(R.id.comic_sort_recyview);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3 && findText(list, "花店的早晨") != null));
        JobTests.row(list, "花店的早晨").performClick();
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                Shadows.shadowOf(girls).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> findText(detail.getWindow().getDecorView(), "第1话 开门") != null));
        TextView author = detail.findViewById(R.id.tv_comic_author);
        assertTrue(await(() -> "小禾".contentEquals(author.getText())));
        assertEquals("花店的早晨", ((TextView) detail.findViewById(R.id.text_toolbar_title)).getText().toString());
        detail.findViewById(R.id.btn_comic_read).performClick();
        Intent read = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(200201, read.getIntExtra("chapterId", 0));
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class, read).setup().get();
        assertTrue("the chapter's first picture", await(() -> {
            ImageView page = reader.findViewById(R.id.comic_item_img);
            return page != null && page.getDrawable() != null;
        }));

        // 收藏 in the reader's menu keeps the comic on the device; a second tap takes it off
        View collect = menu(reader).findViewById(R.id.footer_like);
        JobTests.tap(collect);
        assertTrue(await(() -> ComicService.getComic(2002) != null));
        // with the comic's own update time, which the comic shelf's list dates it by
        assertEquals(1764000000000L, ComicService.getComic(2002).getUpdateTime());
        // the page's pictures, laid out as they load, may have closed the menu meanwhile
        JobTests.tap(menu(reader).findViewById(R.id.footer_like));
        assertTrue(await(() -> ComicService.getComic(2002) == null));
        // 点赞 likes the chapter on the server
        JobTests.tap(menu(reader).findViewById(R.id.footer_vote));
        assertTrue(await(() -> ConfigService.getBooleanValue("config_comic_has_good")));
    }

    @Test
    public void comicShelfListsStoredComicsAndATapReadsOne() throws Exception {
        JobTests.agreePrivacy();
        Comic robot = new Comic();
        robot.setComicId(2003);
        robot.setComicName("机器人阿铁");
        ComicService.addBookToShelf(robot);
        HomeActivity home = JobTests.home();
        // no screen of the app holds the comic shelf: it takes the home screen's content
        JobTests.showInHome(home, new ComicShelfFragment());
        RecyclerView shelf = home.findViewById(R.id.recyler_shelf);
        assertTrue(await(() -> JobTests.row(shelf, "机器人阿铁") != null));
        JobTests.tap(JobTests.row(shelf, "机器人阿铁"));
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), open.getComponent().getClassName());
        // the shelf keeps no chapter (0): the server gives the comic's first, whose pictures show
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class, open).setup().get();
        assertTrue(await(() -> {
            ImageView page = reader.findViewById(R.id.comic_item_img);
            return page != null && page.getDrawable() != null;
        }));

        // the menu's top and bottom bars are solid, so their labels read on any page, a dark one too
        View footer = menu(reader);
        for (int id : new int[] {R.id.footer_chapter_list, R.id.footer_font_night, R.id.footer_like, R.id.footer_pre_chapter,
                R.id.footer_next_chapter, R.id.footer_vote, R.id.footer_chapter_name, R.id.comic_top_btn_back, R.id.comic_top_btn_share, R.id.comic_top_txt_name}) {
            TextView label = shown(id);
            View row = (View) label.getParent();
            Drawable bar = row.getBackground() != null ? row.getBackground() : ((View) row.getParent()).getBackground();
            assertTrue(bar instanceof ColorDrawable && ColorUtils.calculateContrast(label.getCurrentTextColor(), ((ColorDrawable) bar).getColor()) >= 4.5);
        }
        // the two bars, a row on top and the labels side by side below, leave most of the page in sight
        int bars = shown(R.id.comic_top_btn_back).getRootView().getHeight() + footer.getRootView().getHeight();
        assertTrue(bars < reader.getWindow().getDecorView().getHeight() / 2);
        // 夜间 in the menu shows the brightness panel: a bar across it and 跟随系统 that reads on it
        JobTests.tap(footer.findViewById(R.id.footer_font_night));
        View panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox system = panel.findViewById(R.id.toggleButton_system_brightness);
        assertEquals("跟随系统", system.getText().toString());
        assertTrue(ColorUtils.calculateContrast(system.getCurrentTextColor(), ((ColorDrawable) panel.getBackground()).getColor()) >= 3);
        assertTrue(panel.findViewById(R.id.seekBar_brightness).getWidth() > panel.getWidth() / 2);
        tapPage(reader); // closes the panel
        // 目录 opens the chapter drawer, whose labels read on its own background
        JobTests.tap(menu(reader).findViewById(R.id.footer_chapter_list));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reader.findViewById(R.id.root).computeScroll(); // the next frame on a device ends the drawer's slide
        View drawer = (View) reader.findViewById(R.id.btn_chapter_list_refresh).getParent();
        int background = ((ColorDrawable) drawer.getBackground()).getColor();
        for (int label : new int[] {R.id.btn_chapter_list_refresh, R.id.error_view_chapter_list, R.id.textView_book_name}) {
            assertTrue(ColorUtils.calculateContrast(((TextView) reader.findViewById(label)).getCurrentTextColor(), background) >= 3);
        }
        // its 倒序 picture takes a finger's tap, which turns the chapter list round and leaves the window bright
        ListAdapter chapters = ((ListView) reader.findViewById(R.id.chapter_list_view)).getAdapter();
        Object last = chapters.getItem(chapters.getCount() - 1);
        assertTrue(chapters.getCount() > 1);
        JobTests.tap(reader.findViewById(R.id.btn_chapter_list_reverse));
        assertSame(last, chapters.getItem(0));
        assertEquals(1f, reader.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    public void aWifiChannelsComicShowsOnTheShelfThatLogoutEmpties() throws Exception {
        // a WiFi channel build names the comic it promotes (wifi_<site>_<comicId>)
        ApplicationInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData.putBoolean("WIFI_EXTENSION", true);
        info.metaData.putString("UMENG_CHANNEL", "wifi_x_2001");
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        HomeActivity home = JobTests.home();
        JobTests.showInHome(home, new ComicShelfFragment());
        ReaderApplication.getInstance().logout(false);
        RecyclerView shelf = home.findViewById(R.id.recyler_shelf);
        assertTrue(await(() -> JobTests.row(shelf, "小猫日记") != null));
    }

    @Test
    public void chapterButtonsAndScrollingStopAtTheComicsEnds() throws Exception {
        JobTests.agreePrivacy();
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ComicDetailActivity.class).putExtra("comicId", 2003)).setup().get();
        assertTrue(await(() -> findText(detail.getWindow().getDecorView(), "第1话 醒来") != null));
        JobTests.tap(detail.findViewById(R.id.btn_comic_read));
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class, Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> reader.findViewById(R.id.comic_item_img) != null));
        // 上一章 on the first chapter, 下一章 on the last, say so and stay
        JobTests.tap(menu(reader).findViewById(R.id.footer_pre_chapter));
        assertEquals("已经是第一章啦(〃'▽'〃)", ShadowToast.getTextOfLatestToast());
        JobTests.tap(menu(reader).findViewById(R.id.footer_next_chapter));
        assertTrue(await(() -> findText(menu(reader), "第2话 煎蛋") != null));
        JobTests.tap(menu(reader).findViewById(R.id.footer_next_chapter));
        assertEquals("没有更多啦~更新再来吧QAQ", ShadowToast.getTextOfLatestToast());
        // a finger's slow drag to the last chapter's end brings the end page
        tapPage(reader);
        View pages = reader.findViewById(R.id.comic_read_recyclerView);
        long t = SystemClock.uptimeMillis();
        float x = pages.getWidth() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, pages.getHeight() - 10, 0));
        for (int i = 1; i <= 20; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, pages.getHeight() - 10 - i * 20, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, x, pages.getHeight() - 410, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View end = reader.findViewById(R.id.comic_end_recommend);
        assertTrue(end.isShown());
        // it covers the pages: the comic's name, its status picture, the shelf and its comics, each named
        assertTrue(end.getWidth() == pages.getWidth() && end.getHeight() >= pages.getHeight());
        assertEquals("机器人阿铁", ((TextView) end.findViewById(R.id.end_toolbar_title)).getText().toString());
        assertTrue(end.findViewById(R.id.comic_end_img).getHeight() > 0);
        assertTrue(await(() -> "热门漫画".contentEquals(((TextView) end.findViewById(R.id.comic_end_text)).getText())));
        RecyclerView grid = end.findViewById(R.id.comic_end_recommend_list);
        assertTrue(await(() -> JobTests.row(grid, "花店的早晨") != null));
        assertTrue(findText(JobTests.row(grid, "花店的早晨"), "更新至第2话 雨天") != null);
        // a cell opens that comic's detail; 返回 puts the page away
        JobTests.tap(JobTests.row(grid, "花店的早晨"));
        assertEquals(2002, Shadows.shadowOf(reader).getNextStartedActivity().getIntExtra("comicId", 0));
        JobTests.tap(end.findViewById(R.id.end_toolbar_back));
        assertTrue(!end.isShown() && pages.isShown());
    }

    /**
     * the reader's menu, which a tap on the page opens; a page picture that arrives later lays the
     * list out with other rows in view, which calls its scroll callback, and that closes the menu; so the
     * page is tapped until the menu shows
     */
    private static View menu(ComicReadActivity reader) {
        for (int i = 0; i < 5 && (i == 0 || !Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()); i++) {
            tapPage(reader);
        }
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** the shown text view with the id in the reader's window or one of its popups' */
    private static TextView shown(int id) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(id) != null && window.findViewById(id).isShown()) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    /** a tap on the page's middle, taken once no second tap makes it a double tap */
    private static void tapPage(ComicReadActivity reader) {
        JobTests.tap(reader.findViewById(R.id.comic_read_recyclerView));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static ComicSortActivity sort(int sortType, String sortName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicSortActivity.class)
                .putExtra("sortType", sortType).putExtra("sortName", sortName);
        return Robolectric.buildActivity(ComicSortActivity.class, intent).setup().get();
    }
}
