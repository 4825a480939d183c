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
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
 * comments shows its empty comment list. A finger's tap on a reply answers it (回复@…), likes it,
 * and deletes one's own review.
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' real text heights, which keep them in the window
    public void aFingerAnswersLikesAndDeletes() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("13800000002", "654321"); // 书友小周, who wrote the review
        final ReviewListFragment list = timeTab(new Intent(RuntimeEnvironment.getApplication(), ReviewListActivity.class)
                .putExtra("bookId", 1001).putExtra("bookName", "山居笔记"));
        assertTrue(JobTests.await(() -> JobTests.findText(list.getView(), "文字很安静，读着像在山里住了几天。") != null));
        JobTests.tap(JobTests.findText(list.getView(), "文字很安静，读着像在山里住了几天。"));
        assertTrue(JobTests.await(() -> Shadows.shadowOf(list.getActivity()).peekNextStartedActivity() != null)); // a list's click follows the touch
        final ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class,
                Shadows.shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。") != null));

        JobTests.tap(JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。"));
        final EmoticonInputMenu input = detail.findViewById(R.id.emoticon_input_menu);
        assertTrue(JobTests.await(() -> "回复@书友小林：".equals(input.getEditTextString())));
        final View reply = (View) JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。").getParent();
        JobTests.tap(reply.findViewById(R.id.goodLayout));
        assertTrue(JobTests.await(() -> JobTests.findText(reply, "1") != null));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        JobTests.tap(detail.findViewById(R.id.review_delete));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }
}
