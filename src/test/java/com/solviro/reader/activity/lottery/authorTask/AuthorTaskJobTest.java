package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.donate.DonateJobTest;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 29: the author tasks list, a task's detail opened from its row, and the diamond ticket rank
 * with more than its top three; votes that finish a task give its scratch card, whose prize the
 * card centre pays once.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorTaskJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void tasksDetailAndRankShow() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        AuthorTaskActivityNew tasks = Robolectric.buildActivity(AuthorTaskActivityNew.class).setup().get();
        final BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) tasks.findViewById(R.id.author_task_recycler)).getAdapter();
        // the head row and the five tasks
        assertTrue(JobTests.await(() -> list.getData().size() == 6));
        assertTrue("the head's rank pages show", tasks.findViewById(R.id.slider).getHeight() > 100);
        ArrayList<View> backs = new ArrayList<>();
        tasks.getWindow().getDecorView().findViewsWithText(backs, "返回", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one toolbar", 1, backs.size());
        // 古文三篇 (任务奖池：300岩币) lies on the reader's shelf, and its row offers no 加入书架 beside it
        View onShelf = JobTests.row((RecyclerView) tasks.findViewById(R.id.author_task_recycler), "任务奖池：300岩币");
        assertTrue(JobTests.findText(onShelf, "已加入书架") != null);
        assertNull(JobTests.findText(onShelf, "加入书架"));
        AuthorTaskResult.DataBean.ItemsBean task = (AuthorTaskResult.DataBean.ItemsBean) list.getData().get(1);
        // what the row's "前往完成" button hands its listener
        ((AuthorTaskFragment) tasks.getSupportFragmentManager().findFragmentById(R.id.fragment_history))
                .onTaskExcuteClick(task.getStatus2() != 1, task.getBook().getMissionId(), task.getBookId());
        Intent next = Shadows.shadowOf(tasks).getNextStartedActivity();
        AuthorTaskDetailActivity detail = Robolectric.buildActivity(AuthorTaskDetailActivity.class, next).setup().get();
        final TextView name = detail.findViewById(R.id.book_name);
        assertTrue(JobTests.await(() -> "山居笔记".contentEquals(name.getText())));

        Intent byRank = new Intent(RuntimeEnvironment.getApplication(), AuthorTaskRankActivity.class).putExtra(IntentKey.AUTHOR_RANK_TYPE, 2);
        AuthorTaskRankActivity rank = Robolectric.buildActivity(AuthorTaskRankActivity.class, byRank).setup().get();
        final AuthorTaskRankAdapter top = (AuthorTaskRankAdapter) ((RecyclerView) rank.findViewById(R.id.author_task_recycler)).getAdapter();
        assertTrue(JobTests.await(() -> top.getHeadList().size() == 3));
        assertEquals("古文三篇", top.getHeadList().get(0).getBookName());
        // the row of the top three, then the fourth and the fifth book
        assertEquals(3, top.getData().size());
        assertEquals(1001, top.getData().get(0).getViewType());
    }

    @Test
    public void finishedTaskGivesACardScratchedOnce() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        // 山居笔记's task: five recommendation tickets
        BookDetailActivity page = DonateJobTest.detail(1001);
        for (int i = 0; i < 5; i++) {
            assertEquals("投票成功", LoginJobTest.toastOf(page.findViewById(com.oblaren.reader.R.id.support_1)));
        }
        CardActivity cards = Robolectric.buildActivity(CardActivity.class).setup().get();
        final RecyclerView list = ((ViewPager) cards.findViewById(R.id.viewPager_card)).getChildAt(0).findViewById(R.id.card_recycler);
        assertTrue(JobTests.await(() -> list.getChildCount() > 0
                && "刮刮卡".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.card_item_title)).getText())));
        list.getChildAt(0).findViewById(R.id.card_item_use).performClick();
        // scratched across, the layer goes and the prize shows
        final View layer = cards.findViewById(R.id.card_guaguaka);
        assertTrue(JobTests.await(() -> layer.getHeight() > 0));
        for (int y = 0; y < layer.getHeight(); y += 8) {
            layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, layer.getWidth(), y, 0));
            layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, layer.getWidth(), y, 0));
        }
        assertTrue(JobTests.await(() -> layer.getVisibility() != View.VISIBLE));
        final TextView prize = cards.findViewById(R.id.card_result_number);
        assertTrue(JobTests.await(() -> "20 岩币".contentEquals(prize.getText())));
        assertTrue(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/user/info", false).contains("\"money\":320"));

        cards.findViewById(R.id.card_close).performClick();
        org.robolectric.shadows.ShadowToast.reset();
        cards.clickCardUse(1, Integer.parseInt(String.valueOf(((org.json.JSONObject) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).get("id"))), 0);
        assertTrue(JobTests.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        assertEquals("您的刮刮卡已经消耗，获奖情况请在个人中心查看", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
