package com.solviro.reader.activity.bookconfig;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.model.service.BookService;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A book's settings: a book that the shelf sync brought is followed with its update notice on; for
 * another the screen shows its switches and 追书 with no error text, the notice asks for the shelf
 * first, and 追书 puts the book on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class BookConfigJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void reset() {
        BookServer.reset();
    }

    @Test
    public void followPutsTheBookOnTheShelf() throws Exception {
        JobTests.agreePrivacy();
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        JobTests.home(); // its shelf check brings the user's shelf, 1002, onto the device
        // the login and the shelf's refresh restart the check a moment later: a check that took the
        // server's shelf before the follow below would drop the followed book as it writes
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(JobTests.await(() -> BookService.getBook(1002) != null && JobTests.shelfChecksDone()));
        // a synced book is followed, with its update notice on
        BookConfigActivity synced = open(1002);
        assertEquals("已追", ((Button) synced.findViewById(R.id.follow_button)).getText().toString());
        View notice = (View) JobTests.findText(synced.findViewById(R.id.list_view), "更新提醒").getParent();
        assertTrue(((CompoundButton) notice.findViewById(R.id.toggle_button)).isChecked());

        BookConfigActivity screen = open(1001);
        assertFalse(screen.findViewById(R.id.error_view).isShown());
        JobTests.tap(JobTests.findText(screen.getWindow().getDecorView(), "更新提醒"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a list row takes its tap once its pressed state has shown
        assertEquals("请先将本书加入书架", ShadowToast.getTextOfLatestToast());
        Button follow = screen.findViewById(R.id.follow_button);
        assertEquals("追书", follow.getText().toString());
        JobTests.tap(follow);
        assertTrue(JobTests.await(() -> "已追".equals(follow.getText().toString())));
        assertNotNull(BookService.getBook(1001));
    }

    private static BookConfigActivity open(int bookId) throws Exception {
        BookConfigActivity screen = Robolectric.buildActivity(BookConfigActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookConfigActivity.class).putExtra("bookId", bookId)).setup().get();
        assertTrue(JobTests.await(() -> screen.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE));
        return screen;
    }
}
