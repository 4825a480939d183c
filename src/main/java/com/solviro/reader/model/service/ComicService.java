/*
 * Keeps the comic shelf in ComicDao: converts server JSON or a Book into a Comic, then adds,
 * updates or deletes rows. Add-or-update paths look the comic up by id first to choose between
 * insert and update, and the notify methods change the stored unread count only for comics already
 * on the shelf. Deleting comics also clears bookmarks through ComicMarkService, and one path
 * clears book content through BookContentService.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.ComicDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicService{

	private static final String TAG = "BookService";

	/**
	 * Compares the "bookId" field of each JSON entry with the comic id; null inputs give false.
	 */
	private static boolean hasBook(Comic book, JSONArray books) {
		if(book == null || books == null) return false;
		
		for(int i = 0; i < books.length(); i++) {
			JSONObject bookJson = JsonUtil.getJSONObject(books, i);
			int id = JsonUtil.getInt(bookJson, "bookId");
			if(id == book.getComicId()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Linear search; an empty list or id 0 finds nothing.
	 */
	private static Comic getComic(List<Comic> books, int bookId) {
		if(books == null || books.size() == 0) return null;
		if(bookId == 0) return null;
		for(Comic book : books) {
			if(book.getComicId() == bookId) return book;
		}
		return null;
	}

	public static List<Comic> listBookShelf() {
		return ComicDao.listBookShelf();
	}
	
	public static List<Comic> listBookShelfOrderByPosition() {
		return ComicDao.listBookShelfOrderByPosition();
	}
	
	public static List<Integer> listBookShelfIds() {
		List<Comic> books = ComicDao.listBookShelf();
		List<Integer> ids = new ArrayList<Integer>();
		for(Comic book : books) {
			ids.add(book.getComicId());
		}
		return ids;
	}
	/**
	 * 获取本地图书ID集合，JSON字符串
	 * @return
	 */
	public static String getBookShelfIdsStr() {
		// An empty shelf gives "" rather than "[]"; otherwise ids are sorted so the string is the
		// same for any stored order, e.g. 9, 3, 5 give "[3, 5, 9]".
		List<Comic> books = listBookShelf();
		int length = books.size();
		if(length == 0) return "";
		int[] ids = new int[length];
		for(int i = 0; i < length; i++) {
			ids[i] = books.get(i).getComicId();
		}
		Arrays.sort(ids);
		return Arrays.toString(ids);
	}

	public static Comic getComic(int bookId) {
		return ComicDao.getBook(bookId);
	}

	/**
	 * JSON that getComic can't parse is skipped without a write.
	 */
	public static void addBookToShelf(JSONObject bookJson) {
		Comic book = getComic(bookJson);
		if(book == null) return;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getComicName() + ",UpdateTime=" + book.getUpdateTime());
		ComicDao.addBook(book);
	}
	
	public static void addBookToShelf(Comic book) {
		if(book == null) return;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getComicName());
		ComicDao.addBook(book);
	}
	

	public static void updateBookToShelf(JSONObject bookJson) {
		Comic book = getComic(bookJson);
		if(book == null) return;
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getComicName());
		ComicDao.updateBook(book);
	}
	
	public static void updateBookToShelf(Comic book) {
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getComicName());
		ComicDao.updateBook(book);
	}

	/**
	 * getComic returns null for null or unparsable JSON, in which case nothing is stored.
	 */
	public static void addOrUpdateBook(JSONObject bookJson) {
		System.out.println("---->addOrUpdateBook...");
		Comic book = getComic(bookJson);
		if(book == null) return;
		Comic localBook = getComic(book.getComicId());
		if(localBook == null) ComicDao.addBook(book);
		else ComicDao.updateBook(book);
	}
	
	/**
	 * The book must not be null, since its id is read before any check.
	 */
	public static void addOrUpdateBook(Comic book) {
		Comic localBook = getComic(book.getComicId());
		if(localBook == null) ComicDao.addBook(book);
		else ComicDao.updateBook(book);
	}
	
	public static void addBookNotify(int bookId, int chapterId) {
		addBookNotify(bookId, chapterId, 1);
	}
	
	/**
	 * Adds status to the stored count, e.g. a count of 2 with the default step of 1 becomes 3;
	 * comics not on the shelf are ignored.
	 */
	public static void addBookNotify(int bookId, int chapterId, int status) {
		Comic book = ComicDao.getBook(bookId);
		if(book == null) return;
		ComicDao.updateBookNotifyNum(bookId, book.getNotifyNum() + status);
	}
	
	/**
	 * Sets the count outright, only for comics already stored.
	 */
	public static void updateBookNotify(int bookId, int notifyNum) {
		Comic book = ComicDao.getBook(bookId);
		if(book == null) return;
		ComicDao.updateBookNotifyNum(bookId, notifyNum);
	}

	/**
	 * 推送来的更新：未读数和更新说明（显示在最新章节处）
	 */
	public static void updateBookNotify(int bookId, int notifyNum, String desc) {
		Comic book = ComicDao.getBook(bookId);
		if(book == null) return;
		ComicDao.updateBookNotify(bookId, notifyNum, desc);
	}
	/**
	 * 更新图书
	 * @param bookId
	 * @param chapterId
	 * @param chapterName
	 * @param updateTime 为0代表未赋值
	 */
	public static void updateBook(int bookId, int chapterId, String chapterName, long updateTime){
		// Last chapter id and name are always replaced, while the stored time survives a zero
		// updateTime.
		Comic book = ComicDao.getBook(bookId);
		if(book == null) return;
		book.setLastChapterId(chapterId);
		book.setLastChapterName(chapterName);
		if(updateTime != 0) book.setUpdateTime(updateTime);
		ComicDao.updateBook(book);
	}
	
	/**
	 * Writes only when a comic with that id is already stored; it never inserts.
	 */
	public static void updateBook(Comic book){
		if(book == null) return;
		Comic temp = ComicDao.getBook(book.getComicId());
		if(temp == null) return;
		ComicDao.updateBook(book);
	}

	public static Comic getComic(JSONObject bookJson) {
		// Parsing runs under the class lock, so concurrent callers convert one JSON object at a
		// time.
		synchronized (ComicService.class) {
			if(bookJson == null) {
				return null;
			}
			
			
			Comic book = new Comic();
			try {
				int id = JsonUtil.getInt(bookJson, "id");
				String name = JsonUtil.getString(bookJson, "name");
				JSONObject authorJson = JsonUtil.getJSONObject(bookJson, "user");
				String author = JsonUtil.getString(authorJson, "name");
				String iconUrlSmall = null;
				// "icon" is used when the key exists, with "imgUrl" as the fallback.
				if(bookJson.has("icon")) {
					iconUrlSmall = JsonUtil.getString(bookJson, "icon");
				}else {
					iconUrlSmall = JsonUtil.getString(bookJson, "imgUrl");
				}
				int lastChapterId = JsonUtil.getInt(JsonUtil.getJSONObject(bookJson, "lastChapter"), "id");
				String lastChapterName = JsonUtil.getString(JsonUtil.getJSONObject(bookJson, "lastChapter"), "name");
				String introduce = JsonUtil.getString(bookJson, "introduce");
				// optLong gives 0 when "updateTime" is absent, so such comics get time 0.
				Date updateTime = new Date(bookJson.optLong("updateTime"));
				// Status becomes -1 only when "isOpen" is present and false; a missing key leaves
				// 0. delBookStatus writes the same -1.
				int status = 0;
				if(bookJson.has("isOpen")) {
					if(!JsonUtil.getBoolean(bookJson, "isOpen")) {
						status = -1;
					}
				}
				int authorId = JsonUtil.getInt(JsonUtil.getJSONObject(bookJson, "user"), "id");
				int finished = JsonUtil.getBoolean(bookJson, "finished") ? 1 : 0;
				int notifyNum = JsonUtil.getInt(bookJson, "diffCount");
				int lastReadChapterId = JsonUtil.getInt(bookJson, "lastReadChapterId");

				book.setAuthorId(authorId);
				book.setAuthorName(author);
				book.setComicId(id);
				book.setComicName(name);
				book.setIconUrlSmall(iconUrlSmall);
				book.setIntroduce(introduce);
				book.setLastChapterId(lastChapterId);
				book.setLastChapterName(lastChapterName);
				book.setNotifyNum(notifyNum);
				book.setUpdateTime(updateTime.getTime());
				book.setBookStatus(status);
				book.setFinished(finished);
				book.setLastReadChapterId(lastReadChapterId);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return book;
		}
	}
	
	/**
	 * Copies field by field; a null Book yields an empty Comic rather than null, so a null check
	 * can't detect it.
	 */
	public static Comic getComic(Book book_) {
		Comic book = new Comic();
		if(book_ == null) return book;
		
		book.setAuthorId(book_.getAuthorId());
		book.setAuthorName(book_.getAuthorName());
		book.setComicId(book_.getBookId());
		book.setComicName(book_.getBookName());
		book.setIconUrlSmall(book_.getIconUrlSmall());
		book.setIntroduce(book_.getIntroduce());
		book.setLastChapterId(book_.getLastChapterId());
		book.setLastChapterName(book_.getLastChapterName());
		book.setNotifyNum(book_.getNotifyNum());
		book.setUpdateTime(book_.getUpdateTime());
		book.setBookStatus(book_.getBookStatus());
		book.setFinished(book_.getFinished());
		book.setLastReadChapterId(book_.getLastChapterId());
		
		return book;
	}

	/**
	 * 删除图书，若存在书签，也需要删除
	 * 1、删除图书信息
	 * 2、删除书签
	 * @param bookId
	 */
	public static void delBook(int bookId) {
		
		ComicDao.delBook(bookId);
		ComicMarkService.delBookmark(bookId);
	}
	
	/**
	 * Bookmarks are cleared only when the flag is false; true leaves them.
	 */
	public static void delBookAll(boolean delBookmarkAll) {
		ComicDao.delBookAll();
		if(!delBookmarkAll) {
			ComicMarkService.delBookmarkAll();
		}
	}

	/**
	 * Clears the shelf and calls BookContentService.delBookContentAll, leaving bookmarks in place.
	 */
	public static void delBookAllWithoutLogout() {
		ComicDao.delBookAll();
		BookContentService.delBookContentAll();
	}
	
	/**
	 * Resets the unread count without checking that the comic is stored.
	 */
	public static void clearBookNotifyNum(int comicId) {
		ComicDao.updateBookNotifyNum(comicId, 0);
	}

	public static void updateBookNotify(int comicId, EnumFollowStatus enumFollowStatus) {
		ComicDao.updateBookFollowStatus(comicId, enumFollowStatus);
	}

	/**
	 * createTime is passed to the DAO as the comic's shelf position value.
	 */
	public static void updateBookPositionInShelf(int comicId, long createTime) {
		ComicDao.updateBookPositionInShelf(comicId, createTime);
	}
	
	/**
	 * 记录图书状态为下架状态
	 * @param bookId
	 */
	public static void delBookStatus(int bookId) {
		ComicDao.updateBookStatus(bookId, -1);
	}
}
