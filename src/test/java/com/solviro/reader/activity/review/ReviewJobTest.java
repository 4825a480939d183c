package com.solviro.reader.activity.review;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 16: a book's review list shows its reviews; a review posted from the editor joins it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    static ReviewListFragment timeTab(Intent intent) {
        ReviewListActivity screen = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ("time".equals(f.getArguments().getString("showType"))) {
                return (ReviewListFragment) f;
            }
        }
        throw new AssertionError("no time tab");
    }

    @Test
    public void listShowsReviewsAndPostingAddsOne() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReviewListActivity.class).putExtra("bookId", 1001).putExtra("bookName", "山居笔记");

        final ReviewListFragment before = timeTab(intent);
        assertTrue(JobTests.await(() -> before.reviewBeanList.size() == 1));

        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((SolviRoLoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fly_solviro_login))
                .login("reader@example.com", "123456");
        assertTrue(JobTests.await(() -> ReaderApplication.getInstance().userIsLogin()));

        final EditReviewActivity editor = Robolectric.buildActivity(EditReviewActivity.class,
                new Intent(app, EditReviewActivity.class).putExtra("bookId", 1001)).setup().get();
        ((EditText) editor.findViewById(R.id.et_review_content)).setText("文字清淡，耐读");
        editor.findViewById(R.id.tv_review_send).performClick();
        assertTrue(JobTests.await(editor::isFinishing));

        final ReviewListFragment after = timeTab(intent);
        assertTrue(JobTests.await(() -> after.reviewBeanList.size() == 2));
        assertEquals("文字清淡，耐读", after.reviewBeanList.get(0).getContent());
    }
}
