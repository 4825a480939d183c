/*
 * Turns book JSON into Book objects and hands history storage to BookHistoryDao. History entries
 * are looked up by the pair of bookId and bookType, so addOrUpdateHistory reads first and then
 * inserts or updates. The two private helpers scan a JSONArray or a list by bookId.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.dao.BookHistoryDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说阅读历史服务
 */
public class BookHistoryService {
    private static final String TAG = "BookHistoryService";

    private static boolean hasBook(Book book, JSONArray jsonArray) {
        // Linear scan; true on the first element whose bookId key equals the book's id.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
            if (JsonUtil.getInt(json, "bookId") == book.getBookId())
                return true;
        }
        return false;
    }

    private static Book getBook(List<Book> books, int bookId) {
        // A null or empty list, or bookId 0, gives null; otherwise the first book with that id is
        // returned.
        if (books != null && books.size() != 0) {
            if (bookId == 0)
                return null;
            for (Book book : books) {
                if (book.getBookId() == bookId)
                    return book;
            }
        }
        return null;
    }

    public static List<Book> listBookHistory() {
        return BookHistoryDao.listBookHistory();
    }

    public static Book getBook(int bookId,int bookType){
        return BookHistoryDao.getBook(bookId,bookType);
    }

    public static void addBookToHistory(JSONObject bookJson) {
        Book book = getBook(bookJson);
        // A JSON object that fails to convert is skipped without storing anything.
        if (book != null)
            BookHistoryDao.addHistory(book);
    }

    /**
     * 将json书籍信息转换为book
     */
    public static Book getBook(JSONObject bookJson) {
        Book book = new Book();
        // Each required key is read with a throwing getter, so one missing or mistyped key makes
        // the whole conversion return null; finished goes through JsonUtil.getInt instead.
        try {
            int bookId = bookJson.getInt("bookId");
            String name = bookJson.getString("name");
            String author = bookJson.getString("author");
            String small = bookJson.getString("iconUrlSmall");
            int lastChapterId = bookJson.getInt("lastChapterId");
            String lastChapterName = bookJson.getString("lastChapterName");
            String intro = bookJson.getString("introduce");
            // The Date round trip keeps the same millisecond value, so the stored updateTime
            // equals the JSON one.
            Date updateDate = new Date(bookJson.getLong("updateTime"));
            int bookStatus=bookJson.getInt("bookStatus");
            int authorId=bookJson.getInt("authorId");
            int finished=JsonUtil.getInt(bookJson, "finished");
            book.setAuthorId(authorId);
            book.setAuthorName(author);
            book.setBookId(bookId);
            book.setBookName(name);
            book.setIconUrlSmall(small);
            book.setIntroduce(intro);
            book.setLastChapterId(lastChapterId);
            book.setLastChapterName(lastChapterName);
            // notifyNum starts at 0 and bookType is always BOOK for books built here.
            book.setNotifyNum(0);
            book.setUpdateTime(updateDate.getTime());
            book.setBookStatus(bookStatus);
            book.setFinished(finished);
            book.setBookType(EnumBookType.BOOK.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return book;
    }

    public static void delHistoryAll() {
        BookHistoryDao.delBookHistoryAll();
    }

    public static void delHistory(int bookId,int bookType) {
        BookHistoryDao.delHistory(bookId, bookType);
    }

    public static void addOrUpdateHistory(Book book) {
        // For example, bookId 42 with type BOOK updates an existing 42/BOOK entry, but a 42 entry
        // of another type does not match, so a new entry is added.
        Book book2 = getBook(book.getBookId(),book.getBookType());
        if (book2 == null) {
           BookHistoryDao.addHistory(book);
        } else {
            BookHistoryDao.updateHistory(book);
        }
    }
}
