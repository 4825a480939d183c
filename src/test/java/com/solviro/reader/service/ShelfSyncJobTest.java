package com.solviro.reader.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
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
