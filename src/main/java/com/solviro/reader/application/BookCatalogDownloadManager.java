/*
 * Fetches a book's chapter catalog from the /book/{id}/chapter path on a StringSyncThread and
 * turns the JSON reply into a ChapterProto. download cancels any earlier catalog request and
 * starts a new one, whose reply arrives in handleMessage through a Handler bound to this object.
 * When no Book was passed in, the request runs in forward mode, the catalog is parsed from scratch
 * and the raw reply is cached under the URL. Otherwise the stored chapter list of bookId is
 * updated. The callback gets success or fail, then always finished.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

/**
 * 下载目录
 * 
 *
 */
public class BookCatalogDownloadManager implements Handler.Callback {

	private static final String TAG = "BookCatalogDownloadManager";
	private Handler handler;
	/**
	 * Static, so cancelThread reaches the latest request started by any instance, and a new
	 * download cancels another instance's pending one.
	 */
	private static StringSyncThread chapterListThread;
	private int bookId;
	private IBookCatalogDownloadManagerCallback callback;
	private Book book;
	
	public BookCatalogDownloadManager(int _bookId, IBookCatalogDownloadManagerCallback _callback, Book _book){
		this.bookId = _bookId;
		this.callback = _callback;
		this.book = _book;
		handler = new Handler(this);
	}
	
	public static void cancelThread(){
		if(chapterListThread != null){
			chapterListThread.cancel(true);
		}
	}
	
	public void download(){
		cancelThread();
		boolean isForwardMode = false;
		if(book == null){
			isForwardMode = true;
		}
		chapterListThread = new StringSyncThread(handler, getUrl(), isForwardMode);
		chapterListThread.execute();
	}
	
	private String getUrl(){
		return "/book/"+bookId+"/chapter";
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		LogUtil.logd(TAG, result);
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		boolean flag = JsonUtil.getBoolean(jsonObject, "result");
		ChapterProto cp = null;
		
		if(flag){
			JSONObject content = JsonUtil.getJSONObject(jsonObject, "list");
			String c = JsonUtil.getString(content, "content");
			if(book == null){
				cp = BookContentService.parseContent(c);
				StringHelper.saveCacheString(result, getUrl());
			}
			else{
				cp = BookContentService.updateChapterList(c, bookId);
			}
			if(cp == null){
				callback.fail();
			}
			else{
				callback.success(cp);
			}
			
		}else{
			callback.fail();
		}
		callback.finished();
		return false;
	}
	
	public interface IBookCatalogDownloadManagerCallback{
		public void finished();
		public void fail();
		public void success(ChapterProto cp);
	}

}
