package com.solviro.reader.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 32: the reader's share dialog hands the book's title, intro and link to the QQ app; the mine
 * tab's invitation shares the text that the server gives for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void qqShareCarriesTheBook() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);

        // opened as the reading history opens a book
        JSONObject book = new JSONObject(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + NetUtil.getBookRelUrl(1001), false)).getJSONObject("book");
        Intent intent = new Intent(app, ReadActivity.class).putExtra("bookId", 1001).putExtra("chapterId", 100101)
                .putExtra("book", BookService.getBook(book)).putExtra("bookName", book.getString("name"));
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        reader.getReadFragment().getView().findViewById(R.id.ch_end_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup panel = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick(); // QQ好友
        assertFalse(dialog.isShowing());

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(qq.packageName, sent.getPackage());
        assertEquals("山居笔记", sent.getStringExtra("title"));
        assertEquals(book.getString("introduce"), sent.getStringExtra("summary"));
        assertEquals(SiteTypeUtil.getShareBaseUrl() + 1001, sent.getStringExtra("targetUrl"));
    }

    @Test
    public void invitationSharesTheServersText() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // the text comes in after the tab opens: the invitation taken before it shares the default
        final String text = "我在读《古文三篇》，快来和我一起读吧，新用户注册即送赠币！";
        final String[] shared = {null};
        assertTrue(JobTests.await(() -> {
            mine.getView().findViewById(R.id.mine_invite).performClick();
            Intent invite = shadowOf(home).getNextStartedActivity();
            shared[0] = invite != null ? invite.getStringExtra("shareIntro") : shared[0];
            return text.equals(shared[0]);
        }));
    }
}
