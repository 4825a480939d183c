/*
 * Runs a low-priority background thread, exposed through a bound service, that repeatedly checks
 * the user's comic shelf and then sleeps for DELAY milliseconds. Each pass returns early without a
 * network connection and skips the shelf check when no user is logged in. Otherwise it reconciles
 * a JSON shelf list with the stored shelf through ComicService and reports the outcome to the
 * shelf screen as "local_notify" broadcasts. Bound clients start, stop or restart the loop through
 * CheckBinder. The static checkThread reference and the inTask flag are shared between the binder
 * calls and the running thread.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicShelfCheckService extends Service {
	private final String TAG="ComicShelfCheckService";
	/**
	 * Set to true in onBind; nothing in this class sets it back to false.
	 */
	public static boolean isBind = false;
	private CheckBinder mBinder = new CheckBinder();
	private CheckClient checkClient;
	private ExecutorService singleThreadPool;
	/**
	 * Replaced whenever a check thread is started or restarted, so stop, cancel and restart act on
	 * the most recently created thread.
	 */
	static CheckThread checkThread;
	/**
	 * Sleep between passes in milliseconds: 300000 is 5 minutes, raised to 1200000 (20 minutes)
	 * when the server reports error code "500".
	 */
	private int DELAY = 300000;
	/**
	 * True while doCheck is past its network test; restartCheck reads it so it does not restart a
	 * thread in the middle of an update.
	 */
	private boolean inTask = false;

	public class CheckBinder extends Binder {

		public void startCheck() {
			try {
				startTaskThread();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.logi("TAG", "startCheck() executed...");
		}

		public void stopCheck() {
			stopTaskThread();
		}

		public void restartCheck() {
			if (inTask) {
				LogUtil.logi(TAG, "更新任务中，直接返回等更新完通知...");
				return;
			}

			restartTaskThread();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		LogUtil.logi(TAG, "后台任务绑定...");
		isBind = true;
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logi(TAG, "后台任务创建...");
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logi(TAG, "后台任务销毁...");
		cancelTaskThread();
	}

	private void init() {
		createThreadPool();
		checkClient = new CheckClient();
		checkThread = new CheckThread();

	}

	private void createThreadPool() {
		singleThreadPool = Executors.newSingleThreadExecutor();
	}

	/**
	 * Each call builds a fresh thread and overwrites checkThread before starting it.
	 */
	synchronized private void startTaskThread() {
		LogUtil.logi(TAG, "开启任务...");
		checkThread = new CheckThread();
		checkThread.start();
	}

	/**
	 * Only clears the run flag, so the thread finishes its current pass and any sleep already
	 * under way before its loop ends.
	 */
	private void cancelTaskThread() {
		LogUtil.logi(TAG, "取消任务...");
		if (checkThread != null) {
			checkThread.setRun(false);
		}
	}

	/**
	 * An interrupt during the sleep ends the loop at once; during doCheck the interrupt status
	 * stays set, so the next Thread.sleep throws immediately and the loop ends there.
	 */
	private void stopTaskThread() {
		LogUtil.logi(TAG, "停止任务...");
		if (checkThread != null) {
			checkThread.interrupt();
		}
	}

	synchronized private void restartTaskThread() {
		LogUtil.logi(TAG, "重启任务1...");
		// The listener fires when the current thread leaves its loop and starts a replacement, so
		// a restart is "let the old thread end, then start a new one".
		checkThread.setOnThreadCancelListener(new OnThreadCancelListener() {
			@Override
			public void onCancel() {
				LogUtil.logi(TAG, "重启任务2...");
				checkThread = new CheckThread();
				checkThread.start();
			}
		});

		// TIMED_WAITING means the thread is sleeping between passes; interrupting it ends the loop
		// and triggers the listener. A TERMINATED thread has already returned and will never call
		// the listener, so a new thread is started directly. In the remaining case the thread is
		// mid-pass, and clearing run lets it end after the pass.
		if (checkThread.getState() == Thread.State.TIMED_WAITING) {
			LogUtil.logi(TAG, "restartTaskThread...interrupt");
			checkThread.interrupt();
		} else if (checkThread.getState() == Thread.State.TERMINATED) {
			LogUtil.logi(TAG, "restartTaskThread...Thread.State.TERMINATED");
			checkThread = new CheckThread();
			checkThread.setRun(true);
			checkThread.start();
		} else if (checkThread == null) {
			LogUtil.logi(TAG, "restartTaskThread...checkThread=null");
			checkThread = new CheckThread();
			checkThread.setRun(true);
			checkThread.start();
		} else {
			LogUtil.logi(TAG, "restartTaskThread...checkThread!=null");
			checkThread.setRun(false);
		}

	}

	class CheckThread extends Thread {
		private boolean run = true;
		private int mOSPriority = android.os.Process.THREAD_PRIORITY_LOWEST;

		private OnThreadCancelListener mOnThreadCancelListener;

		public void setOnThreadCancelListener(
				OnThreadCancelListener onThreadCancelListener) {
			this.mOnThreadCancelListener = onThreadCancelListener;
		}

		@Override
		public void run() {
			// Lowered priority applies only to this thread and is set before any work so checks do
			// not compete with the UI.
			android.os.Process.setThreadPriority(mOSPriority);
			LogUtil.logi(TAG,
					String.format("线程开始运行，线程id=%d....", Thread.currentThread()
							.getId()));
			LogUtil.logi(TAG,String.format("run="+run));
			while (run) {
				try {
					LogUtil.logi(
							TAG,
							String.format(
									"后台任务开始执行，执行线程id=%d.....................................",
									Thread.currentThread().getId()));
					doCheck();
					if (run) {
						LogUtil.logi(TAG,
									"本次任务结束...................................................................");
						Thread.sleep(DELAY);
					}else {
						LogUtil.logi(TAG,
								"线程在执行完doCheck被中断！！！！");
					}
				} catch (InterruptedException e) {
					run = false;
					LogUtil.logi(TAG, "线程被中断！！！！");
				}finally{
					// Clears the flag after every pass, including an interrupted one, so
					// restartCheck is not blocked by a stale value.
					inTask = false;
				}
			}
			
			inTask = false;
			
			// Called once, on this thread, after the loop exits; this is how restartTaskThread
			// chains the next thread.
			if (mOnThreadCancelListener != null) {
				mOnThreadCancelListener.onCancel();
			}
			
			LogUtil.logi(
					TAG,
					String.format("线程id=%d，运行结束...",
							Thread.currentThread().getId()));
		}

		private void doCheck() {
			// Without a connection the pass ends before inTask is set, so a restart request is not
			// blocked.
			if (!ReaderApplication.getInstance().isNetworkConnected()) {
				LogUtil.logi(TAG, "没有网络连接，退出本次后台任务。 ");
				return;
			}

			inTask = true;

			if (!run) {
				LogUtil.logi(TAG, "线程在执行完checkClintInfoIsUpdate被中断！！！！");
				return;
			}

			if (isLogin()) {
				checkBookShelf();
				if (!run) {
					LogUtil.logi(TAG, "线程在执行完checkBookShelf被中断！！！！");
				}
			} else {
				LogUtil.logi(TAG, "用户未登录，不需要检查更新书架。 ");
			}

			inTask = false;
		}

		

		private void checkBookShelf() {
			LogUtil.logi(TAG, "开始检查书架内容是否有更新...");
			String responseStr = null;
			// With responseStr null, the shelf is told to reload from the local database and the
			// method returns here.
			if (StringUtil.strIsNull(responseStr)) {
				LogUtil.logi(TAG, "responseStr is null");
				sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_FROM_DB);
				return;
			}

			LogUtil.logi(TAG, responseStr);
			JSONObject jsonObj = JsonUtil.getJSONObject(responseStr);
			if (jsonObj == null) {
				LogUtil.logi(TAG, "error........checkBookShelf");
				return;
			}

			JSONObject dataObj = JsonUtil.getJSONObject(jsonObj, "data");
			// Status 1 together with a "data" object takes the success path; anything else is
			// treated as an error.
			if (JsonUtil.getInt(jsonObj, "status") == 1 && dataObj != null) {
				if (dataObj.has("cartoonList")) {
					JSONArray bookArr = JsonUtil.getJSONArray(dataObj,
							"cartoonList");
					if (bookArr == null || bookArr.length() == 0) {
						LogUtil.logi(TAG, "书架内容没有变化，不需要处理。");
						sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_NO_NEED);
						return;
					}

					List<Integer> newBookIdsList = new ArrayList<Integer>();
					int bookId;
					JSONObject bookObj;
					// Entries that are not JSON objects are skipped, so the id list can be shorter
					// than the array.
					for (int i = 0; i < bookArr.length(); i++) {
						bookObj = JsonUtil.getJSONObject(bookArr, i);
						if (bookObj != null) {
							bookId = JsonUtil.getInt(bookObj, "id");
							newBookIdsList.add(bookId);
						}
					}

					// 处理旧书架中应该删除掉的书
					LogUtil.logi(TAG, "开始处理旧书架中应该删除掉的书");
					List<Integer> oldBookIdsList = ComicService
							.listBookShelfIds();
					// Local books missing from the server list are deleted, e.g. local [3,5] and
					// server [5,8] delete 3.
					for (Integer id : oldBookIdsList) {
						if (id != null && !newBookIdsList.contains(id)) {
							// 旧数据中的书不包括新数据中的的书
							LogUtil.logi(TAG, "更新书架，从本地删除book id=" + id);
							ComicService.delBook(id);
						}
					}
					LogUtil.logi(TAG, "处理旧书架中应该删除掉的书  处理完毕");

					// 需要更新的话
					LogUtil.logi(TAG, "开始处理更新书");
					LogUtil.logi(TAG, "本地书架=" + oldBookIdsList.toString());
					LogUtil.logi(TAG, "网络书架  =" + newBookIdsList.toString());

					// Continuing the example, 8 is absent from the old list and is added, while 5
					// only has its notify count updated if it differs.
					for (int i = 0; i < bookArr.length(); i++) {
						bookObj = JsonUtil.getJSONObject(bookArr, i);
						Comic updateShelfIteam = ComicService
								.getComic(bookObj);
						if (updateShelfIteam != null) {
							bookId = updateShelfIteam.getComicId();
							if (!oldBookIdsList.contains(bookId)) {
								// 新数据中有旧数据中木有的
								LogUtil.logi(TAG, "处理新书 添加书bookId=" + bookId
										+ " 到书架");
								ComicService.addBookToShelf(updateShelfIteam);
							} else {
								//处理书册更新章节
								Comic oldShelfItem = ComicService.getComic(bookId);
								if(oldShelfItem!=null&&oldShelfItem.getNotifyNum()!=updateShelfIteam.getNotifyNum()){
									LogUtil.logi(TAG, "更新书籍更新章节数 更新书bookId="+bookId+"，NotifyNum="+updateShelfIteam.getNotifyNum());
									ComicService.updateBookNotify(bookId, updateShelfIteam.getNotifyNum());
								}
							}
						}
					}

					// Sent only after deletions, additions and count updates are stored, so the
					// shelf reloads the final state.
					sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_FROM_DB);
					LogUtil.logi(TAG, "处理更新书 处理完毕");
					LogUtil.logi(TAG, "newBookIdsList=" + newBookIdsList.toString());
				}
				if (!run) {
					LogUtil.logi(TAG, "线程在执行完checkShelfList被中断！！！！");
				}
			} else {
				// Any failure clears the whole local shelf and shows it empty; "ac-62" also logs
				// the user out, and "500" lengthens later sleeps.
				Log.d(TAG, "--->检查书架时异常");
				ComicService.delBookAll(true);
				sendBroadCastToShelf(EnumLocalTType.COMIC_SHOW_EMPTY);
				String errorCode = JsonUtil.getString(jsonObj, "code");
				if (!TextUtils.isEmpty(errorCode)) {
					if (errorCode.equals("ac-62")) {
						Log.d(TAG, "--->检查书架时用户未登录");
						ReaderApplication.getInstance().logout(true);
						sendBroadCastToShelf(EnumLocalTType.COMIC_SHOW_EMPTY);
					} else if("500".equals(errorCode)){
						DELAY = 1200000;
					}
				}
			}
		}

		public void setRun(boolean run) {
			this.run = run;
		}

	}

	/**
	 * Lets restartTaskThread run code after a check thread's loop ends.
	 */
	interface OnThreadCancelListener {
		void onCancel();
	}

	private void sendBroadCastToShelf(EnumLocalTType enumType) {
		sendBroadCastToShelf(enumType, 0);
	}

	/**
	 * Broadcasts action "local_notify" with the type's value and a book id; the one-argument
	 * overload passes 0.
	 */
	private void sendBroadCastToShelf(EnumLocalTType enumType, int bookId) {
		LogUtil.logi(TAG, "推送信息给书架：" + enumType.getDesc());
		Intent hintIntent = new Intent();
		hintIntent.setAction("local_notify");
		hintIntent.putExtra("type", enumType.getValue());
		hintIntent.putExtra("bookId", bookId);
		sendBroadcast(hintIntent);
	}

	
	private boolean isLogin() {
		return ReaderApplication.getInstance().userIsLogin();
	}

	class BookCatalogInfo {
		private int count;
		private String catalogStr;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getCatalogStr() {
			return catalogStr;
		}

		public void setCatalogStr(String catalogStr) {
			this.catalogStr = catalogStr;
		}
	}
}
