package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 29: the author tasks list, a task's detail opened from its row, and the diamond ticket rank. */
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
        // the head row and the three tasks
        assertTrue(JobTests.await(() -> list.getData().size() == 4));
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
    }
}
