/*
 * Caches strings on disk, one file per URL named by the MD5 of the URL plus .cach, under a
 * cache-data folder in the user's SD card path from ReaderApplication. Entries are judged by file
 * age against a lifetime in hours, 24 unless a caller passes another; the constructor purges files
 * past 24 hours, and reads delete empty or expired files.
 */
package com.solviro.reader.common.cache;

import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class StringFileCache {

	private static final String TAG = "StringFileCache";

	private static final String CACHE_DIR = "cache-data";
	public static final String FILE_SUFFIX = ".cach";

	public static final int CACHE_HOURS = 24;

	public StringFileCache() {
		removeCache(getDirectory());
	}

	public String getString(String url) {
		return getString(url, true);
	}

	public String getString(String url, boolean needUpdate) {
		return getString(url, CACHE_HOURS);
	}

	/**
	 * Returns the stored text only while the file is non-empty and younger than cacheHours;
	 * otherwise the file is deleted and null is returned.
	 */
	public String getString(String url, int cacheHours) {
		String path = getFilePathFromUrl(url);
		if(StringUtil.strIsNull(path)){
			return null;
		}
		File file = new File(path);
		if (file.exists()) {
			String data = FileUtil.readFromFile(path);
			if (StringUtil.strIsNull(data)) {
				file.delete();
			} else {
				if (!deprecatedFile(file, cacheHours)) {
					LogUtil.logd(TAG, url + "======>>get cache");
					return data;
				} else {
					file.delete();
					LogUtil.logd(TAG, url
							+ "======>>delete cache has deprecated");
				}
			}
		}
		return null;
	}

	private boolean deprecatedFile(File file) {
		return deprecatedFile(file, CACHE_HOURS);
	}

	private boolean deprecatedFile(File file, int cacheHours) {
		// Example: cacheHours 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms past the last
		// modification.
		return System.currentTimeMillis() > (file.lastModified() + cacheHours
				* 60 * 60 * 1000);
	}

	public void saveString(String data, String url) {
		if (data == null) {
			return;
		}
		String path = getFilePathFromUrl(url);
		FileUtil.mkdirs(path.substring(0, path.lastIndexOf(File.separator)));
		File file = new File(path);
		try {
			// Existing entries are never overwritten here; StringHelper.replaceCacheString deletes
			// first to force new content.
			if (file.exists()) {
				return;
			}
			// 创建文件
			file.createNewFile();
			FileUtil.saveFile(path, data);
			LogUtil.logd(TAG, url + "======>>save to cache");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		}

	}

	/**
	 * Uses the default 24-hour lifetime, so an entry a caller reads with a longer cacheHours is
	 * still removed at construction once it passes 24 hours.
	 */
	private boolean removeCache(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null || files.length == 0) {
			return true;
		}

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.getName().endsWith(FILE_SUFFIX)) {
				if (deprecatedFile(f)) {
					f.delete();
				}
			}
		}
		return true;
	}

	private String getFilePathFromUrl(String url) {
		return getDirectory() + convertUrlToFileName(url);
	}

	private static String convertUrlToFileName(String url) {
		if (url == null) {
			return null;
		}
		return MD5.MD5(url) + FILE_SUFFIX;

	}

	public static String getDirectory() {
		return ReaderApplication.getInstance().getUserSdCardPath()
				+ File.separator + CACHE_DIR + File.separator;
	}

	public void deleteCache() {
		FileUtil.deleteFile(getDirectory());
	}

	public void deleteCache(String url) {
		FileUtil.deleteFile(getFilePathFromUrl(url));
	}

	public static long getSize() {
		String path = getDirectory();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(FILE_SUFFIX);
			}
		};

		File[] files = new File(path).listFiles(filter);
		// Returns 0 when the directory is missing or holds no .cach files; other files in it are
		// not counted.
		if (files == null || files.length == 0) {
			return 0;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		return size;
	}
}
