package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.donate.DonateJobTest;
import com.solviro.reader.activity.setting.detail.BookConsumeActivity;
import com.solviro.reader.activity.setting.detail.BookConsumeBean;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderListBean;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.service.ChapterReadJobTest;
import com.solviro.reader.util.JsonUtil;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 24: a recharge of a preset amount is ordered from the wallet and stays unpaid through the pay stand-in, and the
 * order list shows it beside the paid one; the records list the user's purchases, donations and
 * recharges by kind, the chapter purchases by book under a date bar of start, end and 查询, each row
 * read in order; the 黑豆 records list the grants.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    /** the screen's rows once it lists as many, searched from the given day on as its date bar takes it */
    private static List<?> rows(android.app.Activity screen, String from, final int count) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.rv_list);
        if (from != null) {
            // the first search, of this month, answered before the date is changed
            final View loading = screen.findViewById(R.id.loading_view);
            JobTests.await(() -> list.getAdapter() != null && loading.getVisibility() != View.VISIBLE);
            ((TextView) screen.findViewById(R.id.text_date_start)).setText(from);
            screen.findViewById(R.id.btn_search).performClick();
        }
        JobTests.await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void rechargeStaysUnpaid() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        WalletActivity purse = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final TextView support = purse.findViewById(R.id.textView_support);
        assertTrue(JobTests.await(() -> "5".contentEquals(support.getText())));
        // each value shows in its label's row, within the window
        for (int[] row : new int[][]{{R.id.layout_heidou, R.id.textView_shell}, {R.id.layout_wallet_vote_support, R.id.textView_support}}) {
            View value = purse.findViewById(row[1]);
            assertTrue(value.getParent() == purse.findViewById(row[0]) && value.getGlobalVisibleRect(new Rect()));
        }
        purse.findViewById(R.id.layout_money).performClick();
        MoneyActivity wallet = Robolectric.buildActivity(MoneyActivity.class, Shadows.shadowOf(purse).getNextStartedActivity()).setup().get();
        ShadowToast.reset();
        wallet.findViewById(R.id.pay_zfb).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.money_part1).performClick();
        assertEquals("30", ((TextView) wallet.findViewById(R.id.input)).getText().toString());
        ShadowToast.reset();
        wallet.findViewById(R.id.pay_zfb).performClick();
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.layout_history_order).performClick();
        OrderCheckActivity orders = Robolectric.buildActivity(OrderCheckActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        List<?> list = rows(orders, "2026-11-01", 2);
        assertEquals(2, list.size());
        // the new order first, never paid (4: 支付失败), then the data's paid one
        assertEquals(4, ((OrderListBean.DatasBean) list.get(0)).getType());
        assertEquals(3000, ((OrderListBean.DatasBean) list.get(0)).getRealBi());
        assertEquals(1, ((OrderListBean.DatasBean) list.get(1)).getType());
    }

    @Test
    public void recordsListPurchasesDonationsAndRecharges() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        // a paid chapter (20: the 10 gift coins, then 10 of the balance) and a gift of 100
        assertEquals(1, ChapterReadJobTest.download(1003, 100303).getIntegerArrayListExtra("downloadedChapterIdList").size());
        DonateJobTest.donate("290");
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());

        MoneyActivity wallet = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        wallet.findViewById(R.id.layout_history_deal).performClick();
        DealCheckActivity deals = Robolectric.buildActivity(DealCheckActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        List<?> kinds = rows(deals, "2026-11-01", 4);
        StringBuilder seen = new StringBuilder();
        for (Object kind : kinds) {
            JSONObject row = (JSONObject) kind;
            seen.append(JsonUtil.getString(row, "desc")).append(JsonUtil.getInt(row, "price")).append('/').append(JsonUtil.getInt(row, "coinType")).append(' ');
        }
        assertEquals("捧场-100/1 小说章节购买-10/1 小说章节购买-10/2 充值300/1 ", seen.toString());

        final RecyclerView list = deals.findViewById(R.id.rv_list);
        JobTests.await(() -> list.getChildCount() == 4);
        JobTests.tap(list.getChildAt(1));
        Intent byBook = Shadows.shadowOf(deals).getNextStartedActivity();
        assertEquals(BookConsumeActivity.class.getName(), byBook.getComponent().getClassName());
        BookConsumeActivity books = Robolectric.buildActivity(BookConsumeActivity.class, byBook).setup().get();
        // its date bar is one row above the list: start, end, 查询
        View start = books.findViewById(R.id.text_date_start), end = books.findViewById(R.id.text_date_end), search = books.findViewById(R.id.btn_search);
        assertTrue(start.getParent() == search.getParent() && end.getParent() == search.getParent() && start.getX() < end.getX() && end.getX() < search.getX());
        int[] bar = new int[2], below = new int[2];
        search.getLocationInWindow(bar);
        books.findViewById(R.id.rv_list).getLocationInWindow(below);
        assertTrue(bar[1] + search.getHeight() <= below[1]);
        BookConsumeBean.DatasBean.ItemsBean book = (BookConsumeBean.DatasBean.ItemsBean) rows(books, null, 1).get(0);
        assertEquals("星海行", book.getBookName());
        assertEquals(1, book.getCount());
        assertEquals(20, book.getPrice());
        // its row reads: the date over its year, the name over its count, then the price with its unit
        final RecyclerView bought = books.findViewById(R.id.rv_list);
        JobTests.await(() -> bought.getChildCount() > 0);
        int[] ids = {R.id.textView_consume_date, R.id.textView_consume_year, R.id.textView_consume_name, R.id.textView_consume_count, R.id.textView_consume_money, R.id.unit};
        Rect[] at = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            at[i] = new Rect();
            assertTrue(bought.getChildAt(0).findViewById(ids[i]).getGlobalVisibleRect(at[i]));
        }
        // {a, b, 1}: b lies below a; {a, b, 0}: right of it
        for (int[] o : new int[][] {{0, 1, 1}, {0, 2, 0}, {1, 2, 0}, {2, 3, 1}, {2, 4, 0}, {3, 4, 0}, {4, 5, 0}}) {
            assertTrue(o[2] == 1 ? at[o[0]].bottom <= at[o[1]].top : at[o[0]].right <= at[o[1]].left);
        }
        assertTrue(at[4].top < at[5].bottom && at[5].top < at[4].bottom);

        BeanSearchActivity beans = Robolectric.buildActivity(BeanSearchActivity.class).setup().get();
        assertEquals(150, ((com.solviro.reader.activity.setting.user.MyBeansBean.DataBean.ItemsBean) rows(beans, "2026-11-01", 1).get(0)).getAmount());
    }
}
