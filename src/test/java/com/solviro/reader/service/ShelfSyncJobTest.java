package com.solviro.reader.service;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bookshelf sync: the shelf check takes the server's shelf, adding its books and dropping the ones
 * the server no longer keeps, then tells the shelf to reload. A tap on a shelf book opens the
 * reader; the edit popup of a long press lies on a solid band one row high, and a chosen book
 * shows its mark in both modes; the list mode shows a book's update time, and none for a
 * recommended book, which has none; a finished book shows its mark in both modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfSyncJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void shelfCheckTakesServerShelf() throws Exception {
        BookServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("email", helper.encrypt("reader@example.com"));
        params.put("password", helper.encrypt("123456"));
        ReaderApplication.getInstance().login(new JSONObject(
                HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/accounts/login/encode", params, true)));
        Book gone = new Book();
        gone.setBookId(1001);
        gone.setBookName("山居笔记");
        BookService.addBookToShelf(gone);

        // the check thread broadcasts; a receiver takes it on the main looper
        AtomicReference<Intent> sent = new AtomicReference<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.set(intent);
            }
        };
        app.registerReceiver(receiver, new IntentFilter("local_notify"));
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        ((ShelfCheckService.CheckBinder) service.onBind(new Intent(app, ShelfCheckService.class))).startCheck();
        for (int i = 0; i < 100 && sent.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        app.unregisterReceiver(receiver);
        Intent reload = sent.get();
        service.onUnbind(null);
        List<Book> shelf = BookService.listBookShelf();
        assertEquals(1, shelf.size());
        assertEquals(1002, shelf.get(0).getBookId());
        assertEquals("古文三篇", shelf.get(0).getBookName());
        assertEquals(com.solviro.reader.dic.EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue(), reload.getIntExtra("type", -1));
    }

    @Test
    public void tapOnShelfBookOpensReaderAndListShowsDates() throws Exception {
        JobTests.agreePrivacy();
        Book mine = new Book();
        mine.setBookId(1002);
        mine.setBookName("古文三篇");
        mine.setUpdateTime(1765800000000L);
        mine.setFinished(1);
        BookService.addBookToShelf(mine);
        HomeActivity home = JobTests.home();
        JobTests.tap(((TabView) home.findViewById(R.id.tab_layout)).getItem(0));
        assertEquals("书架", ((TextView) home.findViewById(R.id.text_toolbar_title)).getText().toString());
        RecyclerView shelf = home.findViewById(R.id.recyler_shelf);
        assertTrue(JobTests.await(() -> JobTests.row(shelf, "古文三篇") != null));
        // the recommendations come from the server after the stored shelf
        assertTrue(JobTests.await(() -> {
            shelf.scrollToPosition(0);
            return JobTests.row(shelf, "星海行") != null;
        }));
        // a frame lays the changed list out, so that its rows know their places again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        finishedMarks(shelf);

        // the edit popup of a long press lies on a solid band, one row high, not over the shelf's covers
        JobTests.row(shelf, "古文三篇").performLongClick();
        ShadowLooper.idleMainLooper();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(0xFF, Color.alpha(((ColorDrawable) popup.getBackground()).getColor()));
        assertTrue(popup.getHeight() < 2 * popup.findViewById(R.id.layout_popup_book_shelf_ok).getHeight());
        // the pressed book is chosen and shows its mark; a tap on its cover unchooses it
        assertTrue(chosenMark(shelf));
        JobTests.tap(JobTests.row(shelf, "古文三篇").findViewById(R.id.book_img));
        assertFalse(chosenMark(shelf));
        // 切换 turns the shelf into a list, where a tap chooses the book again
        JobTests.tap(popup.findViewById(R.id.layout_popup_book_shelf_mode));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shelf.scrollBy(0, shelf.computeVerticalScrollRange()); // the book stands last
        JobTests.tap(JobTests.row(shelf, "古文三篇").findViewById(R.id.book_img));
        assertTrue(chosenMark(shelf));
        shelf.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) JobTests.row(shelf, "星海行").findViewById(R.id.update_time)).getText().toString());
        assertTrue(((TextView) JobTests.row(shelf, "古文三篇").findViewById(R.id.update_time)).getText().length() > 0);
        finishedMarks(shelf);

        // once 完成 ends the editing, a tap on the book opens the reader
        JobTests.tap(popup.findViewById(R.id.layout_popup_book_shelf_ok));
        shelf.scrollBy(0, shelf.computeVerticalScrollRange());
        JobTests.tap(JobTests.row(shelf, "古文三篇").findViewById(R.id.book_img));
        assertEquals(ReadActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // after only a local book is deleted, pull-to-refresh still loads the shelf: a book followed elsewhere comes onto it
    @Test
    public void pullToRefreshAfterDeletingOnlyALocalBook() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        LocalBook local = new LocalBook();
        local.setName("山中日记");
        local.setPath(RuntimeEnvironment.getApplication().getFilesDir() + "/山中日记.txt");
        LocalBookService.addBookToShelf(local);
        HomeActivity home = JobTests.home();
        JobTests.tap(((TabView) home.findViewById(R.id.tab_layout)).getItem(0));
        RecyclerView shelf = home.findViewById(R.id.recyler_shelf);
        assertTrue(JobTests.await(() -> {
            shelf.scrollToPosition(0);
            return JobTests.row(shelf, "山中日记") != null;
        }));
        // the login's shelf check has brought the user's shelf, 古文三篇, and no check is under way
        assertTrue(JobTests.await(() -> BookService.listBookShelf().stream().anyMatch(book -> book.getBookId() == 1002)
                && JobTests.shelfChecksDone()));
        // the recommendations, which rebuild the shelf's list, have come from the server too
        assertTrue(JobTests.await(() -> {
            shelf.scrollToPosition(0);
            return JobTests.row(shelf, "星海行") != null;
        }));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the shelf has shown the reload that the check asked for, which would drop a choice made before it
        JobTests.shelfReloadsDone(home);
        // only the local book is chosen and deleted
        JobTests.row(shelf, "山中日记").performLongClick();
        ShadowLooper.idleMainLooper();
        JobTests.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_popup_book_shelf_del));
        JobTests.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(JobTests.await(() -> LocalBookService.listBookShelf().isEmpty()));
        // 山居笔记 is followed on another device; a pull brings it onto the shelf, not as a recommendation
        HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/book/follow/1001", false);
        shelf.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        shelf.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) { // a finger pulls the shelf down from its top
            MotionEvent pull = MotionEvent.obtain(now, now + 20 * step, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 10 + 25 * Math.min(step, 9), 0);
            shelf.getRootView().dispatchTouchEvent(pull);
            pull.recycle();
        }
        assertTrue(JobTests.await(() -> {
            shelf.scrollToPosition(shelf.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < shelf.getChildCount(); c++) {
                View row = shelf.getChildAt(c);
                if (JobTests.findText(row, "山居笔记") != null && !row.findViewById(R.id.recommend_icon).isShown()) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** whether 古文三篇 shows its chosen mark, once a frame has laid the changed row out */
    private static boolean chosenMark(RecyclerView shelf) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View mark = JobTests.row(shelf, "古文三篇").findViewById(R.id.imageView_book_shelf_selected);
        return mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0;
    }

    /** the finished book shows its mark, the serial recommendation none */
    private static void finishedMarks(RecyclerView shelf) {
        shelf.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, JobTests.row(shelf, "星海行").findViewById(R.id.title_icon_status).getVisibility());
        View mark = JobTests.row(shelf, "古文三篇").findViewById(R.id.title_icon_status);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
    }
}
