/*
 * Static front end over one shared LogFileCache: string cache calls get
 * Constants.ANDROID_REQUEST_URL prepended to any URL not starting with "http", and log lines are
 * stamped with the time and appended either on the caller's thread or on a single background
 * thread.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.constant.Constants;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalLogHelper {
	
	
	public static LogFileCache fileCache = new LogFileCache();
	/**
	 * One worker thread, so async log writes run one at a time in the order they were submitted.
	 */
	private static ExecutorService singleThreadPoolExcutor = Executors.newSingleThreadExecutor();

	public static String loadCacheString(String url) {
		return loadCacheString(url, true);
	}

	public static String loadCacheString(String url, boolean cacheFirst) {
		if (url.startsWith("http") == false) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		return fileCache.getString(url);
	}

	public static void saveCacheString(String data, String url) {

		if (url.startsWith("http") == false) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		fileCache.saveString(data, url);
	}

	public static void deleteCache() {
		fileCache.deleteCache();
	}

	public static void deleteCache(String url) {

		if (url.startsWith("http") == false) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		fileCache.deleteCache(url);
	}
	
	
	/**
	 * Synchronized so direct calls and the async worker never append to the file at the same time;
	 * each line is the timestamp, tag and content joined by single spaces.
	 */
	synchronized public static void saveLog(String tag, String content) {
		
		String log = String.format("%s %s %s", DateUtils.format(new Date(), "yyyy-MM-dd hh:mm:ss"),tag,content); 
		fileCache.saveLog(log);
		
	}
	
	
	public static void saveLogAsync(final String tag,final String content) {
		
		singleThreadPoolExcutor.execute(new Runnable() {
			
			@Override
			public void run() {
				saveLog(tag, content);
				
			}
		});
		
	}
	
}
