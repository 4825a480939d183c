package com.solviro.reader.model.service;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.server.BookServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The bookshelf kept in SQLite: a followed book is stored, listed by the shelf and removed again;
 * a book's stored catalog takes newly published chapters once each.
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

    @Test
    public void appendedCatalogListsEachChapterOnce() throws Exception {
        BookContentService.catalogAppend(101, new JSONArray("[{\"id\":1,\"name\":\"第一卷\",\"free\":true,\"list\":["
                + "{\"id\":11,\"name\":\"第一章\",\"free\":true,\"extName\":\"\",\"type\":0},"
                + "{\"id\":12,\"name\":\"第二章\",\"free\":true,\"extName\":\"\",\"type\":0}]}]"));
        // the volume's latest chapters, the one already stored with the one just published
        BookContentService.appendToCatalog(101, new JSONArray("[{\"id\":1,\"name\":\"第一卷\",\"list\":["
                + "{\"id\":12,\"name\":\"第二章\",\"free\":true,\"extName\":\"\",\"type\":0},"
                + "{\"id\":13,\"name\":\"第三章\",\"free\":true,\"extName\":\"\",\"type\":0}]}]"));

        ChapterProto catalog = ChapterProto.parseFrom(BookContentService.getBookContent(101).getContent());
        assertEquals(1, catalog.getVolumeCount());
        List<Integer> ids = new ArrayList<>();
        for (ChapterProto.Chapter chapter : catalog.getVolume(0).getChapterList()) {
            ids.add(chapter.getChapterId());
        }
        assertEquals(Arrays.asList(11, 12, 13), ids);
    }
}
