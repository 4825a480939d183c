/*
 * Downloads one chapter's content from /chapter1/{bookId}?chapterId={id} in forward mode and
 * stores it. When the reply's result flag is true, the whole reply is handed to
 * ChapterService.saveChapterWithExtras, and any exception there counts as failure. The callback
 * only learns that the attempt ended, not whether it worked.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 下载部分没有提示框
 * 
 *
 */
public class ChapterDownloadManager implements Handler.Callback {

	private Handler handler;
	private static StringSyncThread chapterThread;
	private int bookId;
	private int chapterId;
	private IChapterDownloadManagerCallback callback;
	
	public ChapterDownloadManager(int _bookId, int _chapterId, IChapterDownloadManagerCallback _callback){
		this.bookId = _bookId;
		this.chapterId = _chapterId;
		this.callback = _callback;
		handler = new Handler(this);
	}
	
	public static void cancelThread(){
		if(chapterThread != null){
			chapterThread.cancel(true);
		}
	}
	
	public void download(){
		cancelThread();
		chapterThread = new StringSyncThread(handler,  getUrl(),true);
		chapterThread.execute();
	}
	
	private String getUrl(){
		// For bookId 7 and chapterId 3 this yields "/chapter1/7?chapterId=3".
		return "/chapter1/"+bookId +"?chapterId="+chapterId;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		// 暂不作自动购买处理
		String key = JsonUtil.getString(jsonObject, "key");
		String message = JsonUtil.getString(jsonObject, "message");
		String title = JsonUtil.getString(jsonObject, "title");

		boolean flag = JsonUtil.getBoolean(jsonObject, "result");
		boolean isSuccess = false;
		if (flag) {
			String c = JsonUtil.getString(jsonObject, "additional");
			try{
				isSuccess = ChapterService.saveChapterWithExtras(bookId, chapterId, result);
			}catch(Exception e){
				isSuccess = false;
				e.printStackTrace();
			}
		}
		// Called whether the save succeeded, failed or threw, and also when the result flag was
		// false.
		callback.finished();
		// Returning true marks the message as handled, so only a saved chapter stops dispatch to
		// the Handler's own handleMessage.
		return isSuccess;
	}
	
	public interface IChapterDownloadManagerCallback{
		public void finished();
	}

}
