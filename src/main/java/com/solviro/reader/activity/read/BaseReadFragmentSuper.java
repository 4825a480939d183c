/*
 * Base reading fragment that holds the shared state and settings setup for the reader screen. On
 * attach it reads the book and chapter from the launching intent and derives the font size range.
 * onCreateView binds the views and pushes each stored reader setting from ConfigService onto the
 * ReadView: brightness, font size, theme, spacing, screen timeout, page effect, volume paging,
 * fullscreen, orientation and speech. Theme setup must run before speech setup, because speech
 * reads the chosen theme. Later, setSize turns the measured screen size and the two danmaku flags
 * into the text area size and publishes the draw offsets into Constants.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.OPPOUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.VIVOUtils;
import com.solviro.reader.util.XiaoMiUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadPageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the view references, reader settings and page state shared with subclasses; getScreenWidth
 * and getScreenHeight should fill screenWidth and screenHeight before setSize uses them.
 */
public class BaseReadFragmentSuper extends BaseFragment {
    private static final String TAG = "BaseReadFragmentSuper";

    //语音合成
    protected SpeechSynthesizer mSpeechSynthesizer;
    protected ModelManager mModelManager;

    /**
     * Values stored under config_read_model. In that key 0 means unset, 1 means day and any other
     * value is treated as night by initThem.
     */
    protected static final int DAY_MODEL_DAY = 1;
    protected static final int DAY_MODEL_NIGHT = 2;
    /**
     * Brightness is on a 0–255 scale: setBrightness divides by 255 and raises anything below
     * MIN_LIGHT up to it.
     */
    protected static final int DEF_LIGHT = 100;
    protected static final int MIN_LIGHT = 5;
    /**
     * Sentinel meaning there is no adjacent chapter; real chapter ids are expected to differ from
     * -1.
     */
    protected static final int NO_NEXT_CHAPTER_ID = -1;
    protected static final int NO_PRE_CHAPTER_ID = -1;
    /**
     * Message codes for handler messages; each value is distinct so one switch can tell them
     * apart.
     */
    protected static final int WHAT_BARRAGE = 0x38;
    protected static final int WHAT_BARRAGE_ALL = 0x37;
    protected static final int WHAT_BARRAGE_CHAPTER_END = 0x3D;
    protected static final int WHAT_BARRAGE_COUNT = 0x39;
    protected static final int WHAT_BARRAGE_SEND_CHAPTER = 0x3C;
    protected static final int WHAT_CHAPTER_CONTENT = 1;
    protected static final int WHAT_CHAPTER_CONTENT_FINISH_SALE = 0x42;
    protected static final int WHAT_CHAPTER_CONTENT_LOAD_ACTIVITY = 0x43;
    protected static final int WHAT_CHAPTER_CONTENT_MORE = 3;
    protected static final int WHAT_CHAPTER_CONTENT_PRE = 2;
    protected static final int WHAT_CHAPTER_CONTENT_SHORT_BOOK = 0x41;
    protected static final int WHAT_CHAPTER_LIST = 80;
    protected static final int WHAT_LOAD_BARRAGE_COUNT = 70;
    protected static final int WHAT_REVIEW_COUNT = 81;
    protected static final int WHAT_SYSTEM_TIME = 4;
    protected int bookId;
    protected int bgColor;
    protected byte[] content;
    protected BaseReadActivity activity;
    protected ChapterDrawerLayout drawerLayout;
    protected ExpandableListView expandableListView;
    protected TextView textView_drawer_bookName;
    protected View drawerContainer;
    protected MyExpandableListAdapter epListAdapter;
    protected ReadView readView;  //阅读View

    protected ReadFontView.EnumReadEffect effect;
    protected ReadFontView.EnumReadTheme theme;
    protected ReadFontView.EnumReadVerticalSpacing vSpacing;
    protected ReadFontView.EnumReadScreenTimeOut timeOut;
    protected View loadingView_drawer;
    protected TextView textView_sendDanmaku;
    protected boolean isDanmakuStarted = false;
    protected boolean isDanmakuOpened = false;//是否打开弹幕
    protected boolean isDanmakuEnabled = false; //是否启动弹幕功能
    protected RelativeLayout layout_danmakuContainer;
    protected ImageView imageView_closeDanmaku;
    protected View layout_sendDanmaku;
    protected int screenHeight = 0;
    protected int screenWidth = 0;
    protected int currChapterId;
    /**
     * Sparse map from int keys to int values, avoiding boxed Integer keys.
     */
    protected SparseIntArray indexArray;
    protected Book currentBook;
    protected String bookName;
    protected int fontColor;
    /**
     * Size of the text area in pixels, written by setSize from the screen size, margins and
     * danmaku flags.
     */
    protected int height;
    protected int width;
    /**
     * Wrapped so each single call is synchronized; iterating over it still needs a lock on the
     * list itself.
     */
    protected List<Page> pageList = Collections.synchronizedList(new ArrayList<Page>());
    protected int nextChapterId;
    protected int preChapterId;
    protected int fontSize;
    /**
     * Pixel bounds read from dimension resources in onAttach; the default size is their integer
     * midpoint.
     */
    protected int maxFontSize;
    protected int minFontSize;
    protected int defaultFontSize;
    protected View chapterListErrorView;
    protected boolean isTTSPaused;
    protected boolean loading;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Share of the screen height given to the text when danmaku is open, used by setSize in place
     * of the margin-based height.
     */
    protected double readViewRatio = 0.571;
    View ideaGuideLayout;
    TextView ideaGuideText;
    protected boolean isAutoRead = false;
    protected boolean isTTSOpened = false;
    protected boolean isChapterSelectedByDrawer = false;
    boolean ideaGuideShown = false;
    public boolean isAutoRead() {
        return isAutoRead;
    }
    public boolean isTTSOpened() {
        return isTTSOpened;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes this fragment usable only inside a BaseReadActivity; any other host
        // throws ClassCastException here.
        this.activity = (BaseReadActivity) activity;
        setHasOptionsMenu(true);
        // One-time analytics event: the flag is saved before sending, so later attaches skip the
        // block for as long as the flag stays stored. The second event is sent only if config_ss
        // was already set at that moment.
        if (!ConfigService.getBooleanValue("config_sr")) {
            ConfigService.saveValue("config_sr", true);
            MobclickAgent.onEvent(getActivity(), "read", "阅读");
            boolean ss = ConfigService.getBooleanValue("config_ss");
            if (ss) {
                ConfigService.saveValue("config_srs", true);
                MobclickAgent.onEvent(getActivity(), "read_sign", "阅读注册");
            }
        }
        maxFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_max_font_size);
        minFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.read_min_font_size);
        // Example: a maximum of 30 px and a minimum of 14 px give a default of 22 px; an odd sum
        // rounds down.
        defaultFontSize = (maxFontSize + minFontSize) / 2;
        // setHorizScreen writes the current chapter back into this same extra, so a recreated
        // activity reopens at that chapter.
        currChapterId = activity.getIntent().getIntExtra("chapterId", 0);
        currentBook = (Book) getActivity().getIntent().getSerializableExtra("book");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read, container, false);

        readView = (ReadView) view.findViewById(R.id.read_view);
        ideaGuideLayout = view.findViewById(R.id.layout_idea_guide);
        ideaGuideText = (TextView) view.findViewById(R.id.tv_idea_guide_text);
        ideaGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ideaGuideLayout.setVisibility(View.GONE);
            }
        });

        // Book name fallback order: the intent extra, then the stored book for bookId, then the
        // Book passed in the intent. It stays null or empty if all three lack it.
        bookId = activity.getIntent().getIntExtra("bookId", 0);
        bookName = activity.getIntent().getStringExtra("bookName");
        if (StringUtil.strIsNull(bookName)) {
            Book book = BookService.getBook(bookId);
            if (book != null) {
                bookName = book.getBookName();
            }

            if (StringUtil.strIsNull(bookName) && currentBook != null) {
                bookName = currentBook.getBookName();
            }
        }
        // ---------------------------初始化侧边栏目录的view
        drawerContainer = view.findViewById(R.id.layout_drawer_left);
        textView_drawer_bookName = (TextView) view.findViewById(R.id.textView_book_name);
        loadingView_drawer = view.findViewById(R.id.loading_view_drawer);
        //弹幕
        layout_danmakuContainer = (RelativeLayout) view
                .findViewById(R.id.layout_danmaku_container);
        imageView_closeDanmaku = (ImageView) view.findViewById(R.id.imageView_danmaku_close);
        layout_sendDanmaku = view.findViewById(R.id.layout_send_danmaku);
        textView_sendDanmaku = (TextView) view.findViewById(R.id.textView_send_danmaku);
        // Order matters: initThem needs the danmaku views bound above, initFontSize needs
        // defaultFontSize from onAttach, and initTTS reads the theme set by initThem.
        initSystemBrightness();
        initFontSize();
        initThem();
        initSpacing();
        initScreenTimeOut();
        initEffect();
        initVolumeTurnPage();
        initFullScreen();
        initHorizScreen();
        initTTS();
        enterBottomMenuLowProfile();
        return view;
    }

    private void initHorizScreen() {
        // Defaults to portrait when the key was never stored; setHorizScreen also forwards the
        // value to readView.
        boolean isEnable = ConfigService.getBooleanValue("config_read_horizscreen", false);
        readView.setHorizScreen(isEnable);
        setHorizScreen(isEnable);
    }

    /**
     * 子类可重写此方法
     */
    protected void enterBottomMenuLowProfile() {
    }

    /**
     * 子类可重写此方法
     */
    protected void exitBottomMenuLowProfile() {
    }

    /**
     * 初始化语音
     */
    private void initTTS() {
        // Speech speed defaults to 5 when unset. The local voice falls back to the id of VOICE_0,
        // and the highlight colour follows the current theme's tint.
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        readView.setTTSSpeed(speed);//语速 5为初始值
        readView.initOnlineTTSVoice(EnumTTSVoice.getOnlineVoice());

        EnumTTSVoice localVoice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice",
                EnumTTSVoice.VOICE_0.getId()));
        readView.setTTSVoice(localVoice);

        readView.setTTSSelectedColor(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
        // Text being read aloud gets the theme tint; other text gets this fixed grey.
        readView.setTTSUnSelectedColor(Color.parseColor("#666666"));
    }


    private void initFullScreen() {
        // Fullscreen is on by default when the key was never stored.
        Boolean isFullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        readView.setFullScreen(isFullScreen);
        setFullScreen(isFullScreen);
    }

    private void initVolumeTurnPage() {
        Boolean isTurnPage = ConfigService.getBooleanValue("config_read_volume_turn_page", true);
        readView.setVolumeTurnPage(isTurnPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initEffect() {
        // A negative value means the key is unset; 0 is stored first so the read on the next line
        // finds a value.
        int effectId = ConfigService.getIntValue("config_read_EFFECT", -1);
        if (effectId < 0) {
            ConfigService.saveValue("config_read_EFFECT", 0);
        }
        effect = ReadFontView.EnumReadEffect.getEnum(ConfigService.getIntValue("config_read_EFFECT"));
        readView.setEffect(effect);
    }

    private void initScreenTimeOut() {

        int timeOutId = ConfigService.getIntValue("config_read_TIMEOUT", -1);
        if (timeOutId < 0) {
            ConfigService.saveValue("config_read_TIMEOUT", 0);
        }
        timeOut = ReadFontView.EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read_TIMEOUT"));
        readView.setScreenTimeOut(timeOut);

        // Only TIMEOUT3 keeps the screen on. The isAdded guard avoids touching the window of a
        // detached fragment, and other values leave the window flags unchanged.
        switch (timeOut) {
            case TIMEOUT3:
                if (isAdded()) {
                    System.out.println("--->设置屏幕常亮");
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            default:
                break;
        }
    }

    private void initSystemBrightness() {

        // readView is told whether to follow the system brightness and gets the stored level, 100
        // when unset.
        readView.setSystem(isSystemLight());

        int brightness = ConfigService.getIntValue("config_read_brightness",
                DEF_LIGHT);
        readView.setBrightness(brightness);
    }

    private void initFontSize() {
        //font size
        fontSize = ConfigService.getIntValue("config_read_font_size");
        if (fontSize == 0) {
            fontSize = defaultFontSize;
            ConfigService.saveValue("config_read_font_size", fontSize);
        }

        readView.setFontSize(fontSize);
    }

    private void initThem() {
        // theme
        int model = ConfigService.getIntValue("config_read_model");
        // First launch: day mode with THEME1 is saved, so the theme read below finds a stored id.
        if (model == 0) {
            model = DAY_MODEL_DAY;
            ConfigService.saveValue("config_read_model", model);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
        }

        int curModel = model == DAY_MODEL_DAY ? DAY_MODEL_DAY : DAY_MODEL_NIGHT;
        theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));

        // In day mode the chosen theme supplies text, background and danmaku colours, and its id
        // is saved back. In night mode fixed night colours are used. Either way the close icon
        // keeps the chosen theme's tint, because theme switches to THEME_NIGHT only after this
        // block.
        if (curModel == 1) {
            ConfigService.saveValue("config_read_theme", theme.getId());
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            bgColor = ContextCompat.getColor(getContext(), theme.getFontBgColor());

            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
            imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
        } else {
            fontColor = ContextCompat.getColor(getContext(), R.color.read_font_night_color);
            bgColor = ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color);

            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.read_font_night_danmaku_bg_color));

            imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));

        }

        if (curModel == 2) {
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        }

        //theme
        readView.setReadTheme(theme);
        readView.changeReadMode(curModel);
    }

    private void initSpacing() {
        //spacing
        int spacing = ConfigService.getIntValue("config_read_vertical_spacing", -1);
        if (spacing < 0) {
            ConfigService.saveValue("config_read_vertical_spacing", 2);
            spacing = ConfigService.getIntValue("config_read_vertical_spacing");
        }
        vSpacing = ReadFontView.EnumReadVerticalSpacing.getEnum(spacing);
        readView.setReadVerticalSpacing(vSpacing);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Null-safe close that only calls dismiss on a popup that is currently showing.
     */
    protected void dismiss(PopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * 是否跟随系统亮度
     */
    protected boolean isSystemLight() {
        // Following the system brightness is on by default when the key was never stored.
        boolean isState = ConfigService.getBooleanValue("config_read_follow_system_light", true);
        return isState;
    }

    /**
     * 页面亮度
     */
    protected void changeLight(int light) {
        // Applies the level to the window and saves it as the user's brightness.
        setBrightness(light, true);
    }

    protected void setBrightness(int brightness, boolean storeLight) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Example: 100 gives 100/255 ≈ 0.39 for the window; 2 is raised to MIN_LIGHT and gives
        // 5/255 ≈ 0.02. The unclamped value is what gets stored.
        lp.screenBrightness = Float.valueOf((float) (brightness < MIN_LIGHT ? MIN_LIGHT : brightness) / 255);
        getActivity().getWindow().setAttributes(lp);
        if (storeLight) {
            ConfigService.saveValue("config_read_brightness", brightness);
        }
    }

    protected String getChapterListUrl() {
        // Relative path for the chapter list; bookId 42 gives "/book/42/chapter".
        return new StringBuilder("/book/").append(bookId).append("/chapter").toString();
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Needs screenWidth and screenHeight set first, and both pager children must contain views
     * tagged read_top_info and name_tag. Those two lookups have no null check.
     */
    protected void setSize() {
        View epContainer = readView.getReadViewPager().getChildView_0().findViewWithTag("read_top_info");
        View epContainer2 = readView.getReadViewPager().getChildView_1().findViewWithTag("read_top_info");
        View danmuContainer = readView.getReadViewPager().getChildView_0().findViewWithTag("name_tag");
        View danmuContainer2 = readView.getReadViewPager().getChildView_1().findViewWithTag("name_tag");
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        int rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin);
        int rightMargin2 = activity.getResources().getDimensionPixelSize(R.dimen.read_right_margin_open_danmaku);
        int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin);
        int bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);
        int paragrephCommentWidth = activity.getResources().getDimensionPixelSize(R.dimen.read_paragraph_comment_width);
        ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getChildView_0();
        ReadPageView readPageView2 = (ReadPageView) readView.getReadViewPager().getChildView_1();

        View paragrephCommentCon1 = readPageView.getLayoutParagraphComment();
        View paragrephCommentCon2 = readPageView2.getLayoutParagraphComment();
        // Danmaku disabled, example: screenWidth 1080 with 40 px margins on each side gives a
        // width of 1000. The paragraph comment panels are hidden, and both header rows share one
        // LayoutParams instance.
        if (!isDanmakuEnabled) {
            width = screenWidth - margin - rightMargin;
            if (paragrephCommentCon1 != null) {
                paragrephCommentCon1.setVisibility(View.GONE);
            }
            if (paragrephCommentCon2 != null) {
                paragrephCommentCon2.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams epLayoutParams = (LinearLayout.LayoutParams) epContainer.getLayoutParams();
            epLayoutParams.setMargins(margin, 0, rightMargin, 0);
            epContainer.setLayoutParams(epLayoutParams);
            epContainer2.setLayoutParams(epLayoutParams);

            // On a notched display each name tag gets half of the width left beside the notch.
            // Example: (1000 − 200) / 2 = 400 px. Only the first notch helper that matches is
            // applied.
            if (HWUtils.isDisplayNotch(getContext())) {
                int epViewWidth = (width - HWUtils.getNotchWidth(getContext())) / 2;
                RelativeLayout.LayoutParams danmuTagLayoutParams = new RelativeLayout.LayoutParams(epViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                danmuContainer.setLayoutParams(danmuTagLayoutParams);
                danmuContainer2.setLayoutParams(danmuTagLayoutParams);
            } else if (XiaoMiUtils.isDisplayNotch() && XiaoMiUtils.getNotchHeight(getContext()) > 0) {
                int epViewWidth = (width - XiaoMiUtils.getNotchWidth(getContext())) / 2;
                RelativeLayout.LayoutParams danmuTagLayoutParams = new RelativeLayout.LayoutParams(epViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                danmuContainer.setLayoutParams(danmuTagLayoutParams);
                danmuContainer2.setLayoutParams(danmuTagLayoutParams);
            }


        } else {
            // Danmaku enabled: the width also loses the paragraph comment column and uses the
            // wider right margin. Both page views get top and bottom margins through one shared
            // LayoutParams instance.
            width = screenWidth - margin - rightMargin2 - paragrephCommentWidth;
            if (paragrephCommentCon1 != null) {
                paragrephCommentCon1.setVisibility(View.VISIBLE);
            }

            if (paragrephCommentCon2 != null) {
                paragrephCommentCon2.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams epLayoutParams = (LinearLayout.LayoutParams) readPageView.getPageView().getLayoutParams();
            epLayoutParams.setMargins(margin, topMargin, rightMargin2, bottomMargin);
            readPageView.getPageView().setLayoutParams(epLayoutParams);
            readPageView2.getPageView().setLayoutParams(epLayoutParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) epContainer.getLayoutParams();
            layoutParams.setMargins(margin, 0, rightMargin2, 0);
            epContainer.setLayoutParams(layoutParams);
            epContainer2.setLayoutParams(layoutParams);
        }

        // Danmaku closed: the header and margins are subtracted. Example: 1920 − (60 + 2·20 + 30)
        // = 1790. Danmaku open: 1920 × 0.571 is cast down to 1096.
        if (!isDanmakuOpened) {
            height = screenHeight - (activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) + activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2 + activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin));
        } else {
            height = (int) (screenHeight * readViewRatio);
        }
        // Global draw origin shared through Constants: the left margin horizontally, and the
        // header height plus twice the top margin vertically.
        Constants.offx = activity.getResources().getDimensionPixelSize(R.dimen.read_left_margin);
        Constants.offy = activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) + activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2;

    }


    /**
     * Tries several vendor notch helpers in turn, each used only while the height found so far is
     * 0 or less. A null context returns 0.
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int notchHeight = 0;
        if (!HWUtils.isDisplayNotch(context)) {
            notchHeight = HWUtils.getNotchHeight(context);
        }
        if (notchHeight <= 0) {
            notchHeight = OPPOUtils.getNotchHeight(context);
        }
        if (notchHeight <= 0) {
            notchHeight = VIVOUtils.getNotchHeight(context);
        }
        // If this helper reports a notch but a height of 0, the status bar height is used instead,
        // overriding any earlier value.
        if (XiaoMiUtils.hasNotch(context) && XiaoMiUtils.getNotchHeight(context) == 0) {
            notchHeight = ReaderApplication.getInstance().getStatusBarHeight();
        }
        LogUtil.logd(TAG, "刘海高度" + notchHeight);
        System.out.println("--->刘海高度=" + notchHeight);
        return notchHeight;
    }

    protected int getScreenHeight() {
        // Measures the display while attached and caches the result in config, so a detached call
        // can still return the last known height. That height is the key's stored value, whose
        // default is not shown.
        if (isAdded()) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            System.out.println("--->屏幕高度=" + screenHeight);
            ConfigService.saveValue("config_screen_height", screenHeight);
        } else {
            screenHeight = ConfigService.getIntValue("config_screen_height");
        }
        return screenHeight;
    }

    protected int getScreenWidth() {
        // Widths of 100 px or more are treated as already measured and returned without measuring
        // again; smaller values, including 0, trigger a new measurement.
        if (screenWidth >= 100) {
            return screenWidth;
        }
        if (isAdded()) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            ConfigService.saveValue("config_screen_width", screenWidth);
        } else {
            screenWidth = ConfigService.getIntValue("config_screen_width");
        }
        return screenWidth;
    }

    protected int getCurrentPosition() {
        int currentPosition = 0;
        // Returns 0 before the view exists. Otherwise ReadService maps the page index shown by
        // readView to a position within pageList.
        if (readView == null || pageList == null) {
            return currentPosition;
        }
        currentPosition = ReadService.getPositionByIndex(pageList,
                readView.getCurrentIndex());
        return currentPosition;
    }

    protected void saveCurrentPosition() {
        int position = getCurrentPosition();
        // Stored in the activity intent so the position outlives this fragment instance.
        getActivity().getIntent().putExtra("position", position);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Window brightness is re-applied on every resume when the user has chosen not to follow
        // the system. A stored -1 is replaced in config by the default.
        int brightness = ConfigService.getIntValue("config_read_brightness");
        if (brightness == -1) {
            ConfigService.saveValue("config_read_brightness", DEF_LIGHT);
        }
        if (!isSystemLight()) {
            changeLight(brightness);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    protected void showLoadingViewDrawer() {
        if (loadingView_drawer != null) {
            loadingView_drawer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingViewDrawer() {
        if (loadingView_drawer != null) {
            loadingView_drawer.setVisibility(View.GONE);
        }
    }

    protected void showChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.GONE);
        }
    }

    protected void setHorizScreen(boolean horizScreen) {
        // Orientation changes can recreate the activity, so the current chapter is written into
        // the intent first for onAttach to read back.
        activity.getIntent().putExtra("chapterId", currChapterId);
        if (horizScreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        readView.setHorizScreen(horizScreen);
    }

    protected void setFullScreen(boolean isFullScreen) {
        // Fullscreen sets FLAG_FULLSCREEN with light status bar text. Non-fullscreen clears the
        // flag and tints the status bar dark. Both paths clear FLAG_LAYOUT_NO_LIMITS and move
        // readView's top padding to match.
        if (isFullScreen) {
            //----------全屏--------------
            readView.showActionbarTopPadding();
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            SolviroStatusBarUtils.setStatusBarLightMode(getActivity(),true);
        } else {//----------非全屏--------------
            readView.hideActionbarTopPadding();
            SolviroStatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.dark25));
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


}
