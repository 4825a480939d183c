/*
 * Singleton SQLiteOpenHelper for the reader's tables at schema version 10. A new install runs
 * onCreate, which replays the same statements the upgrade path applies and so builds the full
 * version-10 schema in one pass. An existing database runs onUpgrade, which applies, in ascending
 * order, each step guarded by a version above oldVersion. A schema change needs a statement at the
 * end of onCreate, a new guarded block at the end of onUpgrade, and a higher version number in the
 * constructor.
 */
package com.solviro.reader.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Created lazily on the first getInstance call and then shared by every caller.
	 */
	private static DatabaseHelper dbHelper;
	private Context mContext;
	
	private static final String TAG = "DatabaseHelper";

	private DatabaseHelper(Context c) {
		// The null CursorFactory selects the default cursors. Android compares the number 10 with
		// the version stored in the file to decide whether to call onCreate, onUpgrade or
		// onDowngrade.
		super(c, Constants.ANDROID_DB_NAME, null, 10);
		mContext = c;
	}

	/**
	 * The class lock ensures that two threads racing on the first call build only one helper. The
	 * helper is built on the application object, so it outlives any single screen.
	 */
	public static DatabaseHelper getInstance() {
		synchronized (DatabaseHelper.class) {
			if (dbHelper == null) {
				dbHelper = new DatabaseHelper(ReaderApplication.getInstance());
			}
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS Book (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, primary key (bookId))");
		// Bookmark is keyed on bookId alone, so a book can hold only one bookmark row; a second
		// plain insert for the same book fails on the key.
		db.execSQL("CREATE TABLE IF NOT EXISTS Bookmark (bookId int, chapterId int, position int, createTime datatime, primary key (bookId))");
		db.execSQL("CREATE TABLE IF NOT EXISTS BookContent (bookId int, content BLOB, primary key (bookId))");
		// The composite key allows one row per chapter within each book.
		db.execSQL("CREATE TABLE IF NOT EXISTS ChapterVisitor (bookId int, chapterId int, createTime datatime, primary key (bookId, chapterId))");
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalMsg (id integer, type int, objectId int, time datatime, str varchar(255), primary key (id))");
		db.execSQL("CREATE TABLE IF NOT EXISTS ServerMsg (id integer, type int, time datatime, content BLOB, primary key (id))");
		db.execSQL("CREATE TABLE IF NOT EXISTS BookHistory (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, readTime INTEGER, primary key (bookId))");
		db.execSQL("CREATE TABLE IF NOT EXISTS ChatMessage (msgId int, msgFrom varchar(64), msgTo varchar(64),  msgType varchar(64), msgContent varchar(64), msgIscoming int, msgDate varchar(64), msgIsReaded varchar(64), msgBak1 varchar(64), primary key (msgId))");
		
		// ALTER TABLE has no IF NOT EXISTS form. It succeeds here only because it runs right after
		// Book is created without this column, and it has to stay after that CREATE.
		db.execSQL("ALTER TABLE Book ADD COLUMN positionInShelf long");
		// HookedBookmark is keyed on chapterId only, unlike the bookId-keyed mark tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS HookedBookmark (bookId int, chapterId int, position int, progress int, createTime datatime, primary key (chapterId))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS Comic (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, positionInShelf long,iconUrlHori varchar(64), lastReadChapterId int, primary key (bookId))");
		db.execSQL("CREATE TABLE IF NOT EXISTS ComicMark (bookId int, chapterId int, position int, createTime datatime, primary key (bookId))");
		// Rows already in BookHistory read bookType as 0 through the default.
		db.execSQL("ALTER TABLE BookHistory ADD COLUMN bookType int default 0");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalMark (bookUrl varchar(512), chapterId int, position int, createTime datatime, primary key (bookUrl))");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalBook (bookUrl varchar(512), bookName varchar(256), size int, date long, positionInShelf long, primary key (bookUrl))");
		db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory (searchName String, searchTime long, primary key (searchName))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.logd(TAG, "数据库升级...");
		if (oldVersion == 1 && newVersion == 2) {
			LogUtil.logd(TAG, "书籍章节目录格式由PROTOBUF格式转换成json格式，数据库存储格式不变");
			// The tables are emptied rather than dropped because, as the log line says, the
			// storage layout stays the same; the cached rows are removed in place.
			db.execSQL("delete from Book");
			db.execSQL("delete from Bookmark");
			db.execSQL("delete from BookContent");
			db.execSQL("delete from ChapterVisitor");
			db.execSQL("delete from LocalMsg");
			db.execSQL("delete from ServerMsg");
		} else if (oldVersion <= 2) {
			db.execSQL("CREATE TABLE IF NOT EXISTS BookHistory (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, readTime INTEGER, primary key (bookId))");
		}
		// Guarded by version because re-adding an existing column fails; only databases older than
		// version 4 lack positionInShelf.
		if(oldVersion < 4) {
			db.execSQL("ALTER TABLE Book ADD COLUMN positionInShelf long");
		}
		if(oldVersion < 5) {
			db.execSQL("CREATE TABLE IF NOT EXISTS ChatMessage (msgId int, msgFrom varchar(64), msgTo varchar(64),  msgType varchar(64), msgContent varchar(64), msgIscoming int, msgDate varchar(64), msgIsReaded varchar(64), msgBak1 varchar(64), primary key (msgId))");
		}
		if(oldVersion < 6) {
			db.execSQL("CREATE TABLE IF NOT EXISTS HookedBookmark (bookId int, chapterId int, position int, progress int, createTime datatime, primary key (chapterId))");
		}
		if(oldVersion < 7) {
			db.execSQL("CREATE TABLE IF NOT EXISTS Comic (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, positionInShelf long,iconUrlHori varchar(64), lastReadChapterId int, primary key (bookId))");
			db.execSQL("CREATE TABLE IF NOT EXISTS ComicMark (bookId int, chapterId int, position int, createTime datatime, primary key (bookId))");
		}
		if(oldVersion < 8) {
			// Same one-time guard as the positionInShelf ALTER: a repeat would fail with a
			// duplicate column.
			db.execSQL("ALTER TABLE BookHistory ADD COLUMN bookType int default 0");
		}
		if(oldVersion < 9) {
			db.execSQL("CREATE TABLE IF NOT EXISTS LocalMark (bookUrl varchar(512), chapterId int, position int, createTime datatime, primary key (bookUrl))");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS LocalBook (bookUrl varchar(512), bookName varchar(256), size int, date long, positionInShelf long, primary key (bookUrl))");
		}
		if (oldVersion < 10) {
			db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory (searchName String, searchTime long, primary key (searchName))");
		}
		
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default refuses a downgrade by throwing, so opening a file with a
		// version above 10 fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}
}
