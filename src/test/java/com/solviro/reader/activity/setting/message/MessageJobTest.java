package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.SolviRoLoginFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;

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

/** Job 31: the message center lists the user's message kinds; the notification row opens its messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void centerListsKindsAndNotificationsOpen() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((SolviRoLoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fly_solviro_login))
                .login("reader@example.com", "123456");
        assertTrue(JobTests.await(() -> ReaderApplication.getInstance().userIsLogin()));

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final ListView rows = center.findViewById(R.id.listView_message);
        assertTrue(JobTests.await(() -> rows.getAdapter().getCount() == 3));
        rows.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());

        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_list);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(JobTests.await(() -> adapter.getData().size() > 0));
        assertEquals("欢迎来到书城，签到可以领赠币。", ((NotificationBean.ResultBean.ItemsBean) adapter.getData().get(0)).getContent());
        // page 1 is asked for once: a second answer would add its rows again
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getData().size());
    }
}
