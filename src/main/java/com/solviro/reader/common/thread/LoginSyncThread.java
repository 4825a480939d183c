/*
 * Runs the same request flow as StringSyncThread, but GET and POST go through HttpUtils with a
 * true flag instead of CheckClient, which its log lines describe as saving cookies. POST_FILE and
 * DELETE keep the parent's handling.
 */
package com.solviro.reader.common.thread;

import android.os.Handler;

import com.solviro.reader.util.LogUtil;

import java.util.Map;

public class LoginSyncThread extends StringSyncThread {
	String tag = this.getClass().getSimpleName();
	public LoginSyncThread(Handler handler, String relUrl) {
		super(handler, relUrl);
	}

	public LoginSyncThread(Handler handler, String relUrl, int what) {
		super(handler, relUrl, what);
	}

	public LoginSyncThread(Handler handler, String relUrl, int what,
			Map<String, Object> params) {
		super(handler, relUrl, what, params);
	}

	public LoginSyncThread(Handler handler, String relUrl,
			Map<String, Object> params) {
		super(handler, relUrl, params);
	}

	@Override
	public String doPost(String url) {
		LogUtil.logd(tag, "doPost and Save Cookies");
		// params is the field filled by the parent constructor; it stays null when a constructor
		// without a map was used.
		return HttpUtils.doPost(url, params, true);
	}
	@Override
	public String doGet(String url) {
		LogUtil.logd(tag, "doGet and Save Cookies");
		return HttpUtils.doGet(url, true);
	}
}
