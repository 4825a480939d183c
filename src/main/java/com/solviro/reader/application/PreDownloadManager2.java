/*
 * Works out the chapter and position a book should open at and reports them through
 * PreDownloadCallback; it does not fetch chapter text itself. start checks the shelf first, then a
 * cached catalog string, and finally downloads the catalog. Each source goes through
 * downloadTargetChapterContent, which fills the target fields via getTarget and calls onSuccess
 * only for a positive chapter id. The cancel flag is read only when the catalog download succeeds.
 * Of ChapterDownloadManager2's events, only the finish event is forwarded, as onSuccess.
 */
package com.solviro.reader.application;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

// 去阅读前的检测下载管理器
public class PreDownloadManager2 implements ChapterDownloadManager2.ChapterDownloadManagerCallback{
    private static final String TAG ="PreDownloadManager2";
	private int bookId;
	/**
	 * Written by getTarget and passed to every callback, so onFailed receives whatever getTarget
	 * last computed.
	 */
	int targetChapterId;
	int targetChapterPosition;
	boolean cancel = false;
	PreDownloadCallback preDownloadCallback;
	public interface PreDownloadCallback {
		void onSuccess(int bookId,int chapterId,int position);
		void onFailed(int bookId,int chapterId,int position);
		void onCancel();
	}
	/**
	 * The callback may be null; every call site checks it before use.
	 */
	public PreDownloadManager2(PreDownloadCallback preDownloadCallback){
			this.preDownloadCallback = preDownloadCallback;
	}


	public void start(int bookId) {
		this.bookId = bookId;
		LogUtil.logd(TAG,String.format("预加载管理器开始处理，书籍id=%d",bookId));
		if(isBookInShelf(bookId)){
			LogUtil.logd(TAG,"书籍在书架内");
			//如果是书架下的,则目标章节id为书签或者第一章;
			boolean result = downloadTargetChapterContent(null);
			// A shelf book with no valid target does not fail here; it continues to the cache and
			// download paths below.
			if (result)
				return;
		}
		LogUtil.logd(TAG,"书籍不在书架内");
		String catalogCache = getBookCotalogCache(bookId);
		if(bookCatalogInCacheExist(catalogCache)){
			//如果是非书架下但有缓存的文件,则目标章节id为书签或者第一章;
			LogUtil.logd(TAG,"书籍有缓存");
			// A cache with no valid chapter is reported through onFailed.
			if(!downloadTargetChapterContent(catalogCache)){
				if(preDownloadCallback!=null)preDownloadCallback.onFailed(bookId,targetChapterId,targetChapterPosition);
			}
		}else{
			//不在书架上没有缓存的,需要调用接口。
			LogUtil.logd(TAG,"书籍无缓存");
			// Cleared before each download so a cancel from an earlier start does not stop this one.
			cancel = false;
			downloadBookCatalog(bookId, new BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback() {
				@Override
				public void success(ChapterProto Chapter) {
					LogUtil.logd(TAG,"下载书籍章节目录成功");
					// A cancelled start reports onCancel instead of a target, even though the
					// catalog arrived.
					if (cancel){
						if(preDownloadCallback!=null)preDownloadCallback.onCancel();
						return;
					}
					if(!downloadTargetChapterContent(Chapter)){
						if(preDownloadCallback!=null)preDownloadCallback.onFailed(bookId,targetChapterId,targetChapterPosition);
					}
				}

				@Override
				public void fail() {
					if(preDownloadCallback!=null)preDownloadCallback.onFailed(bookId,targetChapterId,targetChapterPosition);
				}
			});
		}

	}
	/**
	 * 确定目标章节id和位置：有书签取书签，否则取第一章
	 * @param o 章节目录（ChapterProto或缓存字符串），为null时按书籍id取
	 */

	private void getTarget(Object o){
			// Priority: a bookmark wins and o is ignored. If the bookmark's chapter is 0, the
			// first chapter is looked up by book id at position 0. If that is also 0, the bookmark
			// is deleted and the target stays 0.
			Bookmark mark = getBookMart(bookId);
			if (bookMarkExist(mark)) {
				LogUtil.logd(TAG,"书籍有书签");
				targetChapterId = mark.getChapterId();
				targetChapterPosition = mark.getPosition();
				if(targetChapterId==0){
					LogUtil.logd(TAG,"书签存在，但书签中章节Id=0");
                    targetChapterId = BookContentService.getBookFirstChapterId(bookId);
					targetChapterPosition = 0;
				}

				if(targetChapterId==0){
					LogUtil.logd(TAG,"书签存在，但书签中章节Id=0，且获取第一章章节Id也为0");
					BookmarkService.delBookmark(bookId);
				}
			}else {
				LogUtil.logd(TAG,"书籍没书签");
				// Without a bookmark, the runtime type of o picks the lookup; any type other than
				// null, ChapterProto or String gives 0.
				if(o==null)
					targetChapterId = BookContentService.getBookFirstChapterId(bookId);
				else if(o instanceof ChapterProto){
					targetChapterId = BookContentService.getBookFirstChapterId((ChapterProto)o);
				}else if(o instanceof String){
					targetChapterId = BookContentService.getBookFirstChapterId((String)o);
				}else{
					targetChapterId = 0;
				}

				targetChapterPosition = 0;
			}
	}


	/**
	 *  确定目标章节并回调，目标章节id无效时返回false
	 * @param o
	 */
	final boolean downloadTargetChapterContent(Object o) {
		getTarget(o);
		// Ids of 0 or below send no callback; the caller chooses whether to report onFailed or
		// fall through.
		if(targetChapterId<=0)
			return false;
		if(preDownloadCallback!=null)preDownloadCallback.onSuccess(bookId,targetChapterId,targetChapterPosition);
		return true;

	}

	private boolean bookCatalogInCacheExist(String catalogCache) {
		return StringUtil.strNotNull(catalogCache);
	}

	private String getBookCotalogCache(int bookId){
		// 去缓存中找章节目录缓存
		String cache = StringHelper.loadCacheString("/book/" + bookId + "/chapter");
		return cache;
	}
	private boolean isBookInShelf(int bookId) {
		// Shelf membership means a row exists in BookDao.
		return BookDao.getBook(bookId)!=null;
	}


	private boolean chapterInLocal(int bookId, int chapterId) {
		return ChapterService.hasChapter(bookId, chapterId);
	}
	private Bookmark getBookMart(int bookId) {
		return BookmarkService.getBookmark(bookId);
	}

	private void downloadBookCatalog(int bookId,BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback callback) {
		new BookCatalogDownloadManager2(bookId, callback).download();
	}

	private boolean bookMarkExist(Bookmark mark) {
		return mark != null;
	}
	/**
	 * Stops download threads through the static cancelThread methods on a new thread and sets the
	 * flag; it always returns false.
	 */
	public boolean cancel(){
		new Thread(new Runnable() {
            @Override
            public void run() {
                ChapterDownloadManager.cancelThread();
                BookCatalogDownloadManager.cancelThread();
            }
        }).start();
		cancel = true;
		return false;
	}


	/**
	 * Intentionally empty: only onChapterDownloadFinish reports to preDownloadCallback.
	 */
	@Override
	public void onChapterDownloadSuccess() {

	}

	@Override
	public void onChapterDownloadFailed() {

	}

	@Override
	public void onChapterDownloadFinish(int chapterId, int position) {
		// Reports the chapter and position supplied by the download, not targetChapterId.
		if(preDownloadCallback!=null)preDownloadCallback.onSuccess(bookId,chapterId,position);
	}
}
