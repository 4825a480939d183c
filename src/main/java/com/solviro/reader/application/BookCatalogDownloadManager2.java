/*
 * Fetches a book's chapter catalog from /book/{id}/chapter and hands the parsed ChapterProto to an
 * optional callback. The book is looked up through BookDao only when a successful reply arrives.
 * If no book is stored, the content is parsed fresh and the raw reply is cached under the URL. If
 * a book is stored, its chapter list is updated. The request never runs in forward mode, and the
 * callback has no finished notice.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

/**
 * 下载目录
 * 
 *
 */
public class BookCatalogDownloadManager2 implements Handler.Callback {

	private static final String TAG = "BookCatalogDownloadManager2";
	private Handler handler;
	/**
	 * Shared by all instances: download first cancels whatever request any instance left in it.
	 */
	private static StringSyncThread chapterListThread;
	private int bookId;
	private BookCatalogDownloadManagerCallback callback;
	private Book book;
	
	public BookCatalogDownloadManager2(int _bookId, BookCatalogDownloadManagerCallback _callback){
		this.bookId = _bookId;
		this.callback = _callback;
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
		chapterListThread = new StringSyncThread(handler, getUrl(), isForwardMode);
		chapterListThread.execute();
	}
	
	private String getUrl(){
		return "/book/"+bookId+"/chapter";
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		//json解析方式
		JSONObject jsonObject = JsonUtil.getJSONObject(result);
		boolean flag = JsonUtil.getBoolean(jsonObject, "result");
		ChapterProto cp = null;
		if(flag){
			JSONObject content = JsonUtil.getJSONObject(jsonObject, "list");
			String c = JsonUtil.getString(content, "content");
			book = BookDao.getBook(bookId);
			if(book == null){
				cp = BookContentService.parseContent(c);
				StringHelper.saveCacheString(result, getUrl());
			}else{
				cp = BookContentService.updateChapterList(c, bookId);
			}
			// With no callback, the parse and cache, or the update, above still happen; only the
			// notification is skipped.
			if(null == callback){
				return false;
			}
			if(cp == null){
				callback.fail();
			}
			else{
				callback.success(cp);
			}
			
		}else if(callback != null){
			callback.fail();
		}
		return false;
	}
	
	public interface BookCatalogDownloadManagerCallback{
		public void fail();
		public void success(ChapterProto cp);
	}

}
