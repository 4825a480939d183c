package com.solviro.reader.activity.home.welfare;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** Job 27: the welfare tab loads its sections and the user's sign-in progress; signing needs a login. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        LoginJobTest.prepare();
    }

    private static FragmentActivity show(WelfareFragment welfare) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        return home;
    }

    @Test
    public void loadsSectionsAndSignProgress() throws Exception {
        LoginJobTest.login("reader@example.com", "123456");
        WelfareFragment welfare = new WelfareFragment();
        show(welfare);
        final RecyclerView tabs = welfare.getView().findViewById(R.id.rc_welfare_tab);
        final TextView signed = welfare.getView().findViewById(R.id.tv_signed_days);
        JobTests.await(() -> tabs.getAdapter() != null && "已签到0天".contentEquals(signed.getText()));
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("已签到0天", signed.getText().toString());
    }

    @Test
    public void signingWhenLoggedOutOpensLogin() throws Exception {
        WelfareFragment welfare = new WelfareFragment();
        FragmentActivity home = show(welfare);
        welfare.getView().findViewById(R.id.iv_sign).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
