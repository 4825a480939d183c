package com.solviro.reader.activity.bookhistory;

import android.widget.ListView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Reading history: a book read again replaces its entry, and the history screen lists each book once.
 */
@RunWith(RobolectricTestRunner.class)
public class BookHistoryJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void historyListsReadBooksOnce() throws Exception {
        JobTests.agreePrivacy();
        // the database helper outlives a test: books that earlier tests read are in its history
        BookHistoryService.delHistoryAll();
        Book book = new Book();
        book.setBookId(1001);
        book.setBookName("山居笔记");
        BookHistoryService.addOrUpdateHistory(book);
        book.setBookName("山居笔记（修订）");
        BookHistoryService.addOrUpdateHistory(book);
        Book other = new Book();
        other.setBookId(1002);
        other.setBookName("古文三篇");
        BookHistoryService.addOrUpdateHistory(other);

        BookHistoryActivity activity = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = activity.findViewById(R.id.list_history);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("山居笔记（修订）", BookHistoryService.getBook(1001, 0).getBookName());
    }
}
