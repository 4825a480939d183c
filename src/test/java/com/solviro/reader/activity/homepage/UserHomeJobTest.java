package com.solviro.reader.activity.homepage;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 30: a user's home page shows that user, fetched from the server; its medal link opens the
 * fans wall.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void homePageShowsTheUser() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = new Intent(app, UserHomePageActivity.class).putExtra("userId", 10002);
        UserHomePageActivity home = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        TextView name = home.findViewById(R.id.mine_user_name);
        for (int i = 0; i < 60 && !"书友小周".contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("书友小周", name.getText().toString());

        home.findViewById(R.id.tv_more_medal).performClick();
        FansWallActivity wall = Robolectric.buildActivity(FansWallActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView cells = wall.findViewById(R.id.rv_list);
        assertTrue(JobTests.await(() -> cells.getChildCount() > 0));
    }
}
