/*
 * Downloads a list of chapters for one book by starting one POST request per chapter at once, each
 * with buy=true, and storing every successful reply through ChapterService.saveChapterWithExtras.
 * Replies arrive in any order in handleMessage, which sorts each chapter id into the downloaded or
 * the failed list. After each reply the optional listener gets a progress report. When the two
 * lists together match the requested count, the listener gets a completion report.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadAllChapterManager implements Handler.Callback {
	
	private static final String TAG = "DownloadAllChapterManager";

	private Handler handler;
	private int bookId;
	private List<Integer> chapterIdList = new ArrayList<Integer>();
	private List<Integer> downloadedChapterIdList = new ArrayList<Integer>();
	private List<Integer> downloadFailedChapterIdList = new ArrayList<Integer>();
	/**
	 * Tags this manager's replies. Messages with any other what value fall to the default case and
	 * are ignored, although their body is still parsed first.
	 */
	private static final int WHAT_DOWNLOAD_CHAPTER = 55555;
	private OnChapterDownloadListener onChapterDownloadListener;
	
	public DownloadAllChapterManager(int _bookId, List<Integer> _chapterIdList){
		this(_bookId, _chapterIdList, null);
	}
	
	/**
	 * The given list replaces the empty default and may be null; download treats null like an
	 * empty list.
	 */
	public DownloadAllChapterManager(int _bookId, List<Integer> _chapterIdList, OnChapterDownloadListener _onChapterDownloadListener){
		handler = new Handler(this);
		this.bookId = _bookId;
		this.chapterIdList = _chapterIdList;
		this.onChapterDownloadListener = _onChapterDownloadListener;
	}
	
	public void download(){
		// 下载开始
		if(onChapterDownloadListener!=null){
			int chapterCount = 0;
			if(chapterIdList!=null){
				chapterCount = chapterIdList.size();
			}
			onChapterDownloadListener.onDownloadStarted(chapterCount);
		}
		// No request is sent for a null or empty list, so completion is reported at once with a
		// count of 0 and both lists empty.
		if(chapterIdList!=null && chapterIdList.size()>0){
			for(int i=0;i<chapterIdList.size();i++){
				int chapterId = chapterIdList.get(i);
				Map<String,Object> paramsMap = new HashMap<String,Object>();
				paramsMap.put("buy",true);
				// Unlike the single-chapter managers, this passes a full URL with the
				// Constants.ANDROID_REQUEST_URL prefix, plus the chapter id, which handleMessage
				// reads back from msg.arg1.
				StringSyncThread thread = new StringSyncThread(handler, getChapterContentUrl(bookId, chapterId), WHAT_DOWNLOAD_CHAPTER, chapterId, paramsMap);
				thread.execute(EnumMethodType.POST);
			}
		}else{
			if(onChapterDownloadListener!=null){
				onChapterDownloadListener.onDownloadCompleted(0, downloadedChapterIdList, downloadFailedChapterIdList);
			}
		}
	}
	
	private String getChapterContentUrl(int bookId, int chapterId){
		return Constants.ANDROID_REQUEST_URL+"/chapter1/"+bookId +"?chapterId=" + chapterId;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		String message = JsonUtil.getString(jsonObject, "message");
		String title = JsonUtil.getString(jsonObject, "title");
		// Tells the parallel replies apart. A duplicate id in the input list is fetched and
		// counted once per occurrence.
		int chapterId = msg.arg1;
		switch (msg.what) {
		case WHAT_DOWNLOAD_CHAPTER:
			boolean isSuccess = false;
			boolean flag = JsonUtil.getBoolean(jsonObject, "result");
			if (flag) {
				try{
					isSuccess = ChapterService.saveChapterWithExtras(bookId, chapterId, result);
					if(isSuccess){
						System.out.println("--->下载章节 " + title + "(" + chapterId + ")成功");
						downloadedChapterIdList.add(chapterId);
					}else{
						System.out.println("--->保存章节 " + title + "(" + chapterId + ")失败");
						downloadFailedChapterIdList.add(chapterId);
					}
				}catch(Exception e){
					System.out.println("--->保存章节 " + title + "(" + chapterId + ")时发生异常");
					downloadFailedChapterIdList.add(chapterId);
					e.printStackTrace();
				}
			}else{
				downloadFailedChapterIdList.add(chapterId);
			}
			if(onChapterDownloadListener!=null){
				// For ids [10, 11, 12], a failed second reply reports progress 2 of 3 with
				// isSuccess false. A false result flag counts as a failure without any save
				// attempt.
				onChapterDownloadListener.onDownloadProgressChanged(downloadedChapterIdList.size() + downloadFailedChapterIdList.size(), chapterIdList.size(), chapterId, isSuccess);
			}
			if(isDownloadComplete()){
				if(onChapterDownloadListener!=null){
					// The listener receives the same list objects this manager keeps, not copies.
					onChapterDownloadListener.onDownloadCompleted(chapterIdList.size(), downloadedChapterIdList, downloadFailedChapterIdList);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	private boolean isDownloadComplete(){
		// Reached only after every started request has answered, because each reply adds exactly
		// one id to one of the two lists.
		return (downloadFailedChapterIdList.size() + downloadedChapterIdList.size() == chapterIdList.size());
	}
	
	public interface OnChapterDownloadListener{
		public void onDownloadStarted(int chapterCount);
		public void onDownloadProgressChanged(int progress, int chapterCount, int chapterId, boolean isDownloadSuccess);
		public void onDownloadCompleted(int chapterCount, List<Integer> downloadedChapterIdList, List<Integer> downloadFailedChapterIdList);
	}
}
