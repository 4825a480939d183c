/*
 * Keeps the local book store in step with server JSON, and offers single-book add, update, delete
 * and notify helpers over BookDao. updateBookShelf rebuilds the whole store from a JSON array.
 * updateBookShelfByManual compares the array with the caller's in-memory list: it adds new books,
 * refreshes changed ones and deletes missing ones, then reloads the list. Both methods mutate the
 * caller's list in place and also return it. Deleting a book cascades through BookContentService,
 * BookmarkService, ChapterService and ChapterVisitorService.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookService {
	private static final String TAG = "BookService";

	/**
	 * Full resync. A null body, or one JsonUtil cannot read as an array, leaves both the list and
	 * the store untouched. Otherwise the list and all stored books and contents are wiped before
	 * the array is replayed.
	 */
	public static List<Book> updateBookShelf(String reqResult, List<Book> bookList) {
		if (reqResult == null) {
			return bookList;
		}
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(reqResult);
			if (jsonArray == null) {
				return bookList;
			}
			// Clearing happens before the loop, so a JSONException part way through leaves the
			// list and the store holding only the books added up to that point.
			bookList.clear(); //reset book list
			delBookAllWithoutLogout(); //clear local book data

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				if (obj == null) {
					continue;
				}
				int bookId = obj.optInt("bookId");
				String bookname = obj.optString("name");
				String bookAuthor = obj.optString("author");
				int authorId = obj.optInt("authorId");

				String iconUrl = obj.optString("iconUrlSmall");
				int lastChapterId = obj.optInt("lastChapterId");
				String lastChapterName = obj.optString("lastChapterName");
				String bookIntroduce = obj.optString("introduce");
				// A missing updateTime makes optLong return 0, so the book is stored with epoch
				// time 0.
				Date updateTime = new Date(obj.optLong("updateTime"));
				int finished = JsonUtil.getInt(obj, "finished");
				int followStatus = JsonUtil.getInt(obj, "followStatus");
				int status = JsonUtil.getInt(obj, "bookStatus");

				// 根据bookId添加bookshelf的数据
				Book localBook = BookService.getBook(bookId);
				// The lookup goes to the store, not the list. An entry whose id BookDao.getBook
				// still finds is skipped and is not put into the returned list.
				if (localBook == null) {
					Book newBook = new Book();
					newBook.setBookId(bookId);
					newBook.setBookName(bookname);
					newBook.setAuthorName(bookAuthor);
					newBook.setIconUrlSmall(iconUrl);
					newBook.setLastChapterId(lastChapterId);
					newBook.setUpdateTime(updateTime.getTime());
					newBook.setLastChapterName(lastChapterName);
					newBook.setAuthorId(authorId);
					newBook.setIntroduce(bookIntroduce);
					newBook.setFollowStatus(followStatus);
					newBook.setNotifyNum(0);
					newBook.setFinished(finished);
					newBook.setBookStatus(status);
					BookDao.addBook(newBook);
					bookList.add(newBook);

					//save bookmark to local
					int chapterId = JsonUtil.getInt(obj, "chapterId");
					// The server's reading position goes through BookmarkService.updateBookmark.
					// That method ignores a bookId or chapterId of 0 or less and clamps a negative
					// position to 0.
					int pos = JsonUtil.getInt(obj, "position");
					BookmarkService.updateBookmark(bookId, chapterId, pos);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookList;
	}

	/**
	 * Incremental sync against the caller's list. The three flags record whether anything was
	 * added, changed or removed, and only then is the list replaced by a fresh read of the store.
	 */
	public static List<Book> updateBookShelfByManual(String reqResult, List<Book> bookList) {
		if (reqResult == null) {
			return bookList;
		}
		try {
			JSONArray jsonArray = JsonUtil.getJSONArray(reqResult);
			if (jsonArray == null) {
				return bookList;
			}
			boolean isdel = false, isadd = false, isupdate = false;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				if (obj == null) {
					continue;
				}
				int bookId = obj.optInt("bookId");
				String bookname = obj.optString("name");
				String bookAuthor = obj.optString("author");
				int authorId = obj.optInt("authorId");

				String iconUrl = obj.optString("iconUrlSmall");
				int lastChapterId = obj.optInt("lastChapterId");
				String lastChapterName = obj.optString("lastChapterName");
				String bookIntroduce = obj.optString("introduce");
				long utime = obj.optLong("updateTime");
				Date updateTime = new Date(utime);
				int finished = JsonUtil.getInt(obj, "finished");
				int followStatus = JsonUtil.getInt(obj, "followStatus");
				int status = JsonUtil.getInt(obj, "bookStatus");

				// 根据bookId添加bookshelf的数据
				Book localBook = getBook(bookList, bookId);
				// getBook(list, id) returns null for an empty list or a bookId of 0, so an entry
				// lacking bookId always takes this add path. New books go only to the store here
				// and reach the list through the reload at the end.
				if (localBook == null) {
					Book newBook = new Book();
					newBook.setBookId(bookId);
					newBook.setBookName(bookname);
					newBook.setAuthorName(bookAuthor);
					newBook.setIconUrlSmall(iconUrl);
					newBook.setLastChapterId(lastChapterId);
					newBook.setUpdateTime(updateTime.getTime());
					newBook.setLastChapterName(lastChapterName);
					newBook.setAuthorId(authorId);
					newBook.setIntroduce(bookIntroduce);
					newBook.setFollowStatus(followStatus);
					newBook.setNotifyNum(0);
					newBook.setFinished(finished);
					newBook.setBookStatus(status);
					BookDao.addBook(newBook);
					isadd = true;

					//save bookmark to local
					int chapterId = JsonUtil.getInt(obj, "chapterId");
					int pos = JsonUtil.getInt(obj, "position");
					BookmarkService.updateBookmark(bookId, chapterId, pos);
				}
				else { //check whether local book have update
					// Only a change of lastChapterId counts as an update; a new name or updateTime
					// on its own is ignored. Both the stored row and the in-memory book are
					// changed, so the list is correct even before the reload.
					if(localBook.getLastChapterId() != lastChapterId){
						BookService.updateBook(bookId, lastChapterId, lastChapterName, utime);
						localBook.setLastChapterId(lastChapterId);
						localBook.setLastChapterName(lastChapterName);
						localBook.setUpdateTime(utime);
						//dirty, need delete cache content
						BookContentService.delBookContent(bookId);
						// The book's cached content and the cached string under
						// "/book/<id>/chapter" are dropped because its chapters changed.
						StringHelper.deleteCache("/book/"+bookId+"/chapter");
						isupdate = true;
					}
				}
			}
			//check delete
			for(Book _lbook:bookList){
				// Any local book whose id is absent from the JSON array is deleted along with its
				// content. The list itself is not modified inside this loop, so iterating over it
				// stays valid.
				if(!hasBook(_lbook, jsonArray)){
					int bookid = _lbook.getBookId();
					BookService.delBook(bookid);
					BookContentService.delBookContent(bookid);
					isdel = true;
				}
			}
			// Example: the list holds ids 1 and 2 and the array holds 2 and 3. Book 3 is added,
			// book 1 is deleted, and the list is reloaded from listBookShelf.
			if(isdel || isadd || isupdate){// need update bookshelf
				bookList.clear();
				bookList.addAll(listBookShelf());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookList;
	}

	//find book with bookId in json data
	private static boolean hasBook(Book b, JSONArray data){
		// Scans every array entry on each call, so the delete pass costs list size times array
		// size.
		if(b == null || data == null){
			return false;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = JsonUtil.getJSONObject(data, i);
			int bookId = JsonUtil.getInt(obj, "bookId");
			if(bookId == b.getBookId()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first book with a matching id. Returns null for a null or empty list, or for an
	 * id of 0.
	 */
	private static Book getBook(List<Book> bookList, int bookId){
		if(bookList == null || bookList.size() == 0)
			return null;
		if(bookId == 0)
			return null;
		Book b = null;
		for(Book book:bookList){
			if(book.getBookId() == bookId)
				return book;
		}
		
		return b;
	}

	public static List<Book> listBookShelf() {
		return BookDao.listBookShelf();
	}

	public static List<Book> listBookShelfOrderByPosition() {
		return BookDao.listBookShelfOrderByPosition();
	}

	/**
	 * The ids come out in the order BookDao.listBookShelf returns the books.
	 */
	public static List<Integer> listBookShelfIds() {
		List<Integer> bookidList = new ArrayList<Integer>();
		List<Book> listBook = BookDao.listBookShelf();
		for (Book book : listBook) {
			bookidList.add(book.getBookId());
		}
		return bookidList;
	}

	/**
	 * Ids are sorted before formatting, so the same shelf gives the same string whatever the store
	 * order. For example, ids 9, 1, 5 give "[1, 5, 9]", and an empty shelf gives "".
	 */
	public static String getBookShelfIdsStr() {
		List<Book> listBook = BookService.listBookShelf();
		int len;
		if ((len = listBook.size()) == 0) {
			return "";
		}
		int[] ints = new int[len];
		for (int i = 0; i < len; i++) {
			Book book = listBook.get(i);
			ints[i] = book.getBookId();
		}
		Arrays.sort(ints);
		String str = Arrays.toString(ints);
		return str;
	}

	public static Book getBook(int bookId) {
		return BookDao.getBook(bookId);
	}

	/**
	 * Parses through getBook(JSONObject); null or unparsable JSON stores nothing.
	 */
	public static void addBookToShelf(JSONObject obj) {
		Book book = getBook(obj);
		if (book == null)
			return;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName()+",UpdateTime="+book.getUpdateTime());
		BookDao.addBook(book);
	}

	/**
	 * A null book is ignored.
	 */
	public static void addBookToShelf(Book book) {
		if (book == null)
			return;
		LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName());
		BookDao.addBook(book);
	}

	/**
	 * Uses the same parsing as addBookToShelf but writes with BookDao.updateBook.
	 */
	public static void updateBookToShelf(JSONObject obj) {
		Book book = getBook(obj);
		if (book == null)
			return;
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());
		BookDao.updateBook(book);
	}

	public static void updateBookToShelf(Book book) {
		LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());
		BookDao.updateBook(book);
	}

	/**
	 * getBook returns null for null or unparsable JSON, in which case nothing is stored.
	 */
	public static void addOrUpdateBook(JSONObject obj) {
		System.out.println("---->addOrUpdateBook...");
		Book book = getBook(obj);
		if (book == null)
			return;
		if (getBook(book.getBookId()) == null)
			BookDao.addBook(book);
		else
			BookDao.updateBook(book);
	}

	/**
	 * Chooses add or update by whether the store already has this bookId.
	 */
	public static void addOrUpdateBook(Book book) {
		if (getBook(book.getBookId()) == null)
			BookDao.addBook(book);
		else
			BookDao.updateBook(book);
	}

	public static void addBookNotify(int bookId, int lastChapterId) {
		addBookNotify(bookId, lastChapterId, 1);
	}

	/**
	 * Adds size to the stored notify count; for example, a count of 2 with size 3 becomes 5. Books
	 * not on the shelf are ignored.
	 */
	public static void addBookNotify(int bookId, int lastChapterId, int size) {
		Book book = BookDao.getBook(bookId);
		if (book == null) {
			// book not added to shelf
			return;
		}
		BookDao.updateBookNotifyNum(bookId, book.getNotifyNum() + size);
	}

	/**
	 * Reads the stored row, changes the last chapter fields and writes the whole row back. An
	 * updateTime of 0 keeps the stored time.
	 */
	public static void updateBook(int bookId, int lastChapterId,
			String lastChapterName, long updateTime) {
		Book book = BookDao.getBook(bookId);
		if (book == null) {
			// book not added to shelf
			return;
		}
		book.setLastChapterId(lastChapterId);
		book.setLastChapterName(lastChapterName);
		if (updateTime != 0)
			book.setUpdateTime(updateTime);
		BookDao.updateBook(book);
	}

	/**
	 * Writes only when a row with this bookId already exists, so unlike addOrUpdateBook it never
	 * inserts.
	 */
	public static void updateBook(Book book) {
		if (book == null)
			return;
		Book localBook = BookDao.getBook(book.getBookId());
		if (localBook == null) {
			// book not added to shelf
			return;
		}
		BookDao.updateBook(book);
	}

	/**
	 * Builds a Book using opt getters, so missing keys give 0 or "" instead of throwing, and
	 * notifyNum always starts at 0. Any exception while reading yields null. Unlike the shelf sync
	 * methods, it reads sort but not followStatus.
	 */
	public static synchronized Book getBook(JSONObject jsonObject) {
		if(jsonObject == null)
			return null;
		Book book = new Book();
		try {
			int bookId = jsonObject.optInt("bookId");
			String bookName = jsonObject.optString("name");
			String bookAuthor = jsonObject.optString("author");
			String iconUrl = jsonObject.optString("iconUrlSmall");
			int lastChapterId = jsonObject.optInt("lastChapterId");
			String lastChapterName = jsonObject.optString("lastChapterName");
			String bookIntroduce = jsonObject.optString("introduce");
			Date updateTime = new Date(jsonObject.optLong("updateTime"));
			int bookStatus = jsonObject.optInt("bookStatus");
			int authorId = jsonObject.optInt("authorId");
			int finished = JsonUtil.getInt(jsonObject, "finished");
			String sort = jsonObject.optString("sort");
			book.setAuthorId(authorId);
			book.setAuthorName(bookAuthor);
			book.setBookId(bookId);
			book.setBookName(bookName);
			book.setIconUrlSmall(iconUrl);
			book.setIntroduce(bookIntroduce);
			book.setLastChapterId(lastChapterId);
			book.setLastChapterName(lastChapterName);
			book.setNotifyNum(0);
			book.setUpdateTime(updateTime.getTime());
			book.setBookStatus(bookStatus);
			book.setFinished(finished);
			book.setSort(sort);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return book;
	}

	/**
	 * A null comic gives an empty Book, not null. The comic id becomes the bookId and the type is
	 * set to COMIC.
	 */
	public static Book getBook(Comic comic) {
		Book book = new Book();
		if (comic == null)
			return book;
		book.setAuthorId(comic.getAuthorId());
		book.setAuthorName(comic.getAuthorName());
		book.setBookId(comic.getComicId());
		book.setBookName(comic.getComicName());
		book.setIconUrlSmall(comic.getIconUrlSmall());
		book.setIntroduce(comic.getIntroduce());
		book.setLastChapterId(comic.getLastChapterId());
		book.setLastChapterName(comic.getLastChapterName());
		book.setNotifyNum(comic.getNotifyNum());
		book.setUpdateTime(comic.getUpdateTime());
		book.setBookStatus(comic.getBookStatus());
		book.setFinished(comic.getFinished());
		book.setBookType(EnumBookType.COMIC.getValue());
		return book;
	}

	/**
	 * Removes the book row, then its content, bookmark, chapter info and visitor chapters.
	 */
	public static void delBook(int bookId) {
		BookDao.delBook(bookId);
		BookContentService.delBookContent(bookId); // del book content
		BookmarkService.delBookmark(bookId);
		// del chapter info
		ChapterService.delBook(bookId);
		// del visitor chapter
		ChapterVisitorService.delBook(bookId);
	}

	/**
	 * Clears all books, contents, chapter data and visitor chapters. Bookmarks and hooked
	 * bookmarks are kept when isLogout is true.
	 */
	public static void delBookAll(boolean isLogout) {
		BookDao.delBookAll();
		// del all book content
		BookContentService.delBookContentAll();
		ChapterService.delBookAllAsync();
		if (!isLogout) {
			BookmarkService.delBookmarkAll();
			BookmarkService.delHookedBookmarkAll();
		}
		// del all chapter visitor chapter
		ChapterVisitorService.delAll();
	}

	/**
	 * Clears only book rows and contents, keeping bookmarks, chapters and visitor chapters.
	 * updateBookShelf calls this before re-adding books, then writes bookmarks from the server
	 * data for each new book.
	 */
	public static void delBookAllWithoutLogout() {
		BookDao.delBookAll();
		// del all book content
		BookContentService.delBookContentAll();
	}

	public static void clearBookNotifyNum(int bookId) {
		BookDao.updateBookNotifyNum(bookId, 0);
	}

	public static void updateBookNotify(int bookId, EnumFollowStatus status) {
		BookDao.updateBookFollowStatus(bookId, status);
	}
	
	public static void updateBookPositionInShelf(int bookId, long position) {
		BookDao.updateBookPositionInShelf(bookId , position);
	}

	/**
	 * Marks the book with status -1 instead of removing its row.
	 */
	public static void delBookStatus(int bookId) {
		BookDao.updateBookStatus(bookId,-1);
	}
}
