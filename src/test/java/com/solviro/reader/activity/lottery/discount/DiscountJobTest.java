package com.solviro.reader.activity.lottery.discount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.service.ChapterReadJobTest;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 28: the bought discounts need a login; once the login screen reports success they open. A
 * bale is paid with coins, gift coins first, less the coupon chosen; it is then listed as bought
 * and its books' paid chapters read free; a bale that the coins do not reach is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void boughtDiscountsAskForLoginFirst() throws Exception {
        LoginJobTest.prepare();
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        discounts.findViewById(R.id.text_toolbar_discount_bought).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = Shadows.shadowOf(discounts);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        LoginJobTest.login("reader@example.com", "123456");
        shadow.receiveResult(login.intent, 1, new Intent());
        assertEquals(BoughtDiscountActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** taps the bale's buy button and confirms its buy dialog, with the coupon it offers */
    private static void buy(RecyclerView bales, int index) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        bales.scrollToPosition(index);
        ShadowLooper.idleMainLooper();
        bales.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.button_discount_buy).performClick();
        assertTrue(JobTests.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof BaleBuyDialog));
        final Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm.findViewById(R.id.layout_coupon).isShown()) {
            // the coupon picked in the list and confirmed goes back to the buy dialog
            JobTests.tap(confirm.findViewById(R.id.layout_coupon));
            View coupons = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            JobTests.tap(((ListView) coupons.findViewById(R.id.listView_coupon)).getChildAt(0));
            JobTests.tap(coupons.findViewById(R.id.textView_coupon_ok));
            assertTrue(confirm.isShowing());
        }
        ShadowToast.reset();
        confirm.findViewById(R.id.textView_bale_ok).performClick();
        JobTests.await(() -> ShadowToast.getLatestToast() != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }

    @Test
    public void baleBoughtWithCoinsListedAndRefusedWhenShort() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        // the list loads once the header page has loaded, which Android's web view reports
        Field header = DiscountFragment.class.getDeclaredField("webView");
        header.setAccessible(true);
        WebView page = (WebView) header.get(discounts.getSupportFragmentManager().findFragmentById(R.id.fragment_discount));
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        final RecyclerView bales = discounts.findViewById(R.id.recyclerView_discount);
        // the web header, the two bales and the footer
        assertTrue(JobTests.await(() -> bales.getAdapter() != null && bales.getAdapter().getItemCount() == 4 && bales.getChildCount() >= 2));

        // 1.50 less the 1 元 coupon: 50 coins, the 10 gift coins first
        buy(bales, 1);
        assertEquals(discounts.getString(R.string.discount_buy_success), ShadowToast.getTextOfLatestToast());
        String wallet = HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/user/info", false);
        assertTrue(wallet, wallet.contains("\"money\":260,\"coin\":0"));
        // 5.00 is more than the 260 left
        buy(bales, 2);
        assertEquals(discounts.getString(R.string.discount_no_enough_money),
                Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        discounts.findViewById(R.id.text_toolbar_discount_bought).performClick();
        BoughtDiscountActivity bought = Robolectric.buildActivity(BoughtDiscountActivity.class,
                Shadows.shadowOf(discounts).getNextStartedActivity()).setup().get();
        final RecyclerView list = bought.findViewById(R.id.recyclerView_discount);
        assertTrue(JobTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));
        // the bale holds 星海行: its paid chapter now comes without a charge
        assertEquals(1, ChapterReadJobTest.download(1003, 100303).getIntegerArrayListExtra("downloadedChapterIdList").size());
        assertTrue(HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + "/user/info", false).contains("\"money\":260,\"coin\":0"));
    }
}
