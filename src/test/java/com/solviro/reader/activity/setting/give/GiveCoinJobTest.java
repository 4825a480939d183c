package com.solviro.reader.activity.setting.give;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.putForward.PutForwardActivity;
import com.solviro.reader.activity.putForward.RorwardRecActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.server.BookServer;

import org.junit.Before;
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
import static org.junit.Assert.assertTrue;

/** Job 25: a command gives coins once, listed as a grant; a withdrawal takes cash, is recorded, and more than the cash is refused. */
@RunWith(RobolectricTestRunner.class)
public class GiveCoinJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void login() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
    }

    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void commandGivesCoinsOnce() throws Exception {
        GiveCoinActivity screen = Robolectric.buildActivity(GiveCoinActivity.class).setup().get();
        final BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(screen.findViewById(R.id.tv_zengbi_change));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input_command)).setText("山居读书");
            JobTests.tap(input.findViewById(R.id.tv_btn_done));
            JobTests.await(() -> ShadowDialog.getLatestDialog() != input || ShadowToast.getLatestToast() != null);
        }
        assertEquals("该口令已兑换过", ShadowToast.getTextOfLatestToast());
        assertTrue(JobTests.await(() -> rows.getData().size() == 1));
        assertEquals(20, ((GiveCoinBean.ResultBean.RfBean.ItemsBean) rows.getData().get(0)).getAmount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the window's layout measures real text
    public void withdrawIsRecordedAndRefusedBeyondTheCash() throws Exception {
        PutForwardActivity screen = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        final TextView cash = screen.findViewById(R.id.tv_balance);
        assertTrue(JobTests.await(() -> "10".contentEquals(cash.getText())));
        // the cash, the 黑豆 and the buttons show whole within the window
        for (int id : new int[]{R.id.tv_balance, R.id.tv_beans, R.id.ll_change, R.id.tv_change, R.id.tv_forward, R.id.tv_forward_now, R.id.tv_shop}) {
            Rect shown = new Rect();
            View v = screen.findViewById(id);
            assertTrue(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
        }
        ((EditText) screen.findViewById(R.id.et_ali_account)).setText("reader@example.com");
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("林溪");
        click(screen.findViewById(R.id.tv_forward_now));
        JobTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertTrue(JobTests.await(() -> "0".contentEquals(cash.getText())));
        // the 150 黑豆 make 1 元
        JobTests.tap(screen.findViewById(R.id.ll_change));
        JobTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertTrue(JobTests.await(() -> "1".contentEquals(cash.getText())));
        ShadowToast.reset();
        click(screen.findViewById(R.id.tv_forward_now));
        assertEquals("当前余额未达到标准", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.tv_forward));
        RorwardRecActivity records = Robolectric.buildActivity(RorwardRecActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        final BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.rv_list)).getAdapter();
        assertTrue(JobTests.await(() -> rows.getData().size() == 1));
    }
}
