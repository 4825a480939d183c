/*
 * Static helpers that run SQL through the single DatabaseHelper instance. Reads return a raw
 * Cursor and let any SQLite error reach the caller, who also has to close the Cursor. Writes use
 * the writable database and never throw: each failure prints its stack trace and, for SQLite
 * errors, posts a long Toast to the main thread.
 */
package com.solviro.reader.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

public class Database {

	public static Cursor findAllBySql(String sql) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		return db.rawQuery(sql, null);
	}
	
	public static Cursor findAllBySql(String sql, String[] selectionArgs) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	
	public static long insert(String tableName, String nullColumnHack,
			ContentValues values) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		
		// The catch order runs from specific to general because SQLiteDiskIOException and
		// SQLiteFullException are subclasses of SQLiteException; a general catch placed first
		// would make the later ones unreachable, which Java rejects at compile time.
		try {
			return db.insert(tableName, nullColumnHack, values);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
			showIOException();
		} catch (SQLiteFullException e) {
			e.printStackTrace();
			showFullException();
		} catch (SQLiteException e) {
			e.printStackTrace();
			showSQLException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only after a caught exception, and matches the -1 that SQLiteDatabase.insert
		// itself returns on failure, so callers test a single value.
		return -1;
	}
	
	/**
	 * Errors are reported only through the Toast and the log, so the caller cannot tell whether
	 * the statement ran.
	 */
	public static void execSql(String sql) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		
		try {
			db.execSQL(sql);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
			showIOException();
		} catch (SQLiteFullException e) {
			e.printStackTrace();
			showFullException();
		} catch (SQLiteException e) {
			e.printStackTrace();
			showSQLException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void execSql(String sql, Object[] params) {
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		
		try {
			db.execSQL(sql, params);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
			showIOException();
		} catch (SQLiteFullException e) {
			e.printStackTrace();
			showFullException();
		} catch (SQLiteException e) {
			e.printStackTrace();
			showSQLException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void showIOException() {
		showToast("数据库IO异常");
	}
	
	private static void showFullException() {
		showToast("数据库已满，请清理磁盘空间");
	}
	
	private static void showSQLException(SQLiteException e) {
		System.out.println("数据库异常："+e);
		// The toast text includes the exception's own message, so the user sees the raw SQLite
		// error.
		showToast("数据库异常"+e);
	}
	
	private static void showToast(final String message) {
		// The write helpers may run on a worker thread without a Looper, so the Toast is posted to
		// the main looper, where it can be created and shown.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

}
