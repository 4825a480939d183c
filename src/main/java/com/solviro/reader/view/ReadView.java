package com.solviro.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadViewPager;

import org.json.JSONObject;

import java.util.List;

/**
 * 阅读页：在翻页手势（com.solviro.widget.pager.ReadView）之上加上两页正文、阅读菜单和各个弹窗。
 * 菜单：顶栏、底栏、设置（字体、主题、间距等）、更多、发弹幕、自动阅读、听书、全本优惠和段落想法。
 * 适配器同时实现了各菜单的监听接口时，设置适配器就把它们接上。
 * 长按正文选中该段并弹出“写想法”；打开“音量键翻页”后音量键上下翻页。
 */
public class ReadView extends com.solviro.widget.pager.ReadView {

    private ReadViewPager viewPager;
    private ReadTopView popActionBarView;
    private ReadFooterView popFooterView;
    private ReadFontView popFontView;
    private ReadMoreView readMoreView;
    private ReadSendDanmakuView popSendDanmakuView;
    private AutoReadView autoReadView;
    private TTSView ttsView;
    private BookFinishSaleView finishSaleView;
    private IdeaView ideaView;
    private PopupWindow popActionBar;
    private PopupWindow popFooter;
    private PopupWindow popFontWindow;
    private PopupWindow popMoreWindow;
    private PopupWindow popSendDanmaku;
    private PopupWindow popAutoReadWindow;
    private PopupWindow popTTSWindow;
    private PopupWindow finishSaleWindow;
    private PopupWindow ideaFloatPopWindow;
    private ParagraphEndInfo selectedParagraph;
    private boolean fullScreen = true;
    private boolean volumeTurnPage;

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ReadViewPager) {
                viewPager = (ReadViewPager) getChildAt(i);
            }
        }
        if (viewPager == null) {
            // 两页正文轮流使用：一页在屏幕上，另一页准备下一页的内容
            viewPager = new ReadViewPager(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewPager.addView(inflater.inflate(R.layout.read_view_page, viewPager, false));
            viewPager.addView(inflater.inflate(R.layout.read_view_page, viewPager, false));
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        super.onFinishInflate();
        initMenus();
        setFocusableInTouchMode(true);
    }

    private void initMenus() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        popActionBarView = (ReadTopView) inflater.inflate(R.layout.read_view_top, null);
        popActionBar = popup(popActionBarView, false);
        popFooterView = (ReadFooterView) inflater.inflate(R.layout.read_view_footer, null);
        popFooter = popup(popFooterView, false);
        popFontView = (ReadFontView) inflater.inflate(R.layout.read_view_font, null);
        popFontWindow = popup(popFontView, true);
        readMoreView = (ReadMoreView) inflater.inflate(R.layout.read_view_more, null);
        popMoreWindow = popup(readMoreView, true);
        popSendDanmakuView = (ReadSendDanmakuView) inflater.inflate(R.layout.read_view_send_danmaku, null);
        popSendDanmaku = popup(popSendDanmakuView, true);
        popSendDanmaku.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        autoReadView = new AutoReadView(getContext());
        popAutoReadWindow = popup(autoReadView, false);
        ttsView = new TTSView(getContext());
        popTTSWindow = popup(ttsView, false);
        finishSaleView = new BookFinishSaleView(getContext());
        finishSaleWindow = new PopupWindow(finishSaleView, (int) (getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ideaView = (IdeaView) inflater.inflate(R.layout.read_view_idea, null);
        ideaFloatPopWindow = new PopupWindow(ideaView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ideaFloatPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ReadPageView) viewPager.getCurrentView()).clearSelectedTextBg();
            }
        });
    }

    private PopupWindow popup(View content, boolean focusable) {
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFocusable(focusable);
        window.setOutsideTouchable(focusable);
        return window;
    }

    /** 适配器实现了哪些菜单的监听接口，就接到哪些菜单上 */
    @Override
    public void setAdapter(IReadViewAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof ReadTopView.IReadTopViewListener) {
            popActionBarView.setListener((ReadTopView.IReadTopViewListener) adapter);
        }
        if (adapter instanceof ReadFooterView.IReadFooterViewListener) {
            popFooterView.setListener((ReadFooterView.IReadFooterViewListener) adapter);
        }
        if (adapter instanceof ReadFontView.IReadFontViewListener) {
            popFontView.setListener((ReadFontView.IReadFontViewListener) adapter);
        }
        if (adapter instanceof ReadMoreView.IReadMoreViewListener) {
            readMoreView.setListener((ReadMoreView.IReadMoreViewListener) adapter);
        }
        if (adapter instanceof ReadSendDanmakuView.IReadSendDanmakuViewListener) {
            popSendDanmakuView.setListener((ReadSendDanmakuView.IReadSendDanmakuViewListener) adapter);
        }
        if (adapter instanceof AutoReadView.IAutoReadViewListener) {
            autoReadView.setListener((AutoReadView.IAutoReadViewListener) adapter);
        }
        if (adapter instanceof TTSView.ITTSViewListener) {
            ttsView.setListener((TTSView.ITTSViewListener) adapter);
        }
        if (adapter instanceof BookFinishSaleView.IFinishSaleListener) {
            finishSaleView.setListener((BookFinishSaleView.IFinishSaleListener) adapter);
        }
        if (adapter instanceof IdeaView.IdeaViewClickListener) {
            ideaView.setIdeaViewClickListener((IdeaView.IdeaViewClickListener) adapter);
        }
    }

    public ReadViewPager getReadViewPager() {
        return viewPager;
    }

    public ReadViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentIndex();
    }

    /** 任一阅读菜单或弹窗开着 */
    public boolean isShowing() {
        return popActionBar.isShowing() || popFooter.isShowing() || popFontWindow.isShowing()
                || popMoreWindow.isShowing() || popSendDanmaku.isShowing() || popAutoReadWindow.isShowing()
                || popTTSWindow.isShowing() || ideaFloatPopWindow.isShowing();
    }

    /** 收起所有阅读菜单和弹窗 */
    public void dismiss() {
        PopupWindow[] windows = {popActionBar, popFooter, popFontWindow, popMoreWindow, popSendDanmaku,
                popAutoReadWindow, popTTSWindow, ideaFloatPopWindow};
        for (PopupWindow window : windows) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
        showFullScreenAndShowStatusBar(false);
    }

    /** 全屏阅读时，菜单打开期间露出状态栏，收起后再隐藏 */
    public void showFullScreenAndShowStatusBar(boolean showStatusBar) {
        if (!fullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        if (showStatusBar) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // 选中按下处的段落，在段落上方（放不下时下方）弹出“写想法”
        ReadPageView page = (ReadPageView) viewPager.getCurrentView();
        ParagraphEndInfo info = page.selectedText();
        if (info == null) {
            return;
        }
        selectedParagraph = info;
        if (info.floatUp) {
            ideaView.setFloatUp();
        } else {
            ideaView.setFloatDown();
        }
        ideaFloatPopWindow.setOutsideTouchable(true);
        ideaFloatPopWindow.setFocusable(true);
        ideaFloatPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        ideaFloatPopWindow.showAtLocation(this, Gravity.TOP, info.floatX, info.floatY);
    }

    /** 最近一次长按选中的段落 */
    public ParagraphEndInfo getSelectedParagraph() {
        return selectedParagraph;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (volumeTurnPage && getAdapter() != null
                && (code == KeyEvent.KEYCODE_VOLUME_DOWN || code == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showPage(code == KeyEvent.KEYCODE_VOLUME_DOWN, getAdapter().showCurAnimation(),
                        getAdapter().showNextAnimation());
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ---- 正文页的加载、错误提示 ----

    private ReadPageView page(boolean current) {
        return (ReadPageView) (current ? viewPager.getCurrentView() : viewPager.getUnUseView());
    }

    /** current 为 true 时针对屏幕上的页，否则针对正在准备的另一页 */
    public void showLogoText(boolean current) {
        page(current).showLogoText();
    }

    public void hideLogoText(boolean current) {
        page(current).hideLogoText();
    }

    public void hideErrorView(boolean current) {
        page(current).hideErrorView();
    }

    public void hideLogoTextAll() {
        page(true).hideLogoText();
        page(false).hideLogoText();
    }

    public void hideErrorViewAll() {
        page(true).hideErrorView();
        page(false).hideErrorView();
    }

    // ---- 顶栏、底栏 ----

    public PopupWindow getPopActionBar() {
        return popActionBar;
    }

    public ReadTopView getPopActionBarView() {
        return popActionBarView;
    }

    public PopupWindow getPopFooter() {
        return popFooter;
    }

    public ReadFooterView getPopFooterView() {
        return popFooterView;
    }

    public void setChapterName(String chapterName) {
        popFooterView.setChapterName(chapterName);
    }

    public void setPreChapterEnabled(boolean enabled) {
        popFooterView.setPreChapterEnabled(enabled);
    }

    public void setNextChapterEnabled(boolean enabled) {
        popFooterView.setNextChapterEnabled(enabled);
    }

    public void setTTSEnabled(boolean enabled) {
        popActionBarView.setTTSEnabled(enabled);
    }

    /** 非全屏时顶栏让出状态栏的高度 */
    public void showActionbarTopPadding() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        popActionBarView.setPadding(0, id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
    }

    public void hideActionbarTopPadding() {
        popActionBarView.setPadding(0, 0, 0, 0);
    }

    // ---- 设置面板 ----

    public PopupWindow getPopFontWindow() {
        return popFontWindow;
    }

    public void setFontSize(int fontSize) {
        popFontView.setFontSize(fontSize);
    }

    public void setSystem(boolean system) {
        popFontView.setSystem(system);
    }

    public void setBrightness(int brightness) {
        popFontView.setBrightness(brightness);
    }

    public void setEffect(ReadFontView.EnumReadEffect effect) {
        popFontView.setEffectSelected(effect);
    }

    public void setScreenTimeOut(ReadFontView.EnumReadScreenTimeOut timeOut) {
        popFontView.setScreenTimeOutSelected(timeOut);
    }

    public void setReadVerticalSpacing(ReadFontView.EnumReadVerticalSpacing spacing) {
        popFontView.setSpacingSelected(spacing);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        popFontView.setFullScreen(fullScreen);
    }

    public void setHorizScreen(boolean horizScreen) {
        popFontView.setHorizScreen(horizScreen);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        this.volumeTurnPage = volumeTurnPage;
        popFontView.setVolumeTurnPage(volumeTurnPage);
        if (volumeTurnPage) {
            requestFocus();
        }
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme) {
        setReadTheme(theme, false);
    }

    /** 两页正文用主题的页面底色，菜单用主题的底色和图标色；夜间模式不改变设置面板里选中的日间主题 */
    public void setReadTheme(ReadFontView.EnumReadTheme theme, boolean night) {
        if (!night) {
            popFontView.setThemeSelected(theme);
        }
        int page = ContextCompat.getColor(getContext(), theme.getFontBgColor());
        int text = ContextCompat.getColor(getContext(), theme.getFontColor());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            viewPager.getChildAt(i).setBackgroundColor(page);
            setLabelColor(viewPager.getChildAt(i), text);
        }
        int bg = ContextCompat.getColor(getContext(), theme.getMenuBgColor());
        int tint = ContextCompat.getColor(getContext(), theme.getMenuTintColor());
        View[] menus = {popActionBarView, popFooterView, popFontView, readMoreView};
        for (View menu : menus) {
            menu.setBackgroundColor(bg);
        }
        popActionBarView.setTintColor(tint);
        popFooterView.setTintColor(tint);
        popFontView.setTintColor(tint);
    }

    /** 页面上代码不着色的文字用主题的字色；按钮自带底色，段评角标由代码着色，都不改 */
    private static void setLabelColor(View view, int color) {
        if (view instanceof Button || "layout_read_paragraph_comment".equals(view.getTag())) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setLabelColor(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    /** 1 为日间，其余为夜间 */
    public void changeReadMode(int mode) {
        popFooterView.setDayModel(mode == 1);
    }

    // ---- 更多、弹幕、段落想法 ----

    public PopupWindow getPopMoreWindow() {
        return popMoreWindow;
    }

    public ReadMoreView getReadMoreView() {
        return readMoreView;
    }

    public ReadSendDanmakuView getPopSendDanmakuView() {
        return popSendDanmakuView;
    }

    public PopupWindow getIdeaFloatPopWindow() {
        return ideaFloatPopWindow;
    }

    // ---- 自动阅读、听书 ----

    public AutoReadView getAutoReadView() {
        return autoReadView;
    }

    public PopupWindow getPopAutoReadWindow() {
        return popAutoReadWindow;
    }

    /** 退出自动阅读：收起它的面板 */
    public void closeAutoReadMode() {
        if (popAutoReadWindow.isShowing()) {
            popAutoReadWindow.dismiss();
        }
    }

    public PopupWindow getPopTTSWindow() {
        return popTTSWindow;
    }

    public void setTTSSpeed(int speed) {
        ttsView.setSpeed(speed);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> voices) {
        ttsView.initVoice(voices);
    }

    public void setTTSVoice(EnumTTSVoice voice) {
        ttsView.setVoice(voice);
    }

    public void setTTSSelectedColor(int color) {
        ttsView.setSelectedColor(color);
    }

    public void setTTSUnSelectedColor(int color) {
        ttsView.setUnSelectedColor(color);
    }

    // ---- 全本优惠 ----

    public PopupWindow getFinishSaleWindow() {
        return finishSaleWindow;
    }

    /** 顶栏的优惠入口 */
    public void showFinishSale(boolean show) {
        popActionBarView.showFinishSale(show);
    }

    public void setFinishSaleView(JSONObject data, String bookName) {
        finishSaleView.setData(data, bookName);
    }
}
