/*
 * Declares the share targets a caller can pick: WeChat chat or moments, QQ friend or zone, and
 * Sina Weibo. The QQ methods also come in forms that take a caller's IUiListener.
 */
package com.solviro.reader.application.thirdpart;

import com.tencent.tauth.IUiListener;

/**
 * 
 * <p>
 * 类描述：分享到微信用户，微信朋友圈，qq，qq空间，新浪微博
 * </p>
 */
public interface IShareBookListener{ 
	/**
	 * 
	 * <p>
	 * 分享到微信用户
	 *
	 */
	public void shareToWeiXinUser();
	/**
	 * 
	 * <p>
	 * 分享到微信朋友圈
	 *
	 */
	public void shareToWeiXinFriendZone();
	/**
	 * 
	 * <p>
	 * 分享到qq 
	 *
	 */
	public void shareToQqZone();
	public void shareToQqFriend();
	public void shareToQqFriend(IUiListener uiListener);
	public void shareToQqZone(IUiListener uiListener);
	/**
	 * 
	 * <p>
	 * 分享到新浪微博
	 *
	 */
	public void shareToSinaWeiBo();
	
}
