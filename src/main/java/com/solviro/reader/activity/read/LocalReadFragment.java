package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.ListViewAdapterLocal;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.widget.pager.ReadView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 本地书阅读页：章节来自 bookUri 指向的 txt（每章的 id 就是它在目录中的序号），
 * 左侧抽屉是平铺的章节目录，翻页、字体、主题和日夜模式与在线阅读相同。
 */
public class LocalReadFragment extends LocalBaseReadFragment implements ReadView.IReadViewAdapter,
        ReadTopView.IReadTopViewListener, ReadFooterView.IReadFooterViewListener, ReadFontView.IReadFontViewListener {
    private static final String TAG = "LocalReadFragment";
    public static final String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";
    RemoteViews mRemoteViews;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    ListViewAdapterLocal chapterAdapter;
    ListView chapterListView;
    boolean isChapterReversed = false;//是否倒序
    ImageView button_reverse;
    BatteryView batteryView;
    private TextView timeTextView;
    private TextView textView_name;
    private ShareBookDialog shareBookDialog;
    private LocalReadFragmentTtsNotificationReceiver ttsNotificationReceiver = new LocalReadFragmentTtsNotificationReceiver(this);
    private LocalReadFragmentBatteryReceiver batteryReceiver = new LocalReadFragmentBatteryReceiver(this);
    private LocalReadFragmentTimeReceiver timeReceiver = new LocalReadFragmentTimeReceiver(this);
    private LocalReadFragmentPhoneStateReceiver phoneReceiver = new LocalReadFragmentPhoneStateReceiver(this);
    private LocalReadFragmentShelfAddReceiver localReceiver = new LocalReadFragmentShelfAddReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        activity.registerReceiver(timeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        activity.registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
        activity.registerReceiver(ttsNotificationReceiver, new IntentFilter(ACTION_BUTTON));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        readView.setAdapter(this);
        getScreenWidth();
        getScreenHeight();
        batteryView = (BatteryView) rootView.findViewById(R.id.batteryView);
        timeTextView = (TextView) rootView.findViewById(R.id.text_time);
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        setTime(getNowTime());
        rootView.findViewById(R.id.ch_end_back).setOnClickListener(new LocalReadFragmentChapterEndBackClickListener(this));
        rootView.findViewById(R.id.ch_end_share).setOnClickListener(new LocalReadFragmentChapterEndShareClickListener(this));
        rootView.findViewById(R.id.layout_read_info).setOnClickListener(new LocalReadFragmentReadInfoClickListener(this));
        // 抽屉吃掉落在空白处的点击，不让它穿到下面的阅读页
        drawerContainer.setOnClickListener(new LocalReadFragmentDrawerContainerClickListener(this));

        drawerLayout = (com.solviro.reader.widget.ChapterDrawerLayout) rootView.findViewById(R.id.root);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new LocalReadFragmentDrawerListener(this));
        // 本地书的目录只有一层，用普通列表代替分卷目录
        View volumeList = rootView.findViewById(R.id.list_view);
        volumeList.setVisibility(View.GONE);
        ViewGroup drawer = (ViewGroup) drawerContainer;
        chapterListView = new ListView(getActivity());
        drawer.addView(chapterListView, drawer.indexOfChild(volumeList), volumeList.getLayoutParams());
        LocalBook book = ChapterService.getLocalBook(bookUri);
        chapterAdapter = new ListViewAdapterLocal(getActivity(), book == null ? null : book.getChapterList());
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.setTheme(theme);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new LocalReadFragmentChapterItemClickListener(this));
        button_reverse = (ImageView) rootView.findViewById(R.id.btn_chapter_list_reverse);
        rootView.findViewById(R.id.ll_chapter_list_reverse).setOnClickListener(new LocalReadFragmentChapterReverseClickListener(this));
        rootView.findViewById(R.id.textView_download).setOnClickListener(new LocalReadFragmentDownloadClickListener(this));
        if (book != null && bookName == null) {
            bookName = book.getName();
        }
        textView_name = (TextView) rootView.findViewById(R.id.textView_book_name);
        textView_name.setText("《" + bookName + "》");
        setDrawerColors();
        initBookFollowStatus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(timeReceiver);
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(localReceiver);
        getActivity().unregisterReceiver(ttsNotificationReceiver);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(5);
        }
    }

    private void setDrawerColors() {
        if (!isAdded()) {
            return;
        }
        drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
        textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
        chapterAdapter.setTheme(theme);
        chapterAdapter.notifyDataSetChanged();
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
    }

    /**
     * 在书架上的书显示“已加入书架”
     */
    final void initBookFollowStatus() {
        if (readView == null) {
            return;
        }
        if (BookService.getBook(bookId) != null) {
            readView.getPopActionBarView().setBookFollowed();
        } else {
            readView.getPopActionBarView().setBookUnFollowed();
        }
    }

    final void setTime(String time) {
        timeTextView.setText(time);
    }

    final String getNowTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    final void reverseChapterList(List<LocalChapter> list) {
        if (list != null) {
            Collections.reverse(list);
        }
    }

    /**
     * 标出当前章并把目录滚到它所在的行；doSelect 为 false 时回到目录顶部
     */
    final void dealChapterListPosition(boolean doSelect) {
        if (chapterAdapter == null) {
            return;
        }
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.notifyDataSetChanged();
        List<LocalChapter> list = chapterAdapter.getList();
        if (!doSelect || list == null) {
            chapterListView.setSelection(0);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == currChapterId) {
                chapterListView.setSelection(i);
                return;
            }
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    protected void showLoading(ReadPageView pageView, boolean toLoading) {
        readView.showLogoText(toLoading);
        readView.hideErrorView(toLoading);
        pageView.getNameText().setText("");
        pageView.getNumText().setText("");
        pageView.getPageView().setPageContent(null, null);
        pageView.setTag(0);
        pageView.getPageView().invalidate();
    }

    public void showNext() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(true, showCurAnimation(), showNextAnimation());
    }

    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
            return;
        }
        readView.showPage(false, showCurAnimation(), showNextAnimation());
    }

    // ---- 翻页 ----

    @Override
    public void drawOnView(View view, int index) {
        drawOnView(view, index, false);
    }

    /**
     * index 小于 0 时排出上一章并画它的最后一页，超出本章页数时排出下一章并画它的第一页
     */
    @Override
    public void drawOnView(View view, int index, boolean isFromSlide) {
        PageWorker worker;
        String name = chapterName;
        if (index >= 0 && index < pageList.size()) {
            worker = getCurrWorker();
            tempPageList = pageList;
        } else {
            int chapterId = index < 0 ? currChapterId - 1 : currChapterId + 1;
            worker = getUnuseWorker();
            com.solviro.reader.model.domain.ChapterResultLocal result = ChapterService.getChapterContentLocal(bookUri, chapterId);
            name = result.getName();
            tempPageList = PageManager.newDealContent(worker, name, -1, result.getData(), "", width, height,
                    vSpacing, fontSize, null, fontColor, theme);
            index = index < 0 ? tempPageList.size() - 1 : 0;
        }
        ReadPageView readPageView = (ReadPageView) view;
        if (index < 0 || index >= tempPageList.size()) {
            showLoading(readPageView, false);
            return;
        }
        readView.hideLogoText(false);
        readView.hideErrorView(false);
        readPageView.getNameText().setText(index == 0 ? "" : name);
        readPageView.getNumText().setText((index + 1) + "/" + tempPageList.size());
        readPageView.setTag(index);
        readPageView.getPageView().setPageContent(worker, tempPageList.get(index));
        readPageView.getPageView().invalidate();
        readView.setChapterName(name);
    }

    @Override
    public void pageShownAtIndex(int index) {
        if (index >= pageList.size() || index < 0) {
            // 翻进了相邻的一章：它成为当前章
            currChapterId += index < 0 ? -1 : 1;
            chapterName = ChapterService.getChapterContentLocal(bookUri, currChapterId).getName();
            pageList = tempPageList;
            changeCurrWorker();
        }
        if (!isNoPageList()) {
            updateBookMark();
        }
        dealChapterListPosition(true);
        readView.setPreChapterEnabled(currChapterId > 0);
        readView.setNextChapterEnabled(currChapterId < lastChapterId);
    }

    @Override
    public boolean hasNext(int currIndex) {
        if (!isPagingAvailable()) {
            return false;
        }
        if (currIndex >= pageList.size() - 1 && currChapterId >= lastChapterId) {
            showToastCenter("已经是最后一页了");
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPrev(int currIndex) {
        if (!isPagingAvailable()) {
            return false;
        }
        if (currIndex <= 0 && currChapterId <= 0) {
            showToastCenter(R.string.first_page_yet);
            return false;
        }
        return true;
    }

    @Override
    public void middleTap() {
        middleSingleTap();
    }

    @Override
    public boolean isSlideNextView() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    @Override
    public boolean showCurAnimation() {
        return effect != ReadFontView.EnumReadEffect.EFFECT3;
    }

    @Override
    public boolean showNextAnimation() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    // ---- 顶栏 ----

    @Override
    public void clickBack() {
        readView.dismiss();
        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }
        updateBookMark();
        activity.finish();
    }

    @Override
    public void clickFollow() {
        showToast("本地书已在书架上");
    }

    @Override
    public void clickReview() {
        showToast("本地书没有书评");
    }

    @Override
    public void clickTTS() {
        showToast("本地书暂不支持听书");
    }

    @Override
    public void clickMore() {
        showShareBookDialog();
    }

    @Override
    public void clickSale() {
        showToast("本地书没有优惠");
    }

    @Override
    public void clickTextLanguage() {
        dealContent();
    }

    public void showShareBookDialog() {
        if (currentBook != null && isAdded()) {
            if (shareBookDialog == null) {
                shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
            }
            shareBookDialog.setListener(new ShareBookListener(getActivity(), currentBook));
            shareBookDialog.show();
        } else {
            showToast("本地书不能分享");
        }
    }

    // ---- 底栏 ----

    @Override
    public void clickPreChapter() {
        if (currChapterId > 0) {
            currChapterId--;
            showFirstPage = true;
            dealContent();
        }
    }

    @Override
    public void clickNextChapter() {
        if (currChapterId < lastChapterId) {
            currChapterId++;
            showFirstPage = true;
            dealContent();
        }
    }

    @Override
    public void clickChapterList() {
        readView.dismiss();
        dealChapterListPosition(!isChapterReversed);
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void clickFont() {
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 日间(1)与夜间(2)互换；日间用保存的主题
     */
    @Override
    public void changeDayModel() {
        int model = ConfigService.getIntValue("config_read_model") == 1 ? 2 : 1;
        theme = model == 1 ? ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"))
                : ReadFontView.EnumReadTheme.THEME_NIGHT;
        fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        ConfigService.saveValue("config_read_model", model);
        readView.changeReadMode(model);
        readView.setReadTheme(theme, model == 2);
        setDrawerColors();
        setDayModelStatus();
        dealContent();
    }

    @Override
    public void clickDonate() {
        showToast("本地书不能打赏");
    }

    @Override
    public void clickDiamond() {
        showToast("本地书不能投钻石");
    }

    @Override
    public void clickRecommend() {
        showToast("本地书不能推荐");
    }

    // ---- 设置 ----

    @Override
    public void switchTheme(ReadFontView.EnumReadTheme theme) {
        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);
        this.theme = theme;
        fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        readView.changeReadMode(1);
        readView.setReadTheme(theme);
        setDrawerColors();
        setDayModelStatus();
        dealContent();
    }

    @Override
    public void switchSpacing(ReadFontView.EnumReadVerticalSpacing spacing) {
        ConfigService.saveValue("config_read_vertical_spacing", spacing.getId());
        vSpacing = spacing;
        readView.setReadVerticalSpacing(spacing);
        dealContent();
    }

    @Override
    public void switchScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOut) {
        if (screenTimeOut == ReadFontView.EnumReadScreenTimeOut.TIMEOUT3) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ConfigService.saveValue("config_read_TIMEOUT", screenTimeOut.getId());
        readView.setScreenTimeOut(screenTimeOut);
    }

    @Override
    public void switchEffect(ReadFontView.EnumReadEffect effect) {
        this.effect = effect;
        ConfigService.saveValue("config_read_EFFECT", effect.getId());
        readView.setEffect(effect);
    }

    @Override
    public void clickFontAdd() {
        changeFontSize(fontSize + 3);
    }

    @Override
    public void clickFontSub() {
        changeFontSize(fontSize - 3);
    }

    private void changeFontSize(int size) {
        if (isNoPageList() || !isPagingAvailable()) {
            return;
        }
        if (size > maxFontSize || size < minFontSize) {
            showToastCenter(size > maxFontSize ? R.string.font_size_max_error : R.string.font_size_min_error);
            return;
        }
        fontSize = size;
        ConfigService.saveValue("config_read_font_size", fontSize);
        readView.setFontSize(fontSize);
        dealContent();
    }

    @Override
    public void clickSystem(boolean system) {
        ConfigService.saveValue("config_read_follow_system_light", system);
        if (!system) {
            setBrightness(ConfigService.getIntValue("config_read_brightness", DEF_LIGHT), false);
        }
    }

    @Override
    public void changeLight(int progress) {
        super.changeLight(progress);
        if (isSystemLight()) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    @Override
    public void clickAutoRead() {
        showToast("本地书暂不支持自动阅读");
    }

    @Override
    public void clickPageVolume(boolean isVolumeTurnPage) {
        ConfigService.saveValue("config_read_volume_turn_page", isVolumeTurnPage);
        readView.setVolumeTurnPage(isVolumeTurnPage);
    }

    @Override
    public void clickReadFullScreen(boolean fullScreen) {
        setFullScreen(fullScreen);
        ConfigService.saveValue("config_read_fullscreen", fullScreen);
    }

    @Override
    public void clickReadHorizScreen(boolean horizScreen) {
        updateBookMark();
        setHorizScreen(horizScreen);
        ConfigService.saveValue("config_read_horizscreen", horizScreen);
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    // ---- 朗读通知 ----

    public void changeTTSNotification(String content, boolean isPlaying) {
        if (mRemoteViews == null) {
            return;
        }
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play,
                isPlaying ? R.drawable.icon_notification_pause : R.drawable.icon_notification_play);
        mNotificationManager.notify(5, mBuilder.build());
    }
}
