package com.solviro.reader.activity.bookdetail;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.constant.Constants;
import com.solviro.server.BookServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Book detail: opened with the book's id alone, as the store opens it, it shows the server's
 * detail; a logged-in reader follows the book, which the server confirms and the local shelf then
 * holds; the footer under its reviews opens their list, a review opens its detail, and the read button opens the reader at
 * the book's bookmark.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void followPutsBookOnShelf() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("email", helper.encrypt("13800000002"));
        params.put("password", helper.encrypt("654321"));
        ReaderApplication.getInstance().login(new JSONObject(
                HttpUtils.doPost(Constants.ANDROID_REQUEST_URL + "/accounts/login/encode", params, true)));

        // as the store's tap opens it (ActivityUtils.openBook): the book's id alone, its detail not cached
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 1003);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // the detail's answer may remake the fragment's view: the title is looked up each time
        assertTrue(JobTests.await(() -> "星海行".contentEquals(
                ((TextView) activity.findViewById(com.oblaren.reader.R.id.textView_toolbar_book_detail_title)).getText())));
        TextView follow = activity.findViewById(com.oblaren.reader.R.id.follow_button);
        assertEquals("收藏", follow.getText().toString());
        follow.performClick();
        for (int i = 0; i < 100 && BookService.getBook(1003) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(BookService.getBook(1003));
        assertEquals("星海行", BookService.getBook(1003).getBookName());
        assertEquals("取消收藏", follow.getText().toString());

        // the footer under the book's reviews opens their list
        activity.findViewById(com.oblaren.reader.R.id.list_view).findViewById(com.oblaren.reader.R.id.layout_more).performClick();
        assertEquals(ReviewListActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a review under the book opens it (as the list's tap on its row does)
        ((WelsaNexBookDetailFragment) activity.getSupportFragmentManager().getFragments().get(0)).openReview(4, false);
        final ReviewDetailActivity review = Robolectric.buildActivity(ReviewDetailActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(review.getWindow().getDecorView(), "离港那一章，灯一盏一盏亮起来，写得真美。") != null));

        // the read button opens the reader at the book's bookmark
        BookmarkService.updateBookmark(1003, 100302, 0);
        activity.findViewById(com.oblaren.reader.R.id.read_button).performClick();
        Intent read = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(100302, read.getIntExtra("chapterId", 0));
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        assertTrue(JobTests.await(() -> reader.getReadFragment().isPagingAvailable()));
        assertEquals("the detail takes touches again", 0,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
