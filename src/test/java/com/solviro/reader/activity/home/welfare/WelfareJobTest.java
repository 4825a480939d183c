package com.solviro.reader.activity.home.welfare;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.BookStoreJobTest;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 27: the welfare tab loads its sections, the bales and the user's sign-in progress; signing
 * needs a login; a gift code of the data redeems once, another is refused. After 签到's award the
 * novice read task's 立即阅读 opens its book at the first chapter. The welfare list's head row
 * takes the notice layout and its tab row the tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        LoginJobTest.prepare();
    }

    private static FragmentActivity show(WelfareFragment welfare) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        return home;
    }

    @Test
    public void loadsSectionsAndSignProgress() throws Exception {
        LoginJobTest.login("reader@example.com", "123456");
        WelfareFragment welfare = new WelfareFragment();
        show(welfare);
        final RecyclerView tabs = welfare.getView().findViewById(R.id.rc_welfare_tab);
        final TextView signed = welfare.getView().findViewById(R.id.tv_signed_days);
        JobTests.await(() -> tabs.getAdapter() != null && "已签到0天".contentEquals(signed.getText()));
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("已签到0天", signed.getText().toString());
        RecyclerView bales = welfare.getView().findViewById(R.id.rc_meal);
        assertEquals(2, bales.getAdapter().getItemCount());
    }

    @Test
    public void signedDayGiftClaimedByTouch() throws Exception {
        LoginJobTest.login("reader@example.com", "123456");
        HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/sign", new HashMap<>());
        WelfareFragment welfare = new WelfareFragment();
        show(welfare);
        final TextView receive = welfare.getView().findViewById(R.id.tv_receive);
        JobTests.await(() -> "可领取".contentEquals(receive.getText()));
        // 可领取 stands on orange: its words are not orange too
        assertNotEquals(0xFFFF7A2E, receive.getCurrentTextColor());
        JobTests.tap(receive);
        assertTrue(JobTests.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
    }

    @Test
    public void welfareListRowsTakeTheirTypesLayout() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        home.setContentView(list);
        list.setAdapter(new WelfareAdapter(Arrays.asList(new WelfareItemEntity(WelfareItemEntity.ITEM_HEAD),
                new WelfareItemEntity(WelfareItemEntity.ITEM_TAB))));
        ShadowLooper.idleMainLooper();
        // the head row is the notice, the tab row has its name
        assertNull(list.getChildAt(0).findViewById(R.id.tv_tab_name));
        assertNotNull(list.getChildAt(1).findViewById(R.id.tv_tab_name));
    }

    @Test
    public void giftCodeRedeemsOnce() throws Exception {
        LoginJobTest.login("reader@example.com", "123456");
        WelfareFragment welfare = new WelfareFragment();
        FragmentActivity home = show(welfare);
        final RecyclerView tabs = welfare.getView().findViewById(R.id.rc_welfare_tab);
        JobTests.await(() -> tabs.getAdapter() != null && tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        GiftExchangeActivity gifts = Robolectric.buildActivity(GiftExchangeActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        EditText code = gifts.findViewById(R.id.ed_gift_code);
        code.setText("SHANJU000");
        assertEquals("兑换码不存在", LoginJobTest.toastOf(gifts.findViewById(R.id.tv_exchange)));
        code.setText("SHANJU888");
        gifts.findViewById(R.id.tv_exchange).performClick();
        JobTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您，获得 30 赠币", ((TextView) done.findViewById(R.id.tv_message)).getText().toString());
        done.findViewById(R.id.dialog_close).performClick();
        assertEquals("该兑换码已经兑换过了", LoginJobTest.toastOf(gifts.findViewById(R.id.tv_exchange)));
    }

    @Test
    public void noviceReadTaskOpensItsBook() throws Exception {
        LoginJobTest.login("13800000002", "654321");
        HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/sign", new HashMap<>());
        HomeActivity home = JobTests.home();
        // the store's novice task, as the site types that have one ask it: 签到's award is paid, 阅读三章 is next
        JobTests.tap(BookStoreJobTest.noviceTask(home).findViewById(R.id.tv_sure_button));
        // 立即阅读 opens the task's book at its first chapter, its name in the chapter drawer
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> reader.getReadFragment().getCurrentPage() != null
                && reader.getReadFragment().getCurrentPage().getPageString().contains("车在山脚停下的时候")));
        assertEquals("《山居笔记》", ((TextView) reader.findViewById(R.id.textView_book_name)).getText().toString());
    }

    @Test
    public void signingWhenLoggedOutOpensLogin() throws Exception {
        WelfareFragment welfare = new WelfareFragment();
        FragmentActivity home = show(welfare);
        welfare.getView().findViewById(R.id.iv_sign).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
