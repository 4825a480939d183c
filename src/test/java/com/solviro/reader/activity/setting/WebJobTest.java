package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.lottery.LotteryActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 36: the privacy row of the settings opens the web screen, which loads the privacy page. */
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
    }
}
