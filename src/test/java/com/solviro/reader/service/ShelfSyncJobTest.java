package com.solviro.reader.service;

import android.app.Application;
import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.constant.Constants;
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

import static org.junit.Assert.assertEquals;

/**
 * Bookshelf sync: the shelf check takes the server's shelf, adding its books and dropping the ones
 * the server no longer keeps, then tells the shelf to reload.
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

        Shadows.shadowOf(app).clearBroadcastIntents();
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        ((ShelfCheckService.CheckBinder) service.onBind(new Intent(app, ShelfCheckService.class))).startCheck();
        Intent reload = null;
        for (int i = 0; i < 100 && reload == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if ("local_notify".equals(sent.getAction())) {
                    reload = sent;
                }
            }
            Thread.sleep(50);
        }
        service.onUnbind(null);
        List<Book> shelf = BookService.listBookShelf();
        assertEquals(1, shelf.size());
        assertEquals(1002, shelf.get(0).getBookId());
        assertEquals("古文三篇", shelf.get(0).getBookName());
        assertEquals(com.solviro.reader.dic.EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue(), reload.getIntExtra("type", -1));
    }
}
