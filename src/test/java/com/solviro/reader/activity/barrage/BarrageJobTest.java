package com.solviro.reader.activity.barrage;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: the reader's send-barrage screen posts to the chapter, which the reader lists at the
 * chapter's end; a barrage sent on a paragraph's barrage page joins that page's list. A logged-out
 * reader's barrage is refused and leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrageJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void sentBarrageIsListed() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("reader@example.com", "123456");
        Application app = RuntimeEnvironment.getApplication();
        final SendBarrageActivity send = Robolectric.buildActivity(SendBarrageActivity.class,
                new Intent(app, SendBarrageActivity.class).putExtra("chapterId", 100101)).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("山里真安静");
        send.findViewById(R.id.button_send).performClick();
        assertTrue(JobTests.await(send::isFinishing));
        assertTrue(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/reply/list/100101/4", false).contains("山里真安静"));

        String paragraph = "我背着包沿着石阶往上走，两旁的竹子还在滴水。";
        Intent intent = new Intent(app, BarrageDetailActivity.class).putExtra("bookId", 1001).putExtra("chapterId", 100101)
                .putExtra("bookName", "山居笔记").putExtra("chapterName", "第一章 回山")
                .putExtra("content", paragraph).putExtra("pmd5", MD5.MD5(paragraph));
        final BarrageDetailActivity detail = Robolectric.buildActivity(BarrageDetailActivity.class, intent).setup().get();
        final TextView count = detail.findViewById(R.id.textView_comment_count);
        assertTrue(JobTests.await(() -> "0".equals(count.getText().toString())));
        detail.inputMenu.setText("竹子还在滴水");
        ArrayList<View> sendButton = new ArrayList<>();
        detail.inputMenu.findViewsWithText(sendButton, "发送", View.FIND_VIEWS_WITH_TEXT);
        sendButton.get(0).performClick();
        assertTrue(JobTests.await(() -> "1".equals(count.getText().toString())));
        ListView list = detail.findViewById(R.id.listview);
        assertEquals("竹子还在滴水", ((Barrage) list.getAdapter().getItem(0)).content);
        assertEquals("书友小林", ((Barrage) list.getAdapter().getItem(0)).userName);
    }

    @Test
    public void loggedOutBarrageGoesToLogin() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        SendBarrageActivity send = Robolectric.buildActivity(SendBarrageActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SendBarrageActivity.class).putExtra("chapterId", 100101)).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("山里真安静");
        send.findViewById(R.id.button_send).performClick();
        assertTrue(JobTests.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(UserLoginActivity.class.getName(), Shadows.shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertFalse(send.isFinishing());
        assertFalse(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/reply/list/100101/4", false).contains("山里真安静"));
    }
}
