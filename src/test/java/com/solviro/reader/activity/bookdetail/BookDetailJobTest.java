package com.solviro.reader.activity.bookdetail;

import android.content.Intent;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.NetUtil;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Book detail: a logged-in reader follows the shown book, which the server confirms and the
 * local shelf then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void followPutsBookOnShelf() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("email", helper.encrypt("13800000002"));
        params.put("password", helper.encrypt("654321"));
        ReaderApplication.getInstance().login(new JSONObject(
                HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/accounts/login/encode", params, true)));

        // what BaseOpenBookFragment.openBook does: fetch the detail, cache it and open it with the book
        String detail = HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + NetUtil.getBookRelUrl(1003), false);
        StringHelper.saveCacheString(detail, NetUtil.getBookRelUrl(1003));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("book", BookService.getBook(new JSONObject(detail).getJSONObject("book")));
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(com.oblaren.reader.R.id.follow_button);
        assertEquals("收藏", follow.getText().toString());
        follow.performClick();
        for (int i = 0; i < 100 && BookService.getBook(1003) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(BookService.getBook(1003));
        assertEquals("星海行", BookService.getBook(1003).getBookName());
        assertEquals("取消收藏", follow.getText().toString());
        assertEquals("星海行", ((TextView) activity.findViewById(com.oblaren.reader.R.id.textView_toolbar_book_detail_title)).getText().toString());
    }
}
