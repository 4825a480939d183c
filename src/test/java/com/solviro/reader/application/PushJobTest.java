package com.solviro.reader.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.solviro.reader.activity.ThirdPushActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37: a JPush message becomes a notification; opening it starts home and then the book the
 * payload names. A vendor channel's click (ThirdPushActivity) does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    static final String PAYLOAD = "{\"type\":\"bookPush\",\"bookId\":1003,\"title\":\"星海行更新了\"}";

    /** the book's detail was started last, on top of home */
    static void assertOpens(ShadowApplication app) {
        Intent book = app.getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1003, book.getIntExtra("bookId", 0));
        assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedPushStartsTheNamedBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "第十章已更新").putExtra(JPushInterface.EXTRA_EXTRA, PAYLOAD));
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("星海行更新了", shadowOf(shown).getContentTitle());
        assertEquals("第十章已更新", shadowOf(shown).getContentText());
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertOpens(shadowOf(app));

        Intent vendor = new Intent(app, ThirdPushActivity.class).putExtra("JMessageExtra",
                "{\"rom_type\":4,\"n_title\":\"星海行\",\"n_extras\":" + PAYLOAD + "}");
        ThirdPushActivity click = Robolectric.buildActivity(ThirdPushActivity.class, vendor).setup().get();
        assertOpens(shadowOf(app));
        assertEquals(true, click.isFinishing());
    }
}
