/*
 * Turns paragraph-comment network replies into view updates. Each method has the model send a
 * request, then reads the JSON's status and message fields, or its result array. A posted comment
 * reaches the view as a success flag with text. A posted reply is shown as a toast followed by a
 * view call. Per-paragraph counts arrive as a list of ParagraphEndInfo built from the hasReview,
 * pmd5 and count fields.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParagraphPresenter extends BasePresenter<IParagraphView, ParagraphModel> {

	@Override
	public ParagraphModel getModel() {
		return new ParagraphModel();
	}

	public void sendParagraphComment(Map map) {
		String url = SolviRoApi.READ_SEND_PARAGRAPH_COMMENT;
		model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject js) {
				boolean status = JsonUtil.getBoolean(js, "status");
				String message = JsonUtil.getString(js, "message");
				// A successful post replaces the server message with a fixed success text, while a
				// rejected one passes the server's own message through.
				if (status) {
					baseView.sendParagraphCommentResult(true, "发布成功");
				} else {
					baseView.sendParagraphCommentResult(false, message);
				}
			}

			@Override
			public void onFail(String errorMsg) {
				baseView.sendParagraphCommentResult(false, "服务器连接失败");
			}
		});
	}

	public void sendParagraphReply(Map map, final ParagraphEndInfo replyInfo) {
		model.sendParagrapahComment(SolviRoApi.READ_SEND_PARAGRAPH_REPLY, map, new INetCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject js) {
				boolean status = JsonUtil.getBoolean(js, "status");
				String message = JsonUtil.getString(js, "message");
				if (status) {
					SolviRoToast.showToast("发布成功");
				} else {
					SolviRoToast.showToast(message);
				}
				// The view hears about the reply whether or not the server accepted it, and it
				// gets back the caller's own replyInfo; a network failure only shows a toast and
				// skips this call.
				baseView.paragraphReplySeccess(replyInfo);
			}

			@Override
			public void onFail(String errorMsg) {
				SolviRoToast.showToast("服务器连接失败");
			}
		});
	}

	/**
	 * 获取段尾所有段评的相关数目信息
	 */
	public void getAllCommentNum(int chapterId) {
		// The chapter id fills a format placeholder in the API constant, and the GET is sent with
		// an empty parameter map.
		final String requestUrl = String.format(SolviRoApi.READ_GET_PARAGRAPH_COMMENT_NUM, chapterId);
		model.getSignGift(requestUrl, new HashMap(16), new INetCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject js) {
				List<ParagraphEndInfo> list = new ArrayList<>();
				JSONArray jsonArray = JsonUtil.getJSONArray(js, "result");
				// With no result array the view gets no call at all, while an empty array still
				// delivers an empty list.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject result = JsonUtil.getJSONObject(jsonArray, i);
						ParagraphEndInfo endInfo = new ParagraphEndInfo();
						endInfo.MineComment = JsonUtil.getBoolean(result, "hasReview");
						endInfo.pmd5 = JsonUtil.getString(result, "pmd5");
						endInfo.commentCount = JsonUtil.getInt(result, "count");
						list.add(endInfo);
					}
					baseView.getParagraphCommentCountSuccess(list);
				}
			}

			@Override
			public void onFail(String errorMsg) {
				LogUtil.logi("ParagraphPresenter", "请求失败  url =" + requestUrl);
			}
		});
	}
}
