/*
 * Thin network layer: sendParagrapahComment passes its url, parameters and callback unchanged to
 * the base model's POST helper, and getSignGift passes them to its GET helper.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

public class ParagraphModel extends BaseNetModel {

	public void sendParagrapahComment(String url, Map<String, String> map, INetCallBack callBack) {
		doPost(url, map, callBack);
	}

	public void getSignGift(String requestUrl, Map<String, String> map, INetCallBack callBack) {
		doGet(requestUrl, map, callBack);
	}

}
