/*
 * Shares one book or comic to WeChat and QQ, taking its id, cover URL, title, author and intro
 * from a Book, a Comic or a book JSONObject. Each constructor stores its one source and calls
 * init, which builds the Tencent and WeChat helpers and copies the source fields into shared
 * state. WeChat shares first load the cover through ImageLoader and send from the loader callback,
 * with the bitmap, or with null if loading fails. QQ shares pass the source object, a logging
 * IUiListener and chapterId to TencentUtil.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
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

import org.json.JSONObject;

/**
 * <p>
 * 类描述：有书分享监听者，包括了漫画的分享
 * </p>
 */
public class ShareBookListener implements IShareBookListener {
	private String TAG = ShareBookListener.class.getSimpleName();
	String TAG_QQ = "分享到QQ";
	private String TAG_WEIXIN = "分享到微信";
	private String TAG_SINA = "分享到新浪微博";
	/**
	 * Each constructor sets at most one of book, comic and jsonBook, so the order of null checks
	 * in the share methods never changes which branch runs.
	 */
	Book book;
	Comic comic;
	JSONObject jsonBook;
	
	private Activity mActivity;
	/**
	 * 
	 * 书本的Id或者漫画的Id
	 */
	int bookId;
	/**
	 * 
	 * 重定向的网址
	 */
	private String reDirectUrl;
	private String iconUrl;
	private String title;
	private String authorName;
	private String intro;//简介
	//与tecent相关
	private TencentUtil tencentUtil;
	private IUiListener uiListener;
	private DisplayImageOptions imageLoaderOption;
	//与微信相关
	WeiXinUtil weiXinUtil;
	/**
	 * Stays 0 for the Book constructor and the two-argument JSON constructor. WeChat calls for a
	 * Book leave it out, while the QQ calls always pass it.
	 */
	int chapterId;//章节的id
	public ShareBookListener(Activity activity,Comic comic,int chapterId){
		LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
		this.comic=comic;
		mActivity=activity;
		this.chapterId=chapterId;
		// init must come last, because it reads comic, book or jsonBook to fill bookId, iconUrl,
		// title, authorName and intro.
		init(mActivity);
	}
	public ShareBookListener(Activity activity, Book book) {
		LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
		this.book = book;
		mActivity = activity;
		init(mActivity);
	}
	
	public ShareBookListener(Activity activity, JSONObject jsonBook) {
		LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook)");
		this.jsonBook = jsonBook;
		mActivity = activity;
		init(mActivity);
	}
	/**
	 * 
	 * <p>
	 * 书籍的
	 * </p>
	 * @param activity
	 * @param jsonBook
	 * @param chapterId 章节的id
	 */
	public ShareBookListener(Activity activity, JSONObject jsonBook,int chapterId){
		LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook,int chapterId)");
		this.jsonBook = jsonBook;
		mActivity = activity;
		this.chapterId=chapterId;
		init(mActivity);
	}

	/**
	 * Creates fresh helpers for each instance and calls regToWx before any share method can use
	 * weiXinUtil. The QQ listener built here only logs completion, error or cancel.
	 */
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
		// Copies fields from whichever source is non-null, checked in the order book, jsonBook,
		// comic. If all three are null, the share fields stay null and bookId stays 0.
		if (null != book) {
			bookId = book.getBookId();
			iconUrl = book.getIconUrlSmall();
			title = book.getBookName();
			authorName = book.getAuthorName();
			intro=book.getIntroduce();
		} else if (null != jsonBook) {
			bookId = JsonUtil.getInt(jsonBook, "bookId");
			iconUrl = JsonUtil.getString(jsonBook, "iconUrlSmall");
			title = JsonUtil.getString(jsonBook, "name");
			authorName = JsonUtil.getString(jsonBook, "authorName");
			intro=JsonUtil.getString(jsonBook, "introduce");
		}else if(null!=comic){
			bookId=comic.getComicId();
			iconUrl = comic.getIconUrlSmall();
			title =comic.getComicName();
			authorName = comic.getAuthorName();
			intro=comic.getIntroduce();
		}
	}

	@Override
	public void shareToWeiXinUser() {
		// The send runs from the loader callback, not from this method itself. A cancelled load
		// sends nothing, because onLoadingCancelled is empty.
		ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOtion(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failed cover load still shares, passing null in place of the bitmap.
						if (null != book) {
							weiXinUtil.sendUrlToUser(bookId + "", null, book);
						} else if(null!=jsonBook){
							weiXinUtil.sendUrlToUser(bookId + "", null,
									jsonBook,chapterId);
						}else if(null!=comic){
							weiXinUtil.sendUrlToUser(bookId + "", null,
									comic,chapterId);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (null != book) {
							weiXinUtil.sendUrlToUser(bookId + "", loadedImage, book);
						}else if(null!=comic){
							weiXinUtil.sendUrlToUser(bookId + "", loadedImage,
									comic, chapterId);
						}else if (null!=jsonBook) {
							weiXinUtil.sendUrlToUser(bookId + "", loadedImage,
									jsonBook, chapterId);
						} 
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void shareToWeiXinFriendZone() {
		// Follows the same flow as shareToWeiXinUser but through sendUrlToFriendZone, with the
		// same null-bitmap fallback on failure and nothing sent on cancel.
		ImageLoader.getInstance().loadImage(iconUrl, getImageLoaderOtion(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (null != book) {
							weiXinUtil.sendUrlToFriendZone(bookId + "", null,
									book);
						} else if(null!=comic){
							weiXinUtil.sendUrlToFriendZone(bookId + "", null,
									comic, chapterId);
						} else if(null!=jsonBook){
							weiXinUtil.sendUrlToFriendZone(bookId + "", null,
									jsonBook, chapterId);
						}

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (null != book) {
							weiXinUtil.sendUrlToFriendZone(bookId + "", loadedImage,
									book);
						} else if(null!=comic){
							weiXinUtil.sendUrlToFriendZone(bookId + "", loadedImage,
									comic, chapterId);
						} else if(null!=jsonBook){
							weiXinUtil.sendUrlToFriendZone(bookId + "", loadedImage,
									jsonBook, chapterId);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	@Override
	public void shareToQqZone() {
		// QQ sharing needs no preloaded image, so the source object goes straight to TencentUtil
		// along with the logging uiListener and chapterId.
		if (null != book){
			tencentUtil.shareToQqZone(mActivity, book,
					uiListener,chapterId);
		}else if(null!=comic){
			tencentUtil.shareToQqZone(mActivity, comic,
					uiListener,chapterId);
		} else if (null!=jsonBook){
			tencentUtil.shareToQqZone(mActivity, jsonBook, uiListener,chapterId);
		} 
	}

	@Override
	public void shareToQqFriend() {
		// Uses the same dispatch as shareToQqZone, but checks jsonBook before comic.
		if (null != book){
			tencentUtil.shareToQqFriend(mActivity, book,
					uiListener,chapterId);
		}else if(null!=jsonBook){
			tencentUtil
					.shareToQqFriend(mActivity, jsonBook, uiListener,chapterId);
		}else if(null!=comic){
			tencentUtil.shareToQqFriend(mActivity,comic , uiListener, chapterId);
		}
	}

	/**
	 * Builds the options once and reuses them on later calls. RGB_565 stores two bytes per pixel,
	 * ImageScaleType.NONE leaves the cover at its original size, and default_cover serves as the
	 * stub, empty-URI and failure image.
	 */
	private DisplayImageOptions getImageLoaderOtion() {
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
		
	}

	@Override
	public void shareToQqZone(IUiListener uiListener) {
		
	}

}
