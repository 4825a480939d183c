package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 36: the privacy row of the settings opens the web screen, which loads the privacy page with
 * its text; a book link on a page (the lottery's) opens the book; an unknown page is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void privacyRowLoadsThePage() throws Exception {
        JobTests.agreePrivacy();

        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView list = config.getListView();
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent next = Shadows.shadowOf(config).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());

        LotteryActivity web = Robolectric.buildActivity(LotteryActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        WebView view = web.findViewById(R.id.web_view);
        String loaded = Shadows.shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(Constants.ANDROID_URL_PRIVACY));
        assertTrue(HttpUtils.doGet(loaded, false).contains("未经你的同意，我们不会向第三方提供你的个人信息。"));

        ActivityUtils.goFestivalActivity(config, 0);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, Shadows.shadowOf(config).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = lottery.findViewById(R.id.web_view);
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">《星海行》</a>").matcher(HttpUtils.doGet(Shadows.shadowOf(page).getLastLoadedUrl(), false));
        assertTrue(link.find());
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        Intent book = Shadows.shadowOf(lottery).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1003, book.getIntExtra("bookId", 0));

        HttpURLConnection unknown = (HttpURLConnection) new URL(Constants.SERVER_URL + "/h5/nothing").openConnection();
        assertEquals(404, unknown.getResponseCode());
    }
}
