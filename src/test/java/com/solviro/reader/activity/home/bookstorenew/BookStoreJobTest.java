package com.solviro.reader.activity.home.bookstorenew;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.mvp.presenter.NoviceTaskPresenter;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.JobTests.await;
import static com.solviro.reader.JobTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Book store: the home screen's store lists the server's tabs, and the first tab lays out its
 * shelves through the templates; a tap on a book opens its detail; a shelf's "更多" lists that
 * shelf's books, and a subject lists its books and leads to the past subjects; the novice task
 * dialog is as wide as the app's dialogs, with a button a finger reaches; back while a download
 * runs asks whether to wait, and the home screen stays.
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
        HomeActivity home = JobTests.home();
        final ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager_book_store);
        assertTrue("tabs", await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0));
        assertTrue("shelves", await(() -> {
            RecyclerView shelves = (RecyclerView) home.findViewById(R.id.recyclerView_home);
            return shelves != null && shelves.getAdapter() != null && shelves.getAdapter().getItemCount() > 0;
        }));

        // the user scrolls the store down to a book and taps it
        View book = JobTests.findText(JobTests.row((RecyclerView) home.findViewById(R.id.recyclerView_home), "古文三篇"), "古文三篇");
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

    @Test
    public void shelfMoreAndSubjectsListTheirOwnBooks() throws Exception {
        JobTests.agreePrivacy();
        HomeActivity home = JobTests.home();
        assertTrue(await(() -> home.findViewById(R.id.recyclerView_home) != null
                && JobTests.row((RecyclerView) home.findViewById(R.id.recyclerView_home), "限时免费") != null));
        RecyclerView shelves = (RecyclerView) home.findViewById(R.id.recyclerView_home);

        JobTests.row(shelves, "限时免费").findViewById(R.id.layout_more).performClick();
        Intent more = Shadows.shadowOf(home).getNextStartedActivity();
        BookMoreActivity list = Robolectric.buildActivity(BookMoreActivity.class, more).setup().get();
        ListView books = (ListView) list.findViewById(R.id.list_view);
        assertTrue(await(() -> books.getAdapter() != null && books.getAdapter().getCount() > 0));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            listed.add(JsonUtil.getString((JSONObject) books.getAdapter().getItem(i), "bookName"));
        }
        assertEquals("the shelf's books", Arrays.asList("月下归舟", "古文三篇"), listed);

        JobTests.row(shelves, "水边的故事").performClick();
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView subjectBooks = subject.findViewById(R.id.rv_list);
        assertTrue(await(() -> names(subjectBooks).size() > 0));
        assertEquals("the subject's books", Arrays.asList("采莲曲", "月下归舟", "山居笔记"), names(subjectBooks));
        assertTrue("back", subject.findViewById(R.id.img_back).getWidth() > 0);
        assertTrue(findText(subject.getWindow().getDecorView(), "往期专题").getWidth() > 0);
        subject.findViewById(R.id.tv_subject_history).performClick();
        HistorySubjectActivity past = Robolectric.buildActivity(HistorySubjectActivity.class,
                Shadows.shadowOf(subject).getNextStartedActivity()).setup().get();
        RecyclerView subjects = past.findViewById(R.id.rv_list);
        assertTrue(await(() -> names(subjects).size() > 0));
        assertEquals("past subjects, newest first", Arrays.asList("水边的故事", "去远方"), names(subjects));
    }

    @Test
    public void olderStoreShowsAndSearches() throws Exception {
        JobTests.agreePrivacy();
        HomeActivity home = JobTests.home();
        // no screen of the app holds the older store: it takes the home screen's content, with the
        // arguments that HomeActivity gives its store
        BookStoreFragment older = new BookStoreFragment();
        older.setArguments(new android.os.Bundle());
        JobTests.showInHome(home, older);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        JobTests.tap(home.findViewById(R.id.btn_toolbar_search));
        assertEquals(SearchActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        signOpensOnlyTheAppsOwnLotteryPage(home, older.getView().findViewById(R.id.iv_sign));
    }

    @Test
    public void signOpensOnlyTheAppsOwnLotteryPage() throws Exception {
        JobTests.agreePrivacy();
        HomeActivity home = JobTests.home();
        signOpensOnlyTheAppsOwnLotteryPage(home, home.findViewById(R.id.iv_sign));
    }

    // the store's notice of a lottery page reaches the sign icon from the app itself, and not from
    // another installed app
    private static void signOpensOnlyTheAppsOwnLotteryPage(HomeActivity home, View sign) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        Shadows.shadowOf(home.getPackageManager()).installPackage(other);
        Intent notice = new Intent("local_notify").putExtra("type", EnumLocalTType.DOUBLE_ELE_ACTIVITY.getValue());
        home.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(notice).putExtra("url", "https://other.example/page"));
        ShadowLooper.idleMainLooper();
        JobTests.tap(sign);
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertFalse("another app's page", LotteryActivity.class.getName().equals(opened.getComponent().getClassName()));

        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(notice).putExtra("url", "https://lottery.example/page"));
        ShadowLooper.idleMainLooper();
        JobTests.tap(sign);
        opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://lottery.example/page", opened.getStringExtra("loadUrl"));
    }

    @Test
    public void noviceTaskDialogHasRoom() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        HomeActivity home = JobTests.home();
        Dialog dialog = noviceTask(home);
        float dp = home.getResources().getDisplayMetrics().density;
        assertTrue("as wide as the donate dialog of the same style", dialog.getWindow().getDecorView().getWidth() >= 280 * dp);
        TextView sure = dialog.findViewById(R.id.tv_sure_button);
        assertTrue(sure.getText().length() > 0 && sure.getHeight() >= 48 * dp && sure.getWidth() >= 200 * dp);
        JobTests.tap(sure);
        assertFalse(dialog.isShowing());
    }

    // back while a chapter download runs asks whether to wait, and the home screen stays
    @Test
    public void backDuringDownloadAsksAndStays() throws Exception {
        JobTests.agreePrivacy();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone's, where no view takes the keys' focus
        HomeActivity home = JobTests.home();
        // the download service among the running services, where the home screen looks for it
        ActivityManager.RunningServiceInfo download = new ActivityManager.RunningServiceInfo();
        download.service = new ComponentName(home, ChapterDownloadService.class);
        Shadows.shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(download));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing() && findText(asked.getWindow().getDecorView(), "下载任务进行中，您要等待下载完成吗？") != null);
        assertFalse(home.isFinishing());
    }

    /** the store's novice task dialog, shown from the served task */
    public static Dialog noviceTask(HomeActivity home) throws Exception {
        BookStoreFragmentNew store = null;
        for (android.support.v4.app.Fragment shown : home.getSupportFragmentManager().getFragments()) {
            store = shown instanceof BookStoreFragmentNew ? (BookStoreFragmentNew) shown : store;
        }
        // the site types that have novice tasks give the store this presenter; its task picture asks for the task
        NoviceTaskPresenter tasks = new NoviceTaskPresenter();
        tasks.attachView(store);
        tasks.receiveNoviceTask();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof NoviceTaskDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** the names of a quick list's rows (a book's or a subject's) */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            JSONObject item = (JSONObject) row;
            names.add(JsonUtil.getString(item, item.has("bookName") ? "bookName" : "name"));
        }
        return names;
    }
}
