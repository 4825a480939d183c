/*
 * AsyncTask that runs one HTTP request off the main thread and delivers the response string to a
 * Handler. The constructors only fill fields: the target handler, a relative or absolute URL,
 * what/arg1/arg2 to echo back, request params and a useCache flag. The caller runs execute() with
 * an optional EnumMethodType. doInBackground builds the full URL, may return a cached string, and
 * otherwise sends the request to the method chosen by that type. onPostExecute, on the main
 * thread, sends the result to the handler. Subclasses change the transport by overriding doPost,
 * doGet or doPostFile.
 */
package com.solviro.reader.common.thread;

import android.os.AsyncTask;
import android.os.Handler;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String> {

	private static final String TAG = "StringSyncThread";
	
	protected Handler handler;

	protected String relUrl;
	protected int what;
	protected int arg1;
	protected int arg2;
	protected Map<String, Object> params;
	/**
	 * False unless a constructor with a useCache argument sets it, so requests go to the network
	 * by default.
	 */
	protected boolean useCache;

	public StringSyncThread(Handler handler, String relUrl) {
		this(handler, relUrl, false);
	}
	
	public StringSyncThread(Handler handler, String relUrl, boolean useCache) {
		this.handler = handler;
		this.relUrl = relUrl;
		this.useCache = useCache;
	}

	public StringSyncThread(Handler handler, String relUrl,
			Map<String, Object> params) {
		this(handler, relUrl);
		this.params = params;
	}

	public StringSyncThread(Handler handler, String relUrl, int what) {
		this(handler, relUrl);
		LogUtil.loge(TAG, "StringSyncThread:" + relUrl);
		this.what = what;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, boolean useCache) {
		this(handler, relUrl);
		this.what = what;
		this.useCache = useCache;
	}
	
	/** Callers also hand in Map<String, String>; the values are only read. */
	@SuppressWarnings("unchecked")
	public StringSyncThread(Handler handler, String relUrl, int what,
			Map<String, ?> params) {
		this(handler, relUrl, what);
		this.params = (Map<String, Object>) params;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1) {
		this(handler, relUrl, what);
		this.arg1 = arg1;
	}
	
	public StringSyncThread(Handler handler, String relUrl, int what, int arg1, boolean useCache) {
		this(handler, relUrl, what);
		this.arg1 = arg1;
		this.useCache = useCache;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1,
			int arg2) {
		this(handler, relUrl, what, arg1);
		this.arg2 = arg2;
	}
	
	public StringSyncThread(Handler handler, String relUrl, int what, int arg1,
			int arg2, boolean useCache) {
		this(handler, relUrl, what, arg1);
		this.arg2 = arg2;
		this.useCache = useCache;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1,
			Map<String, Object> params) {
		this(handler, relUrl, what, params);
		this.arg1 = arg1;
	}

	public StringSyncThread(Handler handler, String relUrl, int what, int arg1,
			int arg2, Map<String, Object> params) {
		this(handler, relUrl, what, arg1, params);
		this.arg2 = arg2;
	}

	@Override
	protected String doInBackground(EnumMethodType... types) {
		if (StringUtil.strIsNull(this.relUrl)) {
			// A blank relUrl still triggers onPostExecute, which then sends a message whose obj is
			// null.
			return null;
		}
		String url = relUrl;
		// Anything starting with "http", https included, counts as absolute. A path such as
		// "book/list" becomes ANDROID_REQUEST_URL followed by "book/list".
		if(!relUrl.startsWith("http")){
			url = SolviRoApi.ANDROID_REQUEST_URL + relUrl;
		}
		LogUtil.loge("doInBackground", "doInBackgroundurl:"+url);
		if(useCache) {
			// cached response is accepted if it is at most 24 units old
			String result = StringHelper.loadCacheString(url, 24);
			// A cache hit returns before the method type is even read, so a POST or DELETE built
			// with useCache can be answered from the cache without a request.
			if(StringUtil.strNotNull(result)){
				System.out.println("--->有cache");
				return result;
			}
		}
		
		LogUtil.logd(TAG, "url="+url);
		
		EnumMethodType methodType = null;
		// Calling execute() with no arguments gives an empty array, so the request defaults to
		// GET.
		if (types == null || types.length == 0) {
			methodType = EnumMethodType.GET;
		} else {
			methodType = types[0];
		}

		if(!url.startsWith("http")){
			url = SolviRoApi.ANDROID_REQUEST_URL +url;
		}

		// An EnumMethodType other than the four handled here leaves the result as the empty
		// string.
		String responseStr = "";
		long sTime = System.currentTimeMillis();
		if (methodType == EnumMethodType.POST) {
			responseStr = doPost(url);
		} else if (methodType ==  EnumMethodType.GET){
			responseStr = doGet(url);
		} else if (methodType ==  EnumMethodType.POST_FILE) {
			responseStr = doPostFile(url);
		} else if (methodType == EnumMethodType.DELETE) {
			responseStr = new CheckClient().sendRequest(EnumMethodType.DELETE, url, params);
		}
		LogUtil.logd(TAG, "请求耗时=" + (System.currentTimeMillis() - sTime)
				+ "毫秒, result:" + responseStr);
		return responseStr;
	}
	/**
	 * params may be null when the constructor used took no map.
	 */
	public String doPost(String url) {
		return new CheckClient().sendRequest(EnumMethodType.POST, url, params);
	}
	public String doPostFile(String url) {
		return HttpUtils.uploadFile(url, params);
	}
	public String doGet(String url) {
		return new CheckClient().sendRequest(EnumMethodType.GET, url, params);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread. what, arg1 and arg2 are 0 unless a constructor set them. result
		// is null for a blank relUrl and empty for an unhandled method type. handler must be
		// non-null, or delivery fails here.
		this.handler.obtainMessage(this.what, this.arg1, this.arg2, result).sendToTarget();
	}
}
