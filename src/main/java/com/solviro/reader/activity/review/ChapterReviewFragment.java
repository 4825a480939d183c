/*
 * Shows one chapter's replies by handing the work to a ChapterReplyCtrl. When its view is created,
 * it reads book, author and chapter ids from the host activity's intent. It builds the controller
 * from this fragment, its handler and the root view, then starts loading that chapter's replies.
 * Handler messages carry JSON strings that the controller may claim, and back presses are offered
 * to it as well.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class ChapterReviewFragment extends BaseFragment {
	private View rootView;
	public int bookId;
	public int authorId;
	public ChapterReplyCtrl chapterReplyCtrl;
	public int currChapterId;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chapter_review, container, false);
		// Any extra missing from the intent defaults to 0.
		bookId  =   getActivity().getIntent().getIntExtra("bookId", 0);  
		authorId = getActivity().getIntent().getIntExtra("authorId", 0);
		currChapterId = getActivity().getIntent().getIntExtra("chapterId", 0);
		LogUtil.logi("chapterId------", ""+currChapterId);
		chapterReplyCtrl = new ChapterReplyCtrl(this, handler, rootView).init();
		chapterReplyCtrl.loadReplyList(currChapterId);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		
		// The controller gets the first chance at each message; messages it does not claim fall
		// through to the base class.
		if(chapterReplyCtrl.getData(msg.what, json)){
			return true;
		}
		switch (msg.what) {
			default:
				break;
		}
		return super.handleMessage(msg);
	}


	public boolean interceptBackPress(){
		if(chapterReplyCtrl!=null){
			return chapterReplyCtrl.onBack();
		}
		return false;
	}

}
