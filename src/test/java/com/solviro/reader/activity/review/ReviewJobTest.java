package com.solviro.reader.activity.review;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: a book's review list shows its reviews with what their readers wrote; a review posted
 * from the editor joins it; a review of a book that does not exist is refused. A chapter without
 * comments shows its empty comment list.
 */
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

        final EditReviewActivity missing = Robolectric.buildActivity(EditReviewActivity.class,
                new Intent(app, EditReviewActivity.class).putExtra("bookId", 0)).setup().get();
        ((EditText) missing.findViewById(R.id.et_review_content)).setText("好书");
        ShadowToast.reset();
        missing.findViewById(R.id.tv_review_send).performClick();
        assertTrue(JobTests.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("作品不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.isFinishing());

        final EditReviewActivity editor = Robolectric.buildActivity(EditReviewActivity.class,
                new Intent(app, EditReviewActivity.class).putExtra("bookId", 1001)).setup().get();
        ((EditText) editor.findViewById(R.id.et_review_content)).setText("文字清淡，耐读");
        editor.findViewById(R.id.tv_review_send).performClick();
        assertTrue(JobTests.await(editor::isFinishing));

        final ReviewListFragment after = timeTab(intent);
        assertTrue(JobTests.await(() -> after.reviewBeanList.size() == 2));
        assertEquals("文字清淡，耐读", after.reviewBeanList.get(0).getContent());
        assertTrue(JobTests.await(() -> {
            TextView summary = after.getView().findViewById(R.id.review_summary);
            return summary.getVisibility() == View.VISIBLE && "文字清淡，耐读".equals(summary.getText().toString());
        }));

        // as the reader's openComment opens a chapter's comments
        final ChapterReviewActivity chapter = Robolectric.buildActivity(ChapterReviewActivity.class, new Intent(app,
                ChapterReviewActivity.class).putExtra("bookId", 1001).putExtra("chapterId", 100101).putExtra("authorId", 501)).setup().get();
        final ArrayList<View> empty = new ArrayList<>();
        assertTrue(JobTests.await(() -> {
            chapter.getWindow().getDecorView().findViewsWithText(empty, app.getString(R.string.reply_is_empty), View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty();
        }));
        // the whole short list in view, as each new layout (a picture loaded, the keyboard) reports it
        chapter.findViewById(R.id.chapter_review_list).requestLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
