/*
 * Shelf operations for local books, mostly passed on to LocalBookDao. A book's path serves as its
 * lookup id, so addOrUpdateBook and updateBook look up book.getPath() before choosing insert or
 * update. Deleting one book also drops its local bookmark. delBookAll clears books, cached
 * content, chapters and chapter visits, and also clears bookmarks unless keepBookmark is set.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.model.dao.LocalBookDao;
import com.solviro.reader.util.LogUtil;

import java.util.List;

/**
 * 本地书籍
 */
public class LocalBookService {
    private static final String TAG = "LocalBookService";

    public static List<LocalBook> listBookShelf() {
        return LocalBookDao.listBookShelf();
    }

    public static LocalBook getBook(String bookId) {
        return LocalBookDao.getBook(bookId);
    }

    public static void addBookToShelf(LocalBook book) {
        // A null book is ignored; otherwise its name is logged before insertion.
        if (book == null) {
            return;
        }
        LogUtil.logd(TAG, "addBookToShelf...book=" + book.getName());
        LocalBookDao.addBook(book);
    }

    public static void updateBookToShelf(LocalBook book) {
        // book must be non-null here, because its name is read for the log before the DAO call.
        LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getName());
        LocalBookDao.updateBook(book);
    }

    public static void addOrUpdateBook(LocalBook book) {
        // If no record is stored under the path, the book is inserted; if one exists, it is
        // updated.
        LocalBook tmpBook = getBook(book.getPath());
        if (tmpBook == null) {
            LocalBookDao.addBook(book);
        } else {
            LocalBookDao.updateBook(book);
        }
    }

    public static void updateBook(LocalBook book) {
        if (book == null) {
            return;
        }
        LocalBook tmpBook = LocalBookDao.getBook(book.getPath());
        // Unlike addOrUpdateBook, a book that is not already stored is skipped rather than
        // inserted.
        if (tmpBook == null) {
            return;
        }
        LocalBookDao.updateBook(book);
    }

    /**
     * 从书柜删除本地书籍
     *
     */
    public static void delBook(String bookId) {
        LocalBookDao.delBook(bookId);
        LocalBookmarkService.delBookmark(bookId);
    }
    public static void delBookAll(boolean keepBookmark) {
        LocalBookDao.delBookAll();
        BookContentService.delBookContentAll();
        // Chapter removal is asynchronous, so it may still be running when this method returns.
        ChapterService.delBookAllAsync();
        if(!keepBookmark) {
            BookmarkService.delBookmarkAll();
            BookmarkService.delHookedBookmarkAll();
        }
        ChapterVisitorService.delAll();
    }

    /**
     * 从书柜删除本地书籍
     */
    public static void delBookAllWithoutLogout() {
        LocalBookDao.delBookAll();
    }

    public static void updateBookPositionInShelf(String bookId, long position) {
        LocalBookDao.updateBookPositionInShelf(bookId, position);
    }
}
