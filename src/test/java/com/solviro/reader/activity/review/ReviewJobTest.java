package com.solviro.reader.activity.review;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.SolviRoLoginFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ReviewListBean;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: a book's review list shows its reviews with what their readers wrote; a review posted
 * from the editor joins it; a review of a book that does not exist is refused. A chapter without
 * comments shows its empty comment list, and a comment posted there keeps its like until its writer
 * deletes it. A finger's tap on a review's like in the list or the detail, and on a reply's, is
 * kept by the server; the list's row shows it, a second tap takes it back, and a like that fails
 * ends its loading view; a tap on a reply answers it (回复@…) under the review, and deletes one's own
 * review. The 精华 tab lists the most liked first; a row of the 回复 tab, a chapter with comments
 * written by its latest commenter, opens them, and an answer sent there is kept; the row's 删除 takes
 * its writer's latest comment there, and the chapter leaves the tab once none is left; a chapter that
 * the server does not have refuses one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    static ReviewListFragment timeTab(Intent intent) {
        return tab(Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get(), "time");
    }

    static ReviewListFragment tab(ReviewListActivity screen, String showType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (showType.equals(f.getArguments().getString("showType"))) {
                return (ReviewListFragment) f;
            }
        }
        throw new AssertionError("no " + showType + " tab");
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
        // 精华 lists the most liked first
        final ReviewListActivity screen = (ReviewListActivity) after.getActivity();
        JobTests.tap(JobTests.findText(screen.getWindow().getDecorView(), "精华"));
        final ReviewListFragment best = tab(screen, "best");
        assertTrue(JobTests.await(() -> best.reviewBeanList.size() == 2));
        assertEquals("文字很安静，读着像在山里住了几天。", best.reviewBeanList.get(0).getContent());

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

        // a comment posted there keeps its like; its writer deletes it, from the screen and the server
        ((EmoticonInputMenu) chapter.findViewById(R.id.emoticon_input_menu)).setText("竹林那段最好");
        JobTests.tap(JobTests.findText(chapter.getWindow().getDecorView(), "发送"));
        // in the list: the input holds the same words until the send clears it
        final View comments = chapter.findViewById(R.id.chapter_review_list);
        assertTrue(JobTests.await(() -> JobTests.findText(comments, "竹林那段最好") != null));
        JobTests.tap(((View) JobTests.findText(comments, "竹林那段最好").getParent()).findViewById(R.id.goodLayout));
        final ChapterReviewActivity again = Robolectric.buildActivity(ChapterReviewActivity.class, chapter.getIntent()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(again.getWindow().getDecorView(), "竹林那段最好") != null));
        final View comment = (View) JobTests.findText(again.getWindow().getDecorView(), "竹林那段最好").getParent();
        assertEquals("1", ((TextView) comment.findViewById(R.id.goodCount)).getText().toString());
        JobTests.tap(comment.findViewById(R.id.chapter_review_delete));
        JobTests.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(JobTests.await(() -> JobTests.findText(again.getWindow().getDecorView(), "竹林那段最好") == null));
        final ChapterReviewActivity emptied = Robolectric.buildActivity(ChapterReviewActivity.class, chapter.getIntent()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(emptied.getWindow().getDecorView(), app.getString(R.string.reply_is_empty)) != null));
        // a chapter that the server does not have, as a push (chapterReplyPush) names it, refuses a comment
        final ChapterReviewActivity unknown = Robolectric.buildActivity(ChapterReviewActivity.class,
                new Intent(app, ChapterReviewActivity.class).putExtra("chapterId", 9)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EmoticonInputMenu) unknown.findViewById(R.id.emoticon_input_menu)).setText("好");
        ShadowToast.reset();
        JobTests.tap(JobTests.findText(unknown.getWindow().getDecorView(), "发送"));
        assertTrue(JobTests.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("章节不存在", ShadowToast.getTextOfLatestToast());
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
        // the list's like is kept: the detail shows 4, the review's 3 likes and hers
        JobTests.tap(((View) JobTests.findText(list.getView(), "文字很安静，读着像在山里住了几天。").getParent()).findViewById(R.id.goodLayout));
        JobTests.tap(JobTests.findText(list.getView(), "文字很安静，读着像在山里住了几天。"));
        assertTrue(JobTests.await(() -> Shadows.shadowOf(list.getActivity()).peekNextStartedActivity() != null)); // a list's click follows the touch
        final Intent open = Shadows.shadowOf(list.getActivity()).getNextStartedActivity();
        final ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class, open).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。") != null));
        assertEquals("4", ((TextView) detail.findViewById(R.id.goodCount)).getText().toString());
        // the detail takes her like back, and its reload from the server shows 3
        JobTests.tap(detail.findViewById(R.id.goodLayout));
        assertTrue(JobTests.await(() -> detail.findViewById(R.id.goodCount) != null
                && "3".contentEquals(((TextView) detail.findViewById(R.id.goodCount)).getText())));

        JobTests.tap(JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。"));
        final EmoticonInputMenu input = detail.findViewById(R.id.emoticon_input_menu);
        assertTrue(JobTests.await(() -> "回复@书友小林：".equals(input.getEditTextString())));
        final View reply = (View) JobTests.findText(detail.replyListView, "同感，第三章的雨写得好。").getParent();
        JobTests.tap(reply.findViewById(R.id.goodLayout));
        assertTrue(JobTests.await(() -> JobTests.findText(reply, "1") != null));
        final ReviewDetailActivity again = Robolectric.buildActivity(ReviewDetailActivity.class, open).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(again.replyListView, "同感，第三章的雨写得好。") != null));
        assertTrue("the reply keeps its like", JobTests.findText((View) JobTests.findText(again.replyListView, "同感，第三章的雨写得好。").getParent(), "1") != null);
        // the answer to the reply joins the review
        input.setText(input.getEditTextString() + "雨夜读最好");
        JobTests.tap(JobTests.findText(detail.getWindow().getDecorView(), "发送"));
        assertTrue(JobTests.await(() -> JobTests.findText(detail.replyListView, "回复@书友小林：雨夜读最好") != null));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        JobTests.tap(detail.findViewById(R.id.review_delete));
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        // 回复 lists the chapters that have comments; a row opens the chapter's comments, which keep an answer
        final ReviewListActivity screen = (ReviewListActivity) list.getActivity();
        final ViewPager pager = screen.findViewById(R.id.reviewList);
        JobTests.tap(JobTests.findText(screen.getWindow().getDecorView(), "回复"));
        assertTrue(JobTests.await(() -> {
            pager.computeScroll(); // as a drawn frame moves the pager to the tab's page
            return pager.getScrollX() == 2 * pager.getWidth() && JobTests.findText(tab(screen, "reply").getView(), "第四章 萤火") != null;
        }));
        // a row's writer is its chapter's latest commenter, whose name opens her home page
        JobTests.tap(JobTests.findText(tab(screen, "reply").getView(), "书友小周"));
        assertEquals(10002, Shadows.shadowOf(screen).getNextStartedActivity().getIntExtra("userId", 0));
        JobTests.tap(JobTests.findText(tab(screen, "reply").getView(), "第四章 萤火"));
        assertTrue(JobTests.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null));
        final Intent chapter = Shadows.shadowOf(screen).getNextStartedActivity();
        final ReviewDetailActivity thread = Robolectric.buildActivity(ReviewDetailActivity.class, chapter).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(thread.replyListView, "萤火虫装进玻璃瓶，我小时候也这样做过。") != null));
        ((EmoticonInputMenu) thread.findViewById(R.id.emoticon_input_menu)).setText("萤火那段真美");
        JobTests.tap(JobTests.findText(thread.getWindow().getDecorView(), "发送"));
        assertTrue(JobTests.await(() -> JobTests.findText(thread.replyListView, "萤火那段真美") != null));
        final ReviewDetailActivity kept = Robolectric.buildActivity(ReviewDetailActivity.class, chapter).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(kept.replyListView, "萤火那段真美") != null));

        // the row's 删除 takes its writer's latest comment on the chapter; once none is left the chapter leaves the tab
        final ReviewListFragment replies = tab(screen, "reply");
        deleteRow(replies, "第四章 萤火");
        final ReviewDetailActivity left = Robolectric.buildActivity(ReviewDetailActivity.class, chapter).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(left.replyListView, "萤火虫装进玻璃瓶，我小时候也这样做过。") != null
                && JobTests.findText(left.replyListView, "萤火那段真美") == null));
        deleteRow(replies, "第四章 萤火");
        assertNull(JobTests.findText(replies.getView(), "第四章 萤火"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' real text heights, which keep them in the window
    public void aLikeInTheListShowsAndTogglesAndAFailedOneEndsItsLoading() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("13800000002", "654321"); // 书友小周
        final ReviewListFragment list = timeTab(new Intent(RuntimeEnvironment.getApplication(), ReviewListActivity.class)
                .putExtra("bookId", 1001).putExtra("bookName", "山居笔记"));
        final String review = "文字很安静，读着像在山里住了几天。";
        assertTrue(JobTests.await(() -> JobTests.findText(list.getView(), review) != null));
        // the row shows the server's count and her like; the next tap takes it back
        for (String count : new String[] {"4", "3"}) {
            JobTests.tap(((View) JobTests.findText(list.getView(), review).getParent()).findViewById(R.id.goodLayout));
            assertTrue(count, JobTests.await(() -> JobTests.findText((View) JobTests.findText(list.getView(), review).getParent(), count) != null));
        }
        assertFalse(((CheckBox) ((View) JobTests.findText(list.getView(), review).getParent()).findViewById(R.id.goodImg)).isChecked());
        // a like that cannot reach the server ends its loading view
        final View loading = list.getView().findViewById(R.id.loading_view);
        BookServer.stop();
        try {
            JobTests.tap(((View) JobTests.findText(list.getView(), review).getParent()).findViewById(R.id.goodLayout));
            assertTrue(JobTests.await(() -> loading.getVisibility() != View.VISIBLE));
        } finally {
            BookServer.ensureStarted();
        }
    }

    // after an answer to another reader's comment, the next comment goes to the chapter again
    @Test
    public void aChapterCommentAfterAnAnswerIsKept() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("13800000002", "654321"); // 书友小周
        final ChapterReviewActivity chapter = Robolectric.buildActivity(ChapterReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChapterReviewActivity.class).putExtra("bookId", 1001).putExtra("chapterId", 100103).putExtra("authorId", 501)).setup().get();
        final View comments = chapter.findViewById(R.id.chapter_review_list);
        assertTrue(JobTests.await(() -> JobTests.findText(comments, "雨点打在瓦上那句，读着就听见了雨声。") != null));
        JobTests.tap(JobTests.findText(comments, "雨点打在瓦上那句，读着就听见了雨声。"));
        final EmoticonInputMenu input = chapter.findViewById(R.id.emoticon_input_menu);
        assertTrue(JobTests.await(() -> "回复@书友小林：".equals(input.getEditTextString())));
        final View send = JobTests.findText(chapter.getWindow().getDecorView(), "发送");
        for (String sent : new String[]{"回复@书友小林：我也听见了", "这一章读了两遍"}) {
            input.setText(sent);
            ShadowToast.reset();
            JobTests.tap(send);
            assertTrue(JobTests.await(() -> ShadowToast.getLatestToast() != null));
            assertEquals(sent, "回复成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** a finger's 删除 → 确定 on the list's row of that title; returns once the list has reloaded */
    private static void deleteRow(final ReviewListFragment list, String title) throws Exception {
        final ReviewListBean stale = list.reviewBeanList.get(0);
        JobTests.tap(((View) JobTests.findText(list.getView(), title).getParent()).findViewById(R.id.review_delete));
        JobTests.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(JobTests.await(() -> !list.reviewBeanList.contains(stale)));
    }
}
