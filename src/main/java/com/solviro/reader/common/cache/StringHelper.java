/*
 * Static wrapper over one shared StringFileCache that turns relative URLs into absolute ones by
 * prefixing Constants.ANDROID_REQUEST_URL, so both forms map to the same cache file.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.net.URLDecoder;

public class StringHelper {
	
	public static StringFileCache fileCache = new StringFileCache();

	public static String loadCacheString(String url) {
		return loadCacheString(url, true);
	}

	public static String loadCacheString(String url, int cacheHours) {
		// A null or empty url gives an empty string, while a cache miss below gives null.
		if(StringUtil.strIsNull(url) || fileCache == null){
			return "";
		}
		if (url.startsWith("http") == false) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		return fileCache.getString(url, cacheHours);
	}
	
	public static String loadCacheString(String url, boolean needUpdate) {
		if(StringUtil.strIsNull(url) || fileCache == null){
			return "";
		}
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

	public static void replaceCacheString(String data, String url) {
		// Deletes first because saveString keeps any existing file, so without this the old
		// content would stay.
		deleteCache(url);
		saveCacheString(data, url);
	}


	/**
	 * 推送消息里的文字是 URL 编码的（UTF-8），这里还原；为空或无法解码时原样返回。
	 */
	public static String decodeString(String str) {
		if (str == null) {
			return null;
		}
		try {
			// URLDecoder also turns + into a space, so a+b%20c becomes a b c.
			return URLDecoder.decode(str, "utf-8");
		} catch (Exception e) {
			return str;
		}
	}
}
