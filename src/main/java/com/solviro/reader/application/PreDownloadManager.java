/*
 * Decides which chapter of a book to open and starts ReadActivity once the catalog and that
 * chapter are available. While anything downloads, it shows a loading popup and blocks touches.
 * dowloadChapterList tries the stored book content first, then a cached catalog JSON (only when
 * BookService has no book), and otherwise downloads the catalog. Each source feeds
 * downloadChapterContent, which picks the bookmark chapter or the first chapter and either reads
 * it at once or downloads it first. The shared cancel flag is set by onBack and cleared before
 * each download, so late callbacks return without acting.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import java.util.List;

import org.json.JSONObject;

// 去阅读前的检测下载管理器
public class PreDownloadManager {

	private Activity activity;
	private ListView listView;
	private String bookName;
	private String bookJsonStr;
	/**
	 * Created once in the constructor and reused for both the catalog and the chapter download; it
	 * is always shown centred over listView.
	 */
	PopupWindow popWindow;

	public PreDownloadManager(Activity activity, ListView listView, String bookName, String bookJsonStr) {
		super();
		this.activity = activity;
		this.listView = listView;
		this.bookName = bookName;
		this.bookJsonStr = bookJsonStr;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
		popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Holds the target of one chapter download so finished() can open the reader there; its
	 * bookJsonStr is the outer field value captured at creation.
	 */
	class DownloadChapterCallback implements com.solviro.reader.application.ChapterDownloadManager.IChapterDownloadManagerCallback {
		private int bookId;
		private int chapterId;
		private int position;
		private String bookJsonStr;

		public DownloadChapterCallback(int bookId, int chapterId, int position, String bookJsonStr) {
			super();
			this.bookId = bookId;
			this.chapterId = chapterId;
			this.position = position;
			this.bookJsonStr = bookJsonStr;
		}

		@Override
		public void finished() {
			// After onBack the popup is already dismissed and touches restored, so a late finish
			// must not open the reader.
			if (cancel)
				return;
			popWindow.dismiss();
			enableClick();
			read(bookId, chapterId, position, bookJsonStr);
		}
	}

	/**
	 * chapterList is the serialized catalog; for example, a bookmark on chapter 42 that is missing
	 * from it resets chapterId to 0, so the first chapter opens at position 0.
	 */
	final void downloadChapterContent(int bookId, byte[] chapterList) {
		Bookmark mark = BookmarkService.getBookmark(bookId);
		int chapterId = 0;
		int position = 0;
		List<ChapterProto.Chapter> chapters = BookContentService.getChapterListOnly(chapterList);
		if (mark != null) {
			chapterId = mark.getChapterId();
			position = mark.getPosition();
			if (!BookContentService.hasChapter(chapters, chapterId))
				chapterId = 0;
		}
		// Also catches a bookmark whose stored chapter id is 0, and the no-bookmark case where
		// chapterId never left 0.
		if (chapterId == 0) {
			chapterId = BookContentService.getFirstChapterId(chapters);
			position = 0;
		}

		// A chapter already stored locally opens immediately with no popup or touch blocking.
		if (ChapterService.hasChapter(bookId, chapterId)) {
			read(bookId, chapterId, position, bookJsonStr);
		} else {
			popWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
			disableClick();
			// Cleared after showing the popup so a back press from an earlier download does not
			// suppress this one's callback.
			cancel = false;
			new ChapterDownloadManager(bookId, chapterId, new DownloadChapterCallback(bookId, chapterId, position, bookJsonStr)).download();
		}
	}

	/**
	 * Finds a catalog in the order stored content, cached JSON, network; a shelf book (non-null
	 * Book) skips the cache and is passed to the catalog downloader.
	 */
	public void dowloadChapterList(final int bookId) {
		BookContent bookContent = BookContentService.getBookContent(bookId);
		if (bookContent != null) {
			downloadChapterContent(bookId, bookContent.getContent());
			return;
		}
		Book book = BookService.getBook(bookId);
		if (book == null) {
			String bookJsonStr = StringHelper.loadCacheString("/book/" + bookId + "/chapter");
			if (StringUtil.strNotNull(bookJsonStr)) {
				JSONObject jsonObj = JsonUtil.getJSONObject(bookJsonStr);
				// The cache is expected to hold a "list" object whose "content" string parses into
				// a ChapterProto; when parsing yields none, the code falls through to the network
				// download.
				JSONObject dataJSONObj = JsonUtil.getJSONObject(jsonObj, "list");
				String dataStr = JsonUtil.getString(dataJSONObj, "content");
				ChapterProto Chapter = BookContentService.parseContent(dataStr);
				if (Chapter != null) {
					downloadChapterContent(bookId, Chapter.toByteArray());
					return;
				}
			}
		}
		popWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
		disableClick();
		cancel = false;
		new BookCatalogDownloadManager(bookId, new BookCatalogDownloadManager.IBookCatalogDownloadManagerCallback() {
			@Override
			public void success(ChapterProto Chapter) {
				if (cancel)
					return;
				// Set before downloadChapterContent, which may show the popup again for the
				// chapter download, so the later finished() leaves it alone.
				chapterStep = true;
				popWindow.dismiss();
				enableClick();
				downloadChapterContent(bookId, Chapter.toByteArray());
			}

			private boolean chapterStep;

			@Override
			public void fail() {
				// Only the toast is shown here; finished() restores touches and dismisses the
				// popup.
				Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void finished() {
				// Runs after success or fail; once the chapter step has run, it owns the popup and
				// touches, otherwise touches come back here; the popup is dismissed only when still
				// showing, as onBack may already have closed it.
				if (chapterStep)
					return;
				enableClick();
				if (popWindow.isShowing())
					popWindow.dismiss();
			}
		}, book).download();
	}

	/**
	 * Notifies the optional callback before the Intent starts; ReadActivity receives the book,
	 * chapter, position, name and JSON as extras.
	 */
	public void read(int bookId, int chapterId, int position, String bookJsonStr) {
		if (callback != null)
			callback.goRead();
		Intent intent = new Intent(activity, ReadActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		intent.putExtra("bookJsonStr", bookJsonStr);
		activity.startActivity(intent);
	}

	public void disableClick() {
		// Blocks all touches on the activity window; every path that calls this later reaches
		// enableClick through finished, success or onBack.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	boolean cancel;

	/**
	 * Returns true only when it consumed the back press by cancelling a visible download; the
	 * cancelThread calls run on a new thread, off the caller's thread.
	 */
	public boolean onBack() {
		if (popWindow.isShowing()) {
			popWindow.dismiss();
			enableClick();
			new Thread(new Runnable() {

				@Override
				public void run() {
					ChapterDownloadManager.cancelThread();
					BookCatalogDownloadManager.cancelThread();
				}
			}).start();

			cancel = true;
			return true;
		}
		return false;
	}

	/**
	 * Dismisses a still-visible popup so it does not outlive the activity window.
	 */
	public void onDestroy() {
		if (popWindow != null && popWindow.isShowing())
			popWindow.dismiss();
	}

	public IPreDownloadManagerCallback getCallback() {
		return callback;
	}

	public void setCallback(IPreDownloadManagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Null unless setCallback is called; read checks it before use.
	 */
	private IPreDownloadManagerCallback callback;

	public interface IPreDownloadManagerCallback {
		void goRead();
	}
}
