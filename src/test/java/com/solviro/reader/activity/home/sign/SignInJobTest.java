package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: the sign-in screen signs once a day for 10 黑豆, which the mine tab counts, and a second
 * sign-in that day is refused; the calendar marks the signed day; a sign gift that the signed days
 * reach is claimed once; the remind switch is kept; the screen lists book lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void signsOnceADay() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        final SignIndexActivity screen = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        final TextView state = screen.findViewById(R.id.tv_sign_now);
        JobTests.await(() -> "立即签到".contentEquals(state.getText()));
        assertEquals("立即签到", state.getText().toString());

        assertTrue("the sign button holds its words", screen.findViewById(R.id.ll_sign).getWidth() >= state.getWidth() && state.getWidth() > 0);
        screen.findViewById(R.id.ll_sign).performClick();
        JobTests.await(() -> "签到日历".contentEquals(state.getText()));
        assertEquals("签到日历", state.getText().toString());
        assertNotNull(JobTests.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "黑豆 +10"));
        assertEquals("book lists", 2, ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_selected_books)).getAdapter()).getData().size());

        ShadowToast.reset();
        GetSignInfoPresenter again = new GetSignInfoPresenter();
        again.attachView(screen);
        again.clickSign();
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_sign).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment calendar = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SignCalenderDialog");
        GridView days = calendar.getView().findViewById(R.id.calender_grid);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        boolean marked = false;
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            marked |= (today + "\n已签").equals(days.getAdapter().getItem(i));
        }
        assertTrue(marked);
        calendar.dismiss();

        // one signed day reaches the first gift: claimed once, listed as claimed
        screen.findViewById(R.id.tv_receive).performClick();
        assertTrue(JobTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        again.receiveGift("1");
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该礼包已领取过", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_gift_more).performClick();
        Intent more = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        SignGiftsActivity gifts = Robolectric.buildActivity(SignGiftsActivity.class, more).setup().get();
        final BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) gifts.findViewById(R.id.sign_gifts_list)).getAdapter();
        assertEquals(-1, ((com.solviro.reader.mvp.entry.GetSignInfoData.ResultBean.AllAwardBean) rows.getData().get(0)).getObtain());
        assertEquals(0, ((com.solviro.reader.mvp.entry.GetSignInfoData.ResultBean.AllAwardBean) rows.getData().get(1)).getObtain());
        // 已领取 and 未领取 stand on light grey and light orange: their words are not white
        RecyclerView giftRows = gifts.findViewById(R.id.sign_gifts_list);
        assertTrue(giftRows.getChildCount() > 1);
        for (int i = 0; i < giftRows.getChildCount(); i++) {
            assertNotEquals(Color.WHITE, ((TextView) giftRows.getChildAt(i).findViewById(R.id.gift_receive)).getCurrentTextColor());
        }

        final CompoundButton remind = screen.findViewById(R.id.sign_remind_button);
        screen.findViewById(R.id.click_remind_btn).performClick();
        assertTrue(JobTests.await(remind::isChecked));
        SignIndexActivity reopened = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        final CompoundButton kept = reopened.findViewById(R.id.sign_remind_button);
        assertTrue(JobTests.await(kept::isChecked));
        // the back shows its picture, and a finger's tap on it closes the screen rather than signing in
        assertNotNull(((ImageView) reopened.findViewById(R.id.img_back)).getDrawable());
        JobTests.tap(reopened.findViewById(R.id.img_back));
        assertTrue(reopened.isFinishing());

        // the award's 黑豆 are the user's: the mine tab counts them
        HomeActivity home = JobTests.home();
        ((TabView) home.findViewById(R.id.tab_layout)).getItem(3).performClick();
        assertTrue(JobTests.await(() -> home.findViewById(R.id.hy_hei_dou) != null && "160".contentEquals(((TextView) home.findViewById(R.id.hy_hei_dou)).getText())));
    }
}
