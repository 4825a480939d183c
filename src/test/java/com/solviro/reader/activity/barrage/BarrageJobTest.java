package com.solviro.reader.activity.barrage;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: the reader's barrage strip opens below the page and leads to the send-barrage screen,
 * which posts to the chapter, which the reader lists at the chapter's end; a barrage sent on a
 * paragraph's barrage page joins that page's list. A logged-out reader's barrage is refused and
 * leads to the login screen.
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
        // the reader's barrage strip: the first tap opens it below the page, the next leads to the send screen
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app, ReadActivity.class).putExtra("bookId", 1001).putExtra("chapterId", 100101)).setup().get();
        assertTrue(JobTests.await(() -> reader.getReadFragment().isPagingAvailable()));
        View page = reader.findViewById(R.id.read_view);
        assertTrue("the battery mark leaves the page its room", reader.findViewById(R.id.batteryView).getHeight() < page.getHeight() / 10);
        // the guide shown once goes at a tap; then no shown control lies over the page's text
        reader.findViewById(R.id.layout_idea_guide).performClick();
        Rect text = new Rect();
        page.getGlobalVisibleRect(text);
        text.top += Constants.offy;
        text.bottom -= reader.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);
        assertNull(coverOf(text, (ViewGroup) page.getParent(), page));
        reader.findViewById(R.id.layout_send_danmaku).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View strip = reader.findViewById(R.id.layout_danmaku_container);
        assertTrue(strip.isShown() && strip.getHeight() > 0 && strip.getTop() >= page.getBottom());
        reader.findViewById(R.id.layout_send_danmaku).performClick();
        final SendBarrageActivity send = Robolectric.buildActivity(SendBarrageActivity.class,
                Shadows.shadowOf(reader).getNextStartedActivity()).setup().get();
        assertFalse("nothing is sent yet", send.findViewById(R.id.loading_view).isShown());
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
        assertFalse(detail.findViewById(R.id.error_view).isShown());
        detail.inputMenu.setText("竹子还在滴水");
        ArrayList<View> sendButton = new ArrayList<>();
        detail.inputMenu.findViewsWithText(sendButton, "发送", View.FIND_VIEWS_WITH_TEXT);
        sendButton.get(0).performClick();
        assertTrue(JobTests.await(() -> "1".equals(count.getText().toString())));
        ListView list = detail.findViewById(R.id.listview);
        assertEquals("竹子还在滴水", ((Barrage) list.getAdapter().getItem(0)).content);
        assertEquals("书友小林", ((Barrage) list.getAdapter().getItem(0)).userName);
        assertNotNull("the back shows its picture", ((ImageView) detail.findViewById(R.id.img_back)).getDrawable());
        JobTests.tap(detail.findViewById(R.id.img_back));
        assertTrue("a finger's tap on the back closes the page", detail.isFinishing());
    }

    @Test
    public void loadReplyWithoutDatasKeepsTheList() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("reader@example.com", "123456");
        String paragraph = "我背着包沿着石阶往上走，两旁的竹子还在滴水。";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarrageDetailActivity.class).putExtra("bookId", 1001)
                .putExtra("chapterId", 100101).putExtra("bookName", "山居笔记").putExtra("chapterName", "第一章 回山")
                .putExtra("content", paragraph).putExtra("pmd5", MD5.MD5(paragraph));
        final BarrageDetailActivity detail = Robolectric.buildActivity(BarrageDetailActivity.class, intent).setup().get();
        final TextView count = detail.findViewById(R.id.textView_comment_count);
        assertTrue(JobTests.await(() -> "0".equals(count.getText().toString())));
        detail.inputMenu.setText("竹子还在滴水");
        ArrayList<View> sendButton = new ArrayList<>();
        detail.inputMenu.findViewsWithText(sendButton, "发送", View.FIND_VIEWS_WITH_TEXT);
        sendButton.get(0).performClick();
        assertTrue(JobTests.await(() -> "1".equals(count.getText().toString())));
        // a successful load reply (what 59) that carries no datas array, then the list's next layout
        detail.handleMessage(Message.obtain(null, 59, "{\"result\":true}"));
        ListView list = detail.findViewById(R.id.listview);
        list.requestLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("竹子还在滴水", ((Barrage) list.getAdapter().getItem(0)).content);
        assertEquals("1", count.getText().toString());
    }

    /** a shown view of group, page aside, that lies over the text area, or null */
    private static View coverOf(Rect text, ViewGroup group, View page) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Rect r = new Rect();
            if (child == page || !child.isShown() || !child.getGlobalVisibleRect(r)) {
                continue;
            }
            View cover = child instanceof ViewGroup ? coverOf(text, (ViewGroup) child, page) : Rect.intersects(r, text) ? child : null;
            if (cover != null) {
                return cover;
            }
        }
        return null;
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
