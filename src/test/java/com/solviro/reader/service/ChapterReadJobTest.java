package com.solviro.reader.service;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.read.BaseReadFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ReadView;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Online reading, chapter download and purchase: chapters fetched by the download service are
 * stored encrypted and decrypted with the chapter's key; the download screen prices a paid
 * chapter, which is bought only with enough coins; the reader's "next chapter" from a free
 * chapter into a paid one, which has no text even with the chapter-end ad, asks to buy it, whose
 * labels read on the page by day and by night, and past the last chapter shows the book's end; a
 * theme colours the pages; the chapter drawer's labels read on its day and night colours, which
 * the page takes too, the menu's greyed 上一章 reads on its bar, and the drawer's volumes show the
 * app's marker alone; 收藏 in the top bar shelves the book and changes its icon by day and by
 * night, and the bar shows the book's name; 目录 puts the menu away, so the drawer's 下载 and 刷新
 * take a tap, and a chapter picked in the drawer opens itself and closes the drawer; 更多 works in a
 * reader opened by the book's id, whose detail was never seen; a download asked while another runs
 * follows it; reading started again after a cancel finds its chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterReadJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void reset() throws Exception {
        BookServer.reset();
    }

    @Test
    public void downloadedChapterDecrypts() throws Exception {
        Intent done = download(1001, 100101, 100102);
        assertEquals(Arrays.asList(100101, 100102), done.getIntegerArrayListExtra("downloadedChapterIdList"));
        // the download screen labels them
        ExpandableListView chapters = Robolectric.buildActivity(ChapterDownloadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChapterDownloadActivity.class).putExtra("bookId", 1001).putExtra("bookName", "山居笔记")).setup().get().findViewById(R.id.list_view);
        assertTrue(JobTests.await(() -> chapters.getExpandableListAdapter().getGroupCount() > 0));
        View row = chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters);
        assertEquals("已下载", ((TextView) row.findViewById(R.id.textView_child_downloaded)).getText().toString());

        ChapterResult result = ChapterService.getChapterContent(1001, 100101);
        assertEquals(1, result.getState());
        assertTrue(result.getData().startsWith("车在山脚停下的时候"));
        // a wrong key gives no text, which the reader takes for a removed chapter
        String path = ChapterService.getChapterPath(
                com.solviro.reader.application.ReaderApplication.getInstance().getBasePath(), 1001, 100101);
        assertEquals("", ChapterDao.decryptContent(100101, "10010200", path));
    }

    @Test
    public void downloadAskedWhileAnotherRunsFollowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // each chapter the service reports, with its book, and the books whose download completed
        List<String> chapters = new ArrayList<>();
        List<Integer> completed = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent sent) {
                if (sent.getSerializableExtra("type") == EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED) {
                    chapters.add(sent.getIntExtra("bookId", 0) + "/" + sent.getIntExtra("chapterId", 0) + "/" + sent.getBooleanExtra("success", false));
                } else if (sent.getSerializableExtra("type") == EnumChapterDownloadStatus.STATE_COMPLETE) {
                    completed.add(sent.getIntExtra("bookId", 0));
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter("intent_filter_chapter_download"));
        // one book's download screen starts the service, another's asks it while it downloads
        ServiceController<ChapterDownloadService> service = Robolectric.buildService(ChapterDownloadService.class,
                new Intent(app, ChapterDownloadService.class).putExtra("bookId", 1001)
                        .putIntegerArrayListExtra("chapterIdList", new ArrayList<>(Arrays.asList(100101, 100102)))).create().startCommand(0, 1);
        service.withIntent(new Intent(app, ChapterDownloadService.class).putExtra("bookId", 1002)
                .putIntegerArrayListExtra("chapterIdList", new ArrayList<>(Arrays.asList(100201, 100202)))).startCommand(0, 2);
        boolean both = JobTests.await(() -> completed.size() == 2);
        app.unregisterReceiver(receiver);
        assertTrue(chapters.toString(), both);
        assertEquals(Arrays.asList(1001, 1002), completed);
        assertEquals(Arrays.asList("1001/100101/true", "1001/100102/true", "1002/100201/true", "1002/100202/true"), chapters);
        assertTrue(ChapterService.getChapterContent(1002, 100201).getData().length() > 0);
    }

    @Test
    public void paidChapterNeedsCoins() throws Exception {
        login("13800000002", "654321");
        // the download screen, as the reader's chapter drawer opens it, prices the paid chapter
        ChapterDownloadActivity screen = Robolectric.buildActivity(ChapterDownloadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChapterDownloadActivity.class).putExtra("bookId", 1003).putExtra("bookName", "星海行")).setup().get();
        final ExpandableListView chapters = screen.findViewById(R.id.list_view);
        assertTrue(JobTests.await(() -> chapters.getExpandableListAdapter().getGroupCount() > 0));
        chapters.getExpandableListAdapter().getChildView(0, 2, true, null, chapters).performClick();
        assertEquals("已选1章，需20岩币", ((TextView) screen.findViewById(R.id.textView_download_info)).getText().toString());

        Intent done = download(1003, 100303);
        assertEquals(Arrays.asList(100303), done.getIntegerArrayListExtra("downloadFailedChapterIdList"));
        assertFalse(ChapterService.hasChapter(1003, 100303));

        login("reader@example.com", "123456");
        done = download(1003, 100303);
        assertEquals(Arrays.asList(100303), done.getIntegerArrayListExtra("downloadedChapterIdList"));
        assertTrue(ChapterService.getChapterContent(1003, 100303).getData().startsWith("第七天"));
    }

    @Test
    public void readingStartedAgainAfterACancelFindsItsChapter() throws Exception {
        List<String> told = new ArrayList<>();
        PreDownloadManager2 manager = new PreDownloadManager2(new PreDownloadManager2.PreDownloadCallback() {
            @Override
            public void onSuccess(int bookId, int chapterId, int position) {
                told.add(bookId + "/" + chapterId + "/" + position);
            }

            @Override
            public void onFailed(int bookId, int chapterId, int position) {
                told.add("failed");
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }
        });
        // a book left before its catalog came, then another book
        manager.start(1001);
        manager.cancel();
        assertTrue(JobTests.await(() -> told.size() == 1));
        assertEquals("cancel", told.get(0));
        manager.start(1002);
        assertTrue(JobTests.await(() -> told.size() == 2));
        assertEquals("1002/100201/0", told.get(1));
    }

    @Test
    public void nextChapterAsksToBuyAPaidOneAndEndsAtTheBooksEnd() throws Exception {
        JobTests.agreePrivacy();
        login("reader@example.com", "123456");
        // the chapter-end ad that the home screen fetches closes each chapter with its picture
        ADService.getADfromSerice(RuntimeEnvironment.getApplication());
        assertTrue(JobTests.await(new File(ReaderApplication.getInstance().getUserSdCardPath() + "/images", ADService.AD_READ_END_IMAGE_NAME)::isFile));
        // from the first chapter, 下一章 twice: the free second, then the paid third, which has no text
        ReadActivity paid = nextChapter(1003, 100301);
        assertTrue(JobTests.await(() -> paid.getReadFragment().getCurrentPage() != null
                && paid.getReadFragment().getCurrentPage().getPageString().contains("离港那天")));
        ReadView reader = paid.findViewById(R.id.read_view);
        if (!reader.getPopFooter().isShowing()) {
            JobTests.tap(reader); // the page's middle opens the menu
        }
        JobTests.tap(reader.getPopFooter().getContentView().findViewById(R.id.footer_next_chapter));
        assertTrue("buy prompt", JobTests.await(() -> JobTests.findText(paid.getWindow().getDecorView(), "购买本章") != null));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.read_view).getVisibility());
        // its price, 自动订阅下一章, the offer and the page number read on the page by day and by night
        for (boolean night : new boolean[] {false, true}) {
            if (night) {
                reader.getPopFooter().getContentView().findViewById(R.id.footer_read_model).performClick();
            }
            View page = reader.getViewPager().getCurrentView();
            int colour = ((ColorDrawable) page.getBackground()).getColor();
            for (int label : new int[] {R.id.chapter_info, R.id.error_button_2_txt, R.id.book_act_msg}) {
                assertTrue(ColorUtils.calculateContrast(((TextView) page.findViewById(label)).getCurrentTextColor(), colour) >= 3);
            }
            assertTrue(ColorUtils.calculateContrast(((TextView) page.findViewWithTag("number_tag")).getCurrentTextColor(), colour) >= 3);
        }

        // past the last chapter, the reader gives way to the book's end
        ReadActivity end = nextChapter(1002, 100203);
        assertTrue("book's end", JobTests.await(() -> end.findViewById(R.id.read_view).getVisibility() == View.INVISIBLE));
    }

    @Test
    public void settingsAndMoreTakeAFingersTaps() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        ReadActivity a = menu(1001, 100101);
        View footer = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        JobTests.tap(footer.findViewById(R.id.footer_font_config));
        View panel = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        JobTests.tap(panel.findViewById(R.id.font_view_spacing_3));
        assertEquals(3, ConfigService.getIntValue("config_read_vertical_spacing"));
        JobTests.tap(((ViewGroup) panel.findViewById(R.id.read_theme_radio_group)).getChildAt(6));
        assertEquals(6, ConfigService.getIntValue("config_read_theme"));
        // both pages, the one in sight and the one that slides in, take the theme's page colour
        ReadView reader = a.findViewById(R.id.read_view);
        for (View page : new View[] {reader.getViewPager().getCurrentView(), reader.getViewPager().getUnUseView()}) {
            assertEquals(0xFFF3D9E2, ((ColorDrawable) page.getBackground()).getColor());
        }
        ((ViewPager) panel.findViewById(R.id.viewPager_font)).setCurrentItem(1, false); // a swipe to the second page
        ShadowLooper.idleMainLooper();
        JobTests.tap(panel.findViewById(R.id.font_view_effect_3));
        assertEquals(3, ConfigService.getIntValue("config_read_EFFECT"));
        // 更多 on the top bar opens the more panel
        a.getReadFragment().middleSingleTap(); // closes the panel
        a.getReadFragment().middleSingleTap(); // opens the menu
        ShadowLooper.idleMainLooper();
        JobTests.tap(reader.getPopActionBar().getContentView().findViewById(R.id.read_top_btn_more));
        assertTrue(reader.getPopMoreWindow().isShowing());
    }

    @Test
    public void chapterDrawerLabelsReadByDayAndNight() throws Exception {
        JobTests.agreePrivacy();
        for (boolean night : new boolean[] {false, true}) {
            ReadActivity a = menu(1001, 100101);
            View footer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            if (night) {
                JobTests.tap(footer.findViewById(R.id.footer_read_model));
            }
            // on the first chapter the menu's 上一章 reads greyed on its bar, and 下一章 stands apart from it
            int bar = ((ColorDrawable) footer.getBackground()).getColor();
            int pre = ColorUtils.compositeColors(((TextView) footer.findViewById(R.id.footer_pre_chapter)).getCurrentTextColor(), bar);
            assertTrue(ColorUtils.calculateContrast(pre, bar) >= 3);
            assertTrue(ColorUtils.calculateContrast(((TextView) footer.findViewById(R.id.footer_next_chapter)).getCurrentTextColor(), pre) >= 2);
            JobTests.tap(footer.findViewById(R.id.footer_chapter_list));
            int drawer = ((ColorDrawable) a.findViewById(R.id.layout_drawer_left).getBackground()).getColor();
            // the volume rows show the app's picture only, not the list's own group indicator too
            Field indicator = ExpandableListView.class.getDeclaredField("mGroupIndicator");
            indicator.setAccessible(true);
            assertNull(indicator.get(a.findViewById(R.id.list_view)));
            assertEquals(night ? 0xFF1A1A1A : 0xFFE9DFC7, drawer);
            // the page under the text takes the same colour, by day and by night
            View page = ((ReadView) a.findViewById(R.id.read_view)).getViewPager().getCurrentView();
            assertEquals(drawer, ((ColorDrawable) page.getBackground()).getColor());
            for (int label : new int[] {R.id.ll_chapter_list_reverse, R.id.textView_download, R.id.btn_chapter_list_refresh}) {
                assertTrue(ColorUtils.calculateContrast(((TextView) a.findViewById(label)).getCurrentTextColor(), drawer) >= 3);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followInTheTopBarShelvesTheBookAndChangesItsIcon() throws Exception {
        JobTests.agreePrivacy();
        ReaderApplication.getInstance().login(new JSONObject(login("reader@example.com", "123456")));
        for (boolean night : new boolean[] {false, true}) {
            BookService.delBook(1001);
            ReadView reader = menu(1001, 100101).findViewById(R.id.read_view);
            if (night) {
                JobTests.tap(reader.getPopFooter().getContentView().findViewById(R.id.footer_read_model));
            }
            View bar = reader.getPopActionBar().getContentView();
            Bitmap before = picture(bar.findViewById(R.id.read_top_img_follow));
            JobTests.tap(bar.findViewById(R.id.read_top_btn_follow));
            assertTrue(JobTests.await(() -> BookService.getBook(1001) != null));
            // the icon, tinted with the bar's colour, tells a followed book from one not followed
            assertFalse(before.sameAs(picture(bar.findViewById(R.id.read_top_img_follow))));
        }
    }

    @Test
    public void topBarShowsTheBooksName() throws Exception {
        JobTests.agreePrivacy();
        // as the detail's read button opens it: the book's id and name, and its bookmark's chapter
        ReadActivity a = menu(new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", 1001).putExtra("bookName", "山居笔记").putExtra("chapterId", 100101));
        View bar = ((ReadView) a.findViewById(R.id.read_view)).getPopActionBar().getContentView();
        assertNotNull(JobTests.findText(bar, "山居笔记"));
    }

    private static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawerPickOpensThePickedChapter() throws Exception {
        JobTests.agreePrivacy();
        ReadActivity a = menu(1001, 100101);
        ExpandableListView list = a.findViewById(R.id.list_view);
        DrawerLayout drawer = a.findViewById(R.id.root);
        ReadView reader = a.findViewById(R.id.read_view);
        // 目录 in the menu, then a chapter not yet read, then the last one: each opens itself and
        // the drawer slides out
        String[][] picks = {{"第三章 夜雨", "夏天的雨总是夜里来。"}, {"第四章 萤火", "雨后的田埂上飞着萤火虫。"}};
        for (String[] pick : picks) {
            if (!reader.getPopFooter().isShowing()) {
                JobTests.tap(reader); // the page's middle opens the menu
            }
            assertTrue(reader.getPopFooter().isShowing());
            JobTests.tap(reader.getPopFooter().getContentView().findViewById(R.id.footer_chapter_list));
            // the drawer slides in as the screen's frames are drawn, and asks for the chapter list
            assertTrue(JobTests.await(() -> drawn(a) && drawer.isDrawerOpen(Gravity.LEFT)
                    && list.getExpandableListAdapter().getGroupCount() == 2 && listAnswered(a)));
            // the menu's bars leave with it, uncovering the drawer's first rows and its 下载 and 刷新
            assertFalse(reader.getPopActionBar().isShowing() || reader.getPopFooter().isShowing());
            if (pick == picks[0]) {
                JobTests.tap(a.findViewById(R.id.btn_chapter_list_refresh));
                assertTrue(JobTests.await(() -> listAnswered(a)
                        && a.findViewById(R.id.loading_view_drawer).getVisibility() == View.GONE
                        && list.getExpandableListAdapter().getGroupCount() == 2));
                JobTests.tap(a.findViewById(R.id.textView_download));
                Intent download = Shadows.shadowOf(a).getNextStartedActivity();
                assertEquals(ChapterDownloadActivity.class.getName(), download.getComponent().getClassName());
                assertEquals(1001, download.getIntExtra("bookId", 0));
            }
            if (!list.isGroupExpanded(1)) {
                JobTests.tap(shown(list, "第二卷 夏"));
            }
            JobTests.tap(shown(list, pick[0]));
            assertTrue(pick[0], JobTests.await(() -> a.getReadFragment().getCurrentPage() != null
                    && a.getReadFragment().getCurrentPage().getPageString().contains(pick[1])));
            assertTrue(pick[0], JobTests.await(() -> drawn(a) && !drawer.isDrawerVisible(Gravity.LEFT)));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.read_view).getVisibility());
    }

    @Test
    public void moreWorksInAReaderOpenedByBookId() throws Exception {
        JobTests.agreePrivacy();
        login("13800000002", "654321");
        Application app = RuntimeEnvironment.getApplication();
        // the gift code's 去使用 opens the reader by id, and no detail of the book was seen to cache it
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, new Intent(app, ReadActivity.class).putExtra("bookId", 1003).putExtra("bookName", "星海行")).setup().get();
        ReadView reader = a.findViewById(R.id.read_view);
        // the reader asks for the book itself, as a reader's pause before 更多 lets it answer
        assertTrue(JobTests.await(() -> a.getReadFragment().getCurrentPage() != null && a.getReadFragment().isPagingAvailable()
                && reader.getReadMoreView().getShareBookListener() != null));
        a.getReadFragment().middleSingleTap();
        ShadowLooper.idleMainLooper();
        JobTests.tap(reader.getPopActionBar().getContentView().findViewById(R.id.read_top_btn_more));
        JobTests.tap(reader.getPopMoreWindow().getContentView().findViewById(R.id.read_auto_buy));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        JobTests.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(JobTests.await(() -> "自动订阅设置成功".equals(ShadowToast.getTextOfLatestToast())));
        JobTests.tap(reader.getPopMoreWindow().getContentView().findViewById(R.id.read_book_detail));
        Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("bookId", 0));
    }

    /** the list's row text, whole in sight, scrolling the list down as a reader would; null if none */
    private static TextView shown(ExpandableListView list, String text) {
        for (int i = 0; i < 10; i++) {
            TextView row = JobTests.findText(list, text);
            int[] at = new int[2];
            int[] in = new int[2];
            if (row != null) {
                row.getLocationInWindow(at);
                list.getLocationInWindow(in);
                if (at[1] + row.getHeight() <= in[1] + list.getHeight()) {
                    return row;
                }
            }
            list.scrollListBy(list.getHeight() / 3);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /**
     * whether the reader's last request for the chapter list has its answer: a row tapped before it
     * comes is swept away with the old list; the drawer's loading view can't tell, as the answer to
     * an earlier request, already on its way when 刷新 asks again, puts it away too
     */
    private static boolean listAnswered(ReadActivity a) throws Exception {
        Field task = BaseReadFragment.class.getDeclaredField("syncThreadChapterList");
        task.setAccessible(true);
        return ((AsyncTask<?, ?, ?>) task.get(a.getReadFragment())).getStatus() == AsyncTask.Status.FINISHED;
    }

    /** draws a frame of the screen, as the device does while a view slides */
    private static boolean drawn(ReadActivity a) {
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** opens the reader at the chapter and taps "下一章" in the menu that a tap on the page's middle opens */
    private static ReadActivity nextChapter(int bookId, int chapterId) throws Exception {
        ReadActivity a = menu(bookId, chapterId);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.footer_next_chapter).performClick();
        return a;
    }

    /** opens the reader at the chapter and the menu that a tap on the page's middle opens */
    private static ReadActivity menu(int bookId, int chapterId) throws Exception {
        return menu(new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId));
    }

    /** opens the reader with the intent and the menu that a tap on the page's middle opens */
    private static ReadActivity menu(Intent intent) throws Exception {
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        View page = a.findViewById(R.id.read_view);
        assertTrue(JobTests.await(() -> !a.getReadFragment().getTempPageList().isEmpty() && a.getReadFragment().isPagingAvailable()));
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String login(String account, String password) {
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("email", helper.encrypt(account));
        params.put("password", helper.encrypt(password));
        String answer = HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/accounts/login/encode", params, true);
        assertTrue(answer.contains("\"result\":true"));
        return answer;
    }

    /** starts the download service as the download screen does and waits for its completion broadcast */
    public static Intent download(int bookId, Integer... chapterIds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChapterDownloadService.class);
        intent.putExtra("bookId", bookId);
        intent.putIntegerArrayListExtra("chapterIdList", new ArrayList<>(Arrays.asList(chapterIds)));
        // the service broadcasts from its own thread; a receiver takes them on the main looper
        AtomicReference<Intent> done = new AtomicReference<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent sent) {
                if (sent.getSerializableExtra("type") == EnumChapterDownloadStatus.STATE_COMPLETE) {
                    done.set(sent);
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter("intent_filter_chapter_download"));
        try {
            Robolectric.buildService(ChapterDownloadService.class, intent).create().startCommand(0, 1);
            for (int i = 0; i < 200 && done.get() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
        } finally {
            app.unregisterReceiver(receiver);
        }
        if (done.get() == null) {
            throw new AssertionError("download did not complete");
        }
        return done.get();
    }
}
