package com.solviro.reader.activity.bookconfig;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A book's settings: once its auto-subscribe state is loaded the screen shows its switches and
 * 追书 with no error text, and 追书 puts the book on the shelf.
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
        BookConfigActivity screen = Robolectric.buildActivity(BookConfigActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookConfigActivity.class).putExtra("bookId", 1002)).setup().get();
        assertTrue(JobTests.await(() -> screen.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE));
        assertFalse(screen.findViewById(R.id.error_view).isShown());
        Button follow = screen.findViewById(R.id.follow_button);
        assertEquals("追书", follow.getText().toString());
        JobTests.tap(follow);
        assertTrue(JobTests.await(() -> "已追".equals(follow.getText().toString())));
        assertNotNull(BookService.getBook(1002));
    }
}
