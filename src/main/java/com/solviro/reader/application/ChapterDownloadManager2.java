/*
 * Downloads one chapter from /chapter1/{bookId}?chapterId={id} in forward mode and saves it field
 * by field: title, message, the additional field as content, and key go to
 * ChapterService.saveChapter. An optional callback hears success or failure, then a finish notice
 * that echoes the chapter id and the caller's position. A new download cancels the pending one of
 * any instance, since the thread reference is static.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

/**
 * 下载部分没有提示框
 * 
 *
 */
public class ChapterDownloadManager2 implements Handler.Callback {

	private static final String TAG = "ChapterDownloadManager2";
	private Handler handler;
	private static StringSyncThread chapterThread;
	private int bookId;
	private int chapterId;
	private ChapterDownloadManagerCallback callback;
	/**
	 * Not used by this class beyond being stored from the constructor and passed back in
	 * onChapterDownloadFinish.
	 */
	private int position;
	
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_FAILED = 2;
	private static final int RESULT_NEEDBUY = 3;
	
	public ChapterDownloadManager2(int _bookId, int _chapterId, int _position, ChapterDownloadManagerCallback _callback){
		this.bookId = _bookId;
		this.chapterId = _chapterId;
		this.callback = _callback;
		this.position = _position;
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
		return "/chapter1/"+bookId +"?chapterId="+chapterId;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;

		LogUtil.logd(TAG, String.format("下载书籍章节内容，书籍id=%d，章节id=%d, 返回数据=%s",bookId,chapterId,result));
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
				isSuccess = ChapterService.saveChapter(bookId, chapterId, title, message, c, key);
			}catch(Exception e){
				isSuccess = false;
				e.printStackTrace();
			}
		}
		
		// Without a callback the chapter is still saved; with one, the success or failure notice
		// always comes before the finish notice.
		if(callback != null){
			if(isSuccess){
				callback.onChapterDownloadSuccess();
			}
			else{
				callback.onChapterDownloadFailed();
			}
			callback.onChapterDownloadFinish(chapterId, position);
		}
		// true marks the message as handled for the Handler only when the chapter was saved.
		return isSuccess;
	}
	
	public interface ChapterDownloadManagerCallback{
		public void onChapterDownloadSuccess();
		public void onChapterDownloadFailed();
		public void onChapterDownloadFinish(int chapterId, int position);
	}

}
