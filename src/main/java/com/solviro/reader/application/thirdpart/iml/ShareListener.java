/*
 * Shares a caller-supplied title, intro, icon URL and link to WeChat and QQ, with no book or comic
 * behind it. The constructor stores these values and calls init, which makes the Tencent and
 * WeChat helpers, calls regToWx and builds a QQ listener that only logs. WeChat shares load the
 * icon through ImageLoader and send from its callback, while QQ shares pass the icon URL to
 * TencentUtil directly. The QQ-zone form that takes a listener also posts a NoviceTaskShare event
 * two seconds later.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.utils.HandlerUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 类描述：分享监听者
 * </p>
 */
public class ShareListener implements IShareBookListener {
	private String TAG = ShareListener.class.getSimpleName();
	String TAG_QQ = "分享到QQ";
	private String TAG_WEIXIN = "分享到微信";
	private String TAG_SINA = "分享到新浪微博";
	
	private Activity mActivity;

	/**
	 * titleTimeline is the text for the WeChat moments share. shareToWeiXinFriendZone falls back
	 * to title when StringUtil.strNotNull(titleTimeline) is false.
	 */
	String title,intro,url,titleTimeline;
	private String iconUrl;
	//与tecent相关
	private TencentUtil tencentUtil;
	private IUiListener uiListener;
	private DisplayImageOptions imageLoaderOption;
	//与微信相关
	WeiXinUtil weiXinUtil;
	

	public ShareListener(Activity activity, String title,String titleTimeline,String intro,String  iconUrl,String url) {
		LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
		this.title = title;
		this.titleTimeline = titleTimeline;
		this.intro = intro;
		this.iconUrl = iconUrl;
		this.url = url;
		mActivity = activity;
		// init runs after the fields are set, though it only creates the helpers and the listener
		// and does not read those fields.
		init(mActivity);
	}

	private void init(Activity activity) {
		tencentUtil = new TencentUtil(activity);
		weiXinUtil = new WeiXinUtil(activity);
		weiXinUtil.regToWx();
		uiListener = new IUiListener() {

			@Override
			public void onComplete(Object response) {
				LogUtil.logd(TAG_QQ, "分享完成");
			}

			@Override
			public void onError(UiError error) {
				LogUtil.logd(TAG_QQ, "分享错误");
			}

			@Override
			public void onCancel() {
				LogUtil.logd(TAG_QQ, "取消分享");
			}
		};

	}

	@Override
	public void shareToWeiXinUser() {
		// On a failed load the share still goes out, with null in place of the bitmap. A cancelled
		// load sends nothing, since onLoadingCancelled is empty.
		ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOption(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						weiXinUtil.sendUrlToUser(title, intro, null,url);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						weiXinUtil.sendUrlToUser(title, intro, loadedImage,url);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void shareToWeiXinFriendZone() {
		ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOption(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Moments get titleTimeline when strNotNull accepts it, otherwise title.
						// Both callbacks repeat this choice, so failure and success send the same
						// text.
						String content=titleTimeline;
						if(!StringUtil.strNotNull(titleTimeline)) content=title;
						weiXinUtil.sendUrlToFriendZone(content, intro, null,url);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						String content=titleTimeline;
						if(!StringUtil.strNotNull(titleTimeline)) content=title;
						weiXinUtil.sendUrlToFriendZone(content, intro, loadedImage,url);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void shareToQqZone() {
		// Uses the logging uiListener from init and posts no NoviceTaskShare event, unlike
		// shareToQqZone(IUiListener).
		tencentUtil.shareToQQZone(mActivity, uiListener, title, intro, iconUrl, url);
	}

	@Override
	public void shareToQqFriend() {
		tencentUtil.shareToQQFriend(mActivity, uiListener, title, intro,iconUrl,url);
	}

	
	/**
	 * Built once on first use and then cached in imageLoaderOption, with the same settings as in
	 * ShareBookListener: default_cover placeholders, no scaling, RGB_565, and memory and disk
	 * caching.
	 */
	private DisplayImageOptions getImageLoaderOption() {
		if (null == imageLoaderOption) {
			imageLoaderOption = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_cover)
					.showImageForEmptyUri(R.drawable.default_cover)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnFail(R.drawable.default_cover)
					.displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		}
		return imageLoaderOption;
	}

	@Override
	public void shareToSinaWeiBo() {
		
	}

	@Override
	public void shareToQqFriend(IUiListener uiListener) {
		// The parameter shadows the uiListener field, so the caller's listener receives the QQ
		// result instead of the logging one.
		tencentUtil.shareToQQFriend(mActivity, uiListener, title, intro, iconUrl, url);
	}

	@Override
	public void shareToQqZone(IUiListener uiListener) {
		tencentUtil.shareToQQZone(mActivity, uiListener, title, intro, iconUrl, url);
		
		// 延迟发出新手任务分享事件
		HandlerUtils.postDelay(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new NoviceTaskShare(true));
			}
		}, 2000);
		
	}

}
