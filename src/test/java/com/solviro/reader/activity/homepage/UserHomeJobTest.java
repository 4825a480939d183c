package com.solviro.reader.activity.homepage;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;

import com.solviro.reader.activity.homepage.bookshelf.BookShelfBean;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.json.JSONObject;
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
 * Job 30: a user's home page shows that user, fetched from the server; one's own page shows the
 * follow counts, the shelf and the reviews, and opens the full shelf, reviews, fans and fan medals.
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
    }

    /** the screen that a tap on the page starts, set up */
    private static FragmentActivity open(FragmentActivity from, View tapped) throws Exception {
        tapped.performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
    }

    private static BaseQuickAdapter<?, ?> list(FragmentActivity screen, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    @Test
    public void ownPageShowsCountsShelfAndReviewsAndOpensTheirLists() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        // as the mine tab's header opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity.class)
                .putExtra("userId", ReaderApplication.getInstance().getMyUserId());
        final UserHomePageActivity home = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup().get();
        final View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(JobTests.await(() -> "(4)".contentEquals(((TextView) page.findViewById(R.id.tv_comment_num)).getText())
                && "(1)".contentEquals(((TextView) page.findViewById(R.id.tv_shelf_num)).getText())));
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_care)).getText().toString());
        RecyclerView shelf = page.findViewById(R.id.rv_bookshelf);
        assertEquals("古文三篇", ((UserHomePageBean.ReadingRFBean.ItemsBeanX) ((BaseQuickAdapter<?, ?>) shelf.getAdapter()).getData().get(0)).getTitle());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_medal)).getAdapter().getItemCount());

        final FragmentActivity books = open(home, page.findViewById(R.id.tv_more_shelf));
        assertTrue(JobTests.await(() -> list(books, R.id.rv_list).getData().size() == 1));
        assertEquals("古文三篇", ((BookShelfBean.DataBean) list(books, R.id.rv_list).getData().get(0)).getName());
        assertTrue("the shelf list has room", books.findViewById(R.id.rv_list).getHeight() > 0);

        // the page previews three reviews; "more" lists all four, newest first
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_more_comment).getVisibility());
        final FragmentActivity reviews = open(home, page.findViewById(R.id.tv_more_comment));
        assertTrue(JobTests.await(() -> list(reviews, R.id.recycler_view).getData().size() == 4));
        assertEquals("爱莲说最后一句，值得反复读。", ((CommentBean.ItemsBean) list(reviews, R.id.recycler_view).getData().get(0)).getName());
        assertEquals("古文三篇", ((CommentBean.ItemsBean) list(reviews, R.id.recycler_view).getData().get(0)).getBookName());

        final FragmentActivity fans = open(home, page.findViewById(R.id.ll_fans));
        Fragment fansTab = fans.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : fans.getSupportFragmentManager().getFragments()) {
            fansTab = f.getArguments().getInt("currentPosition") == 1 ? f : fansTab;
        }
        RecyclerView fanList = fansTab.getView().findViewById(R.id.recycler_view);
        final BaseQuickAdapter<?, ?> fanRows = (BaseQuickAdapter<?, ?>) fanList.getAdapter();
        assertTrue(JobTests.await(() -> fanRows.getData().size() == 2));
        assertTrue("the fan list has room under the tabs", fanList.getHeight() > 0);
        JSONObject fan = (JSONObject) fanRows.getData().get(0);
        assertEquals("书友小周", fan.getJSONObject("userVO").getString("name"));
        assertTrue("the reader follows this fan back", fan.getBoolean("concern"));

        final FragmentActivity wall = open(home, page.findViewById(R.id.tv_more_medal));
        final TextView medals = wall.findViewById(R.id.tv_num);
        assertTrue(JobTests.await(() -> "已累计获得1枚".contentEquals(medals.getText())));
        // the medal cells are bound (their layout params are the RelativeLayout's)
        RecyclerView cells = wall.findViewById(R.id.rv_list);
        assertTrue(JobTests.await(() -> cells.getChildCount() > 0));
    }
}
