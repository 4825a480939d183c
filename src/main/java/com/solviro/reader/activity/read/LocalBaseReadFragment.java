/*
 * Loads one chapter of a local book file through ChapterService, paginates it with PageManager and
 * shows it in the inherited readView, starting at the saved local bookmark or at a page forced by
 * one-shot flags. A chapter load with a failing state clears the page list and turns the current
 * page view into an error page. A middle tap or the options menu toggles the reading menu popups,
 * or the auto-read or TTS popup instead, and pausing speech on open is undone by onPopDismiss.
 * Bookmark writes go through a single-thread executor, so they run one at a time in submission
 * order. The inherited fields loading, pageList and currChapterId carry state between these steps
 * and subclasses.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LocalBaseReadFragment extends BaseReadFragmentSuper {
    /**
     * Request-code constants for subclasses; within this class onActivityResult only logs the
     * codes it receives.
     */
    protected static final int GO_TO_LOGIN = 2;
    protected static final int GO_TO_OFFER = 3;
    protected static final int GO_TO_PAY = 1;
    private int currPosition;
    private Bitmap endAdBitmap;
    private int index;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Two pagination workers: workerIndex selects the current one, getUnuseWorker returns the
     * other, and changeCurrWorker swaps their roles without allocating new workers.
     */
    protected PageWorker[] workers = new PageWorker[] {new PageWorker(),new PageWorker()};
    private int workerIndex = 0;
    protected List<Page> tempPageList = new ArrayList();
    /**
     * With a single thread, bookmark updates queued by updateBookMark never run concurrently and
     * are written in the order they were submitted.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();  //单线程执行书签更新
    protected void showErrorView(EnumErrorCodeType errorCode, String desc) {
        showErrorView(errorCode, desc, null, null);
    }
    public List<Page> getTempPageList() {
        return tempPageList;
    }
    /**
     * Indexes tempPageList with readView's current index, so it throws if that list is empty or
     * shorter than the index.
     */
    public Page getCurrentPage(){
        return tempPageList.get(readView.getCurrentIndex());
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the extra is missing or empty, bookUri stays unset and dealContent skips the bookmark
        // lookup.
        String uriExtra = getActivity().getIntent().getStringExtra("bookUri");
        if (StringUtil.strNotNull(uriExtra)) {
            bookUri = Uri.parse(uriExtra);
        }
        System.out.println("--->bookUri=" + bookUri);
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // While loading is true, isPagingAvailable reports false; the success path of dealContent
        // and showErrorView clear it, while state 3 returns with it still set.
        loading = true;
        reloadContent();
    }
    public void reloadContent() {
        // Size must be set first because dealContent paginates with the current width and height.
        setSize();
        dealContent();
    }
    @Override
    public boolean handleMessage(Message message) {
        // After destruction, messages are dropped and false is returned so they are not reported
        // as handled.
        if (onDestory) {
            return false;
        }
        super.handleMessage(message);
        JsonUtil.getJSONObject((String) message.obj);
        int what = message.what;
        return true;
    }
    protected boolean dealContent() {
        isChapterLoadFinished = false;
        int currChapterId = this.currChapterId;
        long decodeStart = System.currentTimeMillis();
        // The chapter is read and decoded synchronously on the calling thread; the timings around
        // it are only logged.
        ChapterResultLocal chapterContentLocal = ChapterService.getChapterContentLocal(bookUri, currChapterId);
        long decodeEnd = System.currentTimeMillis();
        System.out.println("--->解码耗时=" + (decodeEnd - decodeStart));
        chapterName = chapterContentLocal.getName();
        // State 2 shows a content-check error and state 4 an SD-card error with a permission
        // button; state 3 returns silently; any other state is treated as a successful load.
        switch (chapterContentLocal.getState()) {
            case 2:
                showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR,
                        EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), chapterName);
                return false;
            case 3:
                return false;
            case 4:
                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(),
                        chapterName);
                return false;
            default: {
                lastChapterId = chapterContentLocal.getLastChapterId();
                long pagingStart = System.currentTimeMillis();
                // Pagination uses the current worker with the current size, spacing, font size,
                // color and theme, so a change to any of these needs reloadContent to take effect.
                pageList = PageManager.newDealContent(getCurrWorker(), chapterName, -1,
                        chapterContentLocal.getData(), "", width, height, vSpacing, fontSize, null, fontColor,
                        theme);
                long pagingEnd = System.currentTimeMillis();
                System.out.println("--->获得pageList耗时=" + (pagingEnd - pagingStart));
                BookmarkLocal bookmark = null;
                if (bookUri != null) {
                    bookmark = LocalBookmarkService.getBookmark(bookUri.toString());
                    System.out.println("--->BookmarkLocal=" + bookmark);
                }
                int position;
                // The bookmark applies only to its own chapter: a bookmark at chapter 5, position
                // 1200 maps to a page index when chapter 5 opens, but opening chapter 6 starts
                // from position 0.
                if (bookmark != null && bookmark.getChapterId() == this.currChapterId) {
                    position = bookmark.getPosition();
                    System.out.println("书签--->position=" + position);
                } else {
                    position = 0;
                }
                index = 0;
                // Position 0 means the chapter start, except with isLastPage set, when the last
                // page is chosen, e.g. 12 pages gives index 11.
                if (position == 0) {
                    if (isLastPage) {
                        index = pageList.size() - 1;
                    }
                } else {
                    index = ReadService.getIndexByPosition(pageList, position);
                }
                // A drawer selection and showFirstPage both override the bookmark and isLastPage,
                // and each flag is cleared here so it affects only one load.
                if (isChapterSelectedByDrawer) {
                    index = 0;
                    isChapterSelectedByDrawer = false;
                }
                if (showFirstPage) {
                    index = 0;
                    showFirstPage = false;
                }
                System.out.println("--->初始化的 index=" + index);
                long initStart = System.currentTimeMillis();
                readView.initFirstPageView(index);
                long initEnd = System.currentTimeMillis();
                System.out.println("--->initFirstPageView耗时=" + (initEnd - initStart));
                readView.hideLogoTextAll();
                readView.hideErrorViewAll();
                loading = false;
                return true;
            }
        }
    }
    public boolean isPagingAvailable() {
        return !loading;
    }
    /**
     * Back handling in priority order: close the open menu first, otherwise leave auto-read;
     * returns true only when something was consumed.
     */
    public boolean hideMenu() {
        if (readView.isShowing()) {
            readView.dismiss();
            return true;
        }
        if (isAutoRead) {
            isAutoRead = false;
            showToast("退出自动阅读");
            return true;
        }
        return false;
    }
    protected void showErrorView(EnumErrorCodeType errorCode, String desc, String chapterName) {
        showErrorView(errorCode, desc, null, chapterName);
    }
    protected EnumErrorCodeType errorCodeType;
    protected int firstChapterID = 0;
    protected int lastChapterId = -1;
    protected boolean hasNetWorkError = false;  //网络错误标识，默认为false
    protected boolean isDownloadChapterFailed = false;
    protected boolean isLastChapter = false;  //是否为最后一章标识，默认为false
    protected boolean clickChapter = false;
    protected Uri bookUri;
    protected boolean isLastPage = false;
    protected boolean isChapterLoadFinished = true;
    protected String chapterName = "";
    protected boolean showFirstPage = false;
    /**
     * The page list is cleared before the isAdded check, so isNoPageList reports true even when
     * the fragment is detached and no error view is drawn.
     */
    private void showErrorView(EnumErrorCodeType errorCode, String desc, String clockDownDepositView, String chapterName) {
        if (pageList != null)
            pageList.clear();
        if (!isAdded())
            return;
        readView.setChapterName(chapterName);
        errorCodeType = errorCode;
        String buttonText = null;
        // Only the SD-card case replaces the caller's text with a resource string and adds a
        // permission button; other codes keep the given text and show no button.
        switch (errorCode) {
            case CAN_NOT_READ_SDCARD: //在SD中读不了文件
                desc = getString(R.string.can_not_read_sdcard);
                buttonText = getString(R.string.get_read_permission);
                break;
            default:
                break;
        }
        ReadPageView pageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
        pageView.getChapterText().setVisibility(View.VISIBLE);
        pageView.showError(clockDownDepositView, true, desc, true, buttonText, false, null, true);
        pageView.setTag(0);
        readView.hideLogoTextAll();
        readView.setTTSEnabled(false);
        // A non-empty chapter name is shown as the page title in the current font color; otherwise
        // the title view is hidden.
        if (StringUtil.strNotNull(chapterName)) {
            pageView.getChapterText().setText(chapterName);
            pageView.getChapterText().setVisibility(View.VISIBLE);
            pageView.getChapterText().setTextColor(fontColor);
        }else {
            pageView.getChapterText().setVisibility(View.GONE);
        }
        loading = false;
    }
    protected void setAutoBuyImg(boolean isSelect) {
        final ReadPageView currPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
        currPageView.getError_button_2_img().setBackgroundResource(isSelect?R.drawable.icon_chapter_selected:R.drawable.icon_chapter_unselected);
    }
    protected boolean isNoPageList() {
        return pageList == null || pageList.size() <= 0;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readView.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());
    }
    /**
     * A tap first closes the font window if it is open and does nothing else; otherwise an open
     * action bar closes the whole menu, and a closed one opens the auto-read popup, the TTS popup
     * (pausing speech) or the normal top and bottom menu, in that priority.
     */
    public void middleSingleTap() {
        if (readView == null){
            return;
        }
        PopupWindow popFontWindow = readView.getPopFontWindow();
        if (popFontWindow.isShowing()){
            popFontWindow.dismiss();
            return;
        }
        PopupWindow popActionBar = readView.getPopActionBar();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        PopupWindow popTTSWindow = readView.getPopTTSWindow();
        if (popActionBar.isShowing()) {
            LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
            readView.showFullScreenAndShowStatusBar(false);
            readView.getPopFontWindow().dismiss();
            popActionBar.dismiss();
            popFooter.dismiss();
        } else {
            LogUtil.logd(TAG, "点击中间，显示阅读菜单");
            exitBottomMenuLowProfile();
            if (isAutoRead) {
                popAutoReadWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            } else {
                if (isTTSOpened) {
                    popTTSWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                    if (mSpeechSynthesizer != null) {
                        mSpeechSynthesizer.pause();
                        isTTSPaused = true;
                    }
                } else {
                    // Full-screen mode, on by default, pins the action bar at the very top;
                    // otherwise it is offset by the status bar height so it sits below the bar.
                    boolean s = ConfigService.getBooleanValue("config_read_fullscreen", true);
                    if (s) {
                        popActionBar.showAtLocation(readView, Gravity.TOP, 0, 0);
                    } else {
                        popActionBar.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
                    }
                    popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                    readView.getPopActionBarView().setBookName(bookName);
                    setDayModelStatus();
                    readView.showFullScreenAndShowStatusBar(true);
                }
            }

        }
    }
    /**
     * Resumes speech only if middleSingleTap paused it, then clears the flag so a later dismissal
     * does not resume again.
     */
    public void onPopDismiss() {
        enterBottomMenuLowProfile();
        if (mSpeechSynthesizer != null && isTTSPaused) {
            mSpeechSynthesizer.resume();
            isTTSPaused = false;
        }
    }
    protected void setDayModelStatus(){
        // A stored model value of 1 is shown as day mode in the footer; any other value is not.
        int model = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(model == 1);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Runs on the executor thread and reads currChapterId and the current position when it runs,
     * not when it was queued.
     */
    private Runnable runnableBookmark = new Runnable() {
        @Override
        public void run() {
            LogUtil.logd(TAG, "更新本地书签");
            String uriStr = "";
            if (bookUri != null){
                uriStr = bookUri.toString();
            }
            int currentPosition = getCurrentPosition();
            LocalBookmarkService.updateBookmark(uriStr, currChapterId, currentPosition);
        }
    };
    public void updateBookMark(){
        singleThreadExecutor.execute(runnableBookmark);
    }
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        middleSingleTap();
    }
    static String TAG = "LocalBaseReadFragment";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        System.out.println("-->requestCode="+requestCode+"-->resultCode="+resultCode);
    }
    /**
     * Posting to readView runs the resize and repagination on the UI thread through the view's
     * message queue rather than inside the caller.
     */
    public void onSizeChange() {
        readView.post(new Runnable() {
            public void run() {
                setSize();
                dealContent();
            }
        });
    }
    /**
     * The worker not in use is the other slot: workerIndex 0 returns workers[1], and 1 returns
     * workers[0].
     */
    protected PageWorker getUnuseWorker() {
        int index = workerIndex == 0 ? 1 : 0;
        return workers[index];
    }
    protected PageWorker getCurrWorker() {
        return workers[workerIndex];
    }
    protected void changeCurrWorker() {
        workerIndex = (workerIndex == 0) ? 1 : 0;
    }

    /**
     * The bitmap is loaded lazily and kept once non-null; if the end-of-page ad is disabled or
     * loading yields null, the next call tries again.
     */
    public Bitmap getEndAdBitmap() {
        if (endAdBitmap == null) {
            if (ADService.isReadPageEndADEnable()) {
                endAdBitmap = BitmapUtil.getSDCardBitmap(ADService.AD_READ_END_IMAGE_NAME);
            }
        }
        return endAdBitmap;
    }
}
