package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.SolviRoLoginFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

import com.solviro.server.BookServer;

import com.solviro.reader.JobTests;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 31: the message center lists the user's message kinds, each with its latest message; the
 * notification row opens its messages, the reply row the replies to the user's reviews, whose 回复
 * answers the reply in the review's thread, and the answer reaches the one answered as a message;
 * an answer deleted in the thread takes its message with it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' real text heights, which keep the detail's answer in the window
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
        View replyRow = rows.getAdapter().getView(1, null, rows);
        assertEquals("书友小陈 回复了您：第三章快修好了，耐心等等。",
                ((TextView) replyRow.findViewById(R.id.textView_message_center_content)).getText().toString());
        assertFalse(((TextView) replyRow.findViewById(R.id.textView_message_center_time)).getText().toString().isEmpty());
        assertEquals("您反馈的翻页问题已在新版本修复，感谢支持！", ((TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.textView_message_center_content)).getText().toString());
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

        rows.performItemClick(null, 1, 1);
        ReplyNotificationActivity replies = Robolectric.buildActivity(ReplyNotificationActivity.class,
                Shadows.shadowOf(center).getNextStartedActivity()).setup().get();
        final ListView replyList = replies.findViewById(R.id.listView_reply);
        assertTrue(JobTests.await(() -> replyList.getAdapter().getCount() == 3)); // two replies and the footer
        View reply = replyList.getAdapter().getView(0, null, replyList);
        assertEquals("书友小周", ((TextView) reply.findViewById(R.id.msg_reply_name)).getText().toString());
        assertEquals("陋室铭也好，短短几句就写尽了。", ((TextView) reply.findViewById(R.id.msg_reply_content)).getText().toString());
        assertEquals("@书友小林 评论@《古文三篇》: 桃花源记每次读都有新的感觉。",
                ((TextView) reply.findViewById(R.id.msg_reply_summary)).getText().toString());
        assertEquals("2026年12月03日  12:30", ((TextView) reply.findViewById(R.id.msg_reply_time)).getText().toString());
        // 回复 answers the reply that the message is about; the answer joins the review's thread
        answerAndOpen(replies, "刘禹锡写得真好", "回复@书友小周：刘禹锡写得真好");
        // a second answer, deleted in the review's thread, takes its message with it
        ReviewDetailActivity thread = answerAndOpen(replies, "再读一遍", "回复@书友小周：再读一遍");
        ListView threadList = thread.findViewById(R.id.replyList);
        threadList.scrollListBy(threadList.getHeight() / 3); // a finger's drag brings the answer's 删除 into the window
        ShadowLooper.idleMainLooper();
        JobTests.tap(((View) JobTests.findText(thread.getWindow().getDecorView(), "回复@书友小周：再读一遍").getParent()).findViewById(R.id.reply_delete));
        JobTests.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(JobTests.await(() -> JobTests.findText(thread.getWindow().getDecorView(), "回复@书友小周：再读一遍") == null
                && JobTests.findText(thread.getWindow().getDecorView(), "回复@书友小周：刘禹锡写得真好") != null));

        // the answer reaches 书友小周: her 消息 counts it (the deleted one no more), 评论与回复 lists it and opens the review, and her 回复 reaches 书友小林
        ReaderApplication.getInstance().logout();
        LoginJobTest.login("13800000002", "654321");
        HomeActivity home = JobTests.home();
        JobTests.tap(((TabView) home.findViewById(R.id.tab_layout)).getItem(3));
        assertTrue(JobTests.await(() -> home.findViewById(R.id.imageView_mine_dote_message).isShown()));
        JobTests.tap(home.findViewById(R.id.mine_message));
        final MessageCenterActivity hers = Robolectric.buildActivity(MessageCenterActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView kinds = hers.findViewById(R.id.listView_message);
        assertTrue(JobTests.await(() -> kinds.getChildCount() == 3));
        assertEquals("1", ((TextView) kinds.getChildAt(1).findViewById(R.id.textView_message_center_num)).getText().toString());
        JobTests.tap(kinds.getChildAt(1));
        assertTrue(JobTests.await(() -> Shadows.shadowOf(hers).peekNextStartedActivity() != null));
        ReplyNotificationActivity answers = Robolectric.buildActivity(ReplyNotificationActivity.class, Shadows.shadowOf(hers).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(answers.findViewById(R.id.listView_reply), "回复@书友小周：刘禹锡写得真好") != null));
        answerAndOpen(answers, "是啊", "回复@书友小林：是啊");
        ReaderApplication.getInstance().logout();
        LoginJobTest.login("reader@example.com", "123456");
        final ListView mine = Robolectric.buildActivity(ReplyNotificationActivity.class, answers.getIntent()).setup().get().findViewById(R.id.listView_reply);
        assertTrue(JobTests.await(() -> mine.getAdapter().getCount() == 4)); // three replies and the footer
    }

    /** the first message's 回复 → 发送 gives 回复成功; a tap on the row then opens its review, which lists the answer */
    private static ReviewDetailActivity answerAndOpen(ReplyNotificationActivity screen, String text, String listed) throws Exception {
        ListView list = screen.findViewById(R.id.listView_reply);
        JobTests.tap(list.getChildAt(0).findViewById(R.id.msg_reply_button));
        EmoticonInputMenu input = screen.findViewById(R.id.emoticon_input_menu);
        input.setText(input.getEditTextString() + text);
        ShadowToast.reset();
        JobTests.tap(JobTests.findText(screen.getWindow().getDecorView(), "发送"));
        assertTrue(JobTests.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(screen.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        JobTests.tap(list.getChildAt(0));
        assertTrue(JobTests.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null)); // a list's click follows the touch
        ReviewDetailActivity detail = Robolectric.buildActivity(ReviewDetailActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(detail.getWindow().getDecorView(), listed) != null));
        return detail;
    }
}
