package com.solviro.reader.model.service;

import com.solviro.reader.model.domain.Book;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The bookshelf kept in SQLite: a followed book is stored, listed by the shelf and removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfStorageTest {

    // the app reads the server address once per class loader: the server starts before any test uses the app
    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void shelfKeepsAddedBooksUntilDeleted() {
        Book book = new Book();
        book.setBookId(101);
        book.setBookName("山河故事");
        book.setLastChapterId(7);
        BookService.addBookToShelf(book);

        List<Book> shelf = BookService.listBookShelf();
        assertEquals(1, shelf.size());
        assertEquals("山河故事", shelf.get(0).getBookName());
        assertEquals(7, shelf.get(0).getLastChapterId());
        assertEquals("[101]", BookService.getBookShelfIdsStr());

        BookService.delBook(101);
        assertTrue(BookService.listBookShelf().isEmpty());
        assertNull(BookService.getBook(101));
    }
}
