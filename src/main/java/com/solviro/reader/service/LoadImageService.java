/*
 * Loads the image at the "imgUrl" extra synchronously on the IntentService worker thread, using
 * the shared ImageLoader.
 */
package com.solviro.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadImageService extends IntentService {
	private static final String TAG="LoadImageService";

	public LoadImageService() {
		super("LoadImageService");
	}

	public LoadImageService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// A null intent is skipped so no load runs without a URL.
		if (intent == null) {
			return;
		}
		String imgUrl = intent.getStringExtra("imgUrl");
		ImageLoader.getInstance().loadImageSync(imgUrl);
		LogUtil.logd(TAG, "---->加载图片完毕 imageUrl="+imgUrl);
	}
}
