package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: a donation from the donate dialog is paid from the reader's coins and joins the book's
 * donation list; a reader without coins is refused and nothing is listed. A vote on the detail
 * page spends a ticket and shows the book's new count; a reader without tickets is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    /**
     * opens the book's donations as the detail page's donate button does and at once the donate
     * dialog, which shows the reader's balance; donates one gift of the first kind
     */
    public static MoreActivity donate(String balance) throws Exception {
        final MoreActivity screen = Robolectric.buildActivity(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MoreActivity.class).putExtra("bookId", 1003).putExtra("title", "捧场")).setup().get();
        Dialog dialog = dialog(screen);
        assertEquals("我的余额：" + balance + " 岩币", ((TextView) dialog.findViewById(R.id.my_money)).getText().toString());
        assertTrue("the gift kinds can be picked", dialog.findViewById(R.id.imageView_donate_6).getWidth() > 0);
        final TextView empty = screen.findViewById(R.id.text_view);
        assertTrue(JobTests.await(() -> empty.getText().toString().startsWith("还没有人打赏")));
        dialog.findViewById(R.id.btn1).performClick();
        ShadowToast.reset();
        dialog.findViewById(R.id.do_donate).performClick();
        assertTrue(JobTests.await(() -> ShadowToast.getLatestToast() != null));
        return screen;
    }

    private static Dialog dialog(MoreActivity screen) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.i_want_btn).performClick();
        assertTrue(JobTests.await(() -> ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void donationIsPaidAndListed() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("13800000002", "654321");
        MoreActivity refused = donate("0");
        assertEquals("您余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) refused.findViewById(R.id.list_view)).getAdapter().getCount());

        ReaderApplication.getInstance().logout();
        LoginJobTest.login("reader@example.com", "123456");
        final MoreActivity screen = donate("300");
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        final ListView list = screen.findViewById(R.id.list_view);
        assertTrue(JobTests.await(() -> list.getAdapter().getCount() == 1));
        // 100 of the price came from the 10 gift coins and 90 from the balance of 300
        assertEquals("我的余额：210 岩币", ((TextView) dialog(screen).findViewById(R.id.my_money)).getText().toString());
    }

    /** the book's detail page, opened as BaseOpenBookFragment.openBook opens it */
    public static BookDetailActivity detail(int bookId) throws Exception {
        String detail = HttpUtils.doGet(Constants.ANDROID_REQUEST_URL + NetUtil.getBookRelUrl(bookId), false);
        StringHelper.saveCacheString(detail, NetUtil.getBookRelUrl(bookId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book", BookService.getBook(new JSONObject(detail).getJSONObject("book")));
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void voteSpendsTicketsAndRaisesTheCount() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("13800000002", "654321");
        BookDetailActivity refused = detail(1003);
        assertEquals("您的推荐票不足", LoginJobTest.toastOf(refused.findViewById(com.oblaren.reader.R.id.support_1)));
        assertEquals("65", ((TextView) refused.findViewById(com.oblaren.reader.R.id.support)).getText().toString());

        ReaderApplication.getInstance().logout();
        LoginJobTest.login("reader@example.com", "123456");
        BookDetailActivity page = detail(1003);
        final TextView support = page.findViewById(com.oblaren.reader.R.id.support);
        assertEquals("65", support.getText().toString());
        page.findViewById(com.oblaren.reader.R.id.support_1).performClick();
        assertTrue(JobTests.await(() -> "66".equals(support.getText().toString())));
    }
}
