/*
 * Keeps a log directory under external storage with one .log file per value of the current date
 * string, and serves that day's file both as a string cache and as an append-only log. Every read,
 * write and delete uses the path built from today's date, so the url arguments only appear in
 * debug messages. Files whose last modification is over 24 hours old count as stale: the
 * constructor sweeps them from the directory, and getString deletes such a file instead of
 * returning it.
 */
package com.solviro.reader.common.cache;

import android.os.Environment;
import android.util.Log;

import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogFileCache {
	private static final String TAG = "LogFileCache";

	private static final String CACHE_DIR = "log";
	public static final String FILE_SUFFIX = ".log";

	/**
	 * Lifetime in hours; 24 * 3600000 gives 86,400,000 ms, which fits in an int.
	 */
	private static final int CACHE_HOURS = 24;

	public LogFileCache() {
		removeCache(getDirectory());
	}

	public String getString(String url) {
		return getString(url, true);
	}

	/**
	 * An empty file is deleted and yields null, as does a stale one, so callers see null for
	 * missing, empty and expired alike.
	 */
	public String getString(String url, boolean needUpdate) {
		String path = getLogFilePathFromDate();

		File file = new File(path);
		if (file.exists()) {
			String data = FileUtil.readFromFile(path);
			if (StringUtil.strIsNull(data)) {
				file.delete();
			} else {
				if (!deprecatedFile(file)) {
					LogUtil.logd(TAG, url + "======>>get log cache");
					return data;
				} else {
					file.delete();
					LogUtil.logd(TAG, url + "======>>delete log cache has deprecated");
				}
			}
		}
		return null;
	}

	private boolean deprecatedFile(File file) {
		// Example: a file last modified at time T is stale once the clock passes T + 86,400,000
		// ms.
		return System.currentTimeMillis() > (file.lastModified() + CACHE_HOURS * 3600000);
	}

	public void saveString(String data, String url) {
		if (data == null) {
			return;
		}
		String path = getLogFilePathFromDate();
		FileUtil.mkdirs(path.substring(0, path.lastIndexOf(File.separator)));
		File file = new File(path);
		try {
			// An existing file is left untouched, so the first save of the day wins and its
			// lastModified keeps the age check counting from that first write.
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
	
	public void saveLog(String log) {
		if (StringUtil.strIsNull(log)) {
			return;
		}
		
		String path = getLogFilePathFromDate();
		// Creates the log directory first; the substring drops the file name after the last
		// separator.
		FileUtil.mkdirs(path.substring(0, path.lastIndexOf(File.separator)));
		File file = new File(path);
		try {
			// 创建文件
			file.createNewFile();
			// The true flag opens the file for appending, so each call adds one line after earlier
			// entries.
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(path,true)));  
			writer.println(log);
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		}

	}

	private boolean removeCache(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// A missing directory makes listFiles return null, which is treated like an empty one.
		if (files == null || files.length == 0) {
			return true;
		}

		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// Only files with the .log suffix are considered, and among those only stale ones are
			// deleted.
			if (f.getName().endsWith(FILE_SUFFIX)) {
				if (deprecatedFile(f)) {
					f.delete();
				}
			}
		}
		return true;
	}
	
	public static String getLogFilePathFromDate() {
		return getDirectory() + DateUtils.getDateyyyyMMdd(new Date()) + FILE_SUFFIX;
	}

	private static String convertUrlToFileName(String url) {
		if (url == null) {
			return null;
		}
		return MD5.MD5(url) + FILE_SUFFIX;

	}

	public static String getDirectory() {
		return getBasePath() + File.separator + CACHE_DIR + File.separator;
	}

	public void deleteCache() {
		FileUtil.deleteFile(getDirectory());
	}

	public void deleteCache(String url) {
		FileUtil.deleteFile(getLogFilePathFromDate());
	}

	public static long getSize() {
		String path = getDirectory();

		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(FILE_SUFFIX);
			}
		};

		File[] files = new File(path).listFiles(filter);
		if (files == null || files.length == 0) {
			return 0;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		return size;
	}

	/**
	 * Both branches end in the external storage directory plus Constants.CONFIG_FOLDER; the mount
	 * check only picks between the getAbsoluteFile and getAbsolutePath forms.
	 */
	public static String getBasePath() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			if (path != null) {
				return path.getAbsoluteFile() + Constants.CONFIG_FOLDER;
			}
		}

		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.CONFIG_FOLDER;
	}

}
