/*
 * Builds the reader's bottom toolbar. onFinishInflate looks up its buttons, labels and icons in
 * the inflated layout and sends their clicks to onClick, which passes most of them straight to the
 * IReadFooterViewListener given to setListener. The vote button works differently: it opens or
 * closes a local vote panel and pointer and does not notify the listener. Setters let the host
 * recolour the toolbar, enable or disable the previous and next chapter buttons, and show or hide
 * sections. themeColorText and the two enabled flags are kept so that tinting and enabling give
 * the same result whichever is called first.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;

// 页脚
public class ReadFooterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives every toolbar click except vote. onClick calls it without a null check, so
     * setListener must run before the user can tap a button.
     */
    private IReadFooterViewListener listener;

    public ReadFooterView(Context context) {
        super(context);
    }

    public ReadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the XML children exist, so every lookup here needs the layout to contain these
     * ids. It registers this view as the one click handler and caches the views that later setters
     * use. It starts with the vote panel and pointer hidden and the vote button unselected, so the
     * screen matches READ_VOTE_VIEW_SELETED's starting value of false.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //目录，字体，投票，打赏，日/夜切换模式,会员,推荐
        findViewById(R.id.footer_chapter_list).setOnClickListener(this);
        findViewById(R.id.footer_font_config).setOnClickListener(this);
        findViewById(R.id.footer_vote).setOnClickListener(this);
        findViewById(R.id.footer_donate).setOnClickListener(this);
        findViewById(R.id.footer_read_model).setOnClickListener(this);
        findViewById(R.id.footer_diamond).setOnClickListener(this);
        findViewById(R.id.footer_recommend).setOnClickListener(this);
        // 前一章节，下一章节
        findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
        findViewById(R.id.footer_next_chapter).setOnClickListener(this);
        //阅读模式
        readModelView = findViewById(R.id.footer_read_model);
        voteContainerView = findViewById(R.id.vote_container);
        votePointerView = findViewById(R.id.read_footer_pointer);
        voteView = findViewById(R.id.footer_vote);
        donateView = findViewById(R.id.footer_donate);
        chapterView = findViewById(R.id.layout_up_down);
        chapterListView = findViewById(R.id.footer_chapter_list);
        // 投票面板默认隐藏
        voteContainerView.setVisibility(View.INVISIBLE);
        votePointerView.setVisibility(View.INVISIBLE);
        voteView.setSelected(false);

        // Setting a listener makes the footer itself clickable, so taps on its empty area are
        // consumed and do not reach views behind it. In onClick such a tap does nothing unless the
        // footer's id equals one of the cases.
        setOnClickListener(this);
        imageView_chapterList = (ImageView) findViewById(R.id.img_btn_1);
        imageView_config = (ImageView) findViewById(R.id.img_btn_2);
        imageView_vote = (ImageView) findViewById(R.id.img_btn_3);
        imageView_donate = (ImageView) findViewById(R.id.img_btn_4);

        textView_monthly = (TextView) findViewById(R.id.textView_footer_monthly);
        textView_support = (TextView) findViewById(R.id.textView_footer_support);

        textView_chapterList = (TextView) findViewById(R.id.text_btn_1);
        textView_config = (TextView) findViewById(R.id.text_btn_2);
        textView_vote = (TextView) findViewById(R.id.text_btn_3);
        textView_donate = (TextView) findViewById(R.id.text_btn_4);

        textView_preChapter = (TextView) findViewById(R.id.footer_pre_chapter);
        textView_nextChapter = (TextView) findViewById(R.id.footer_next_chapter);
        textView_chapterName = (TextView) findViewById(R.id.footer_chapter_name);

    }


    // 章节按钮
    private TextView textView_preChapter;
    private TextView textView_nextChapter;
    private TextView textView_chapterName;

    /**
     * Tracks whether the vote panel is open. Only the two vote methods write it, and it is public,
     * so callers read it directly.
     */
    public boolean READ_VOTE_VIEW_SELETED = false;
    private View voteContainerView;
    private View votePointerView;
    private View readModelView;
    private View voteView;
    private View donateView;
    private View chapterView;

    private View chapterListView;

    private ImageView imageView_chapterList;
    private ImageView imageView_config;
    private ImageView imageView_vote;
    private ImageView imageView_donate;

    private TextView textView_monthly;
    private TextView textView_support;

    private TextView textView_chapterList;
    private TextView textView_config;
    private TextView textView_vote;
    private TextView textView_donate;

    /**
     * Keep the last enabled state, so setTintColor knows whether each chapter button gets the
     * theme colour or the disabled colour.
     */
    public boolean isPreChapterEnabled = true;
    public boolean isNextChapterEnabled = true;

    /**
     * themeColorText starts as opaque black and is replaced by setTintColor. colorTextDisabled is
     * a fixed ARGB colour with alpha 0x88, so disabled chapter buttons are drawn partly
     * transparent.
     */
    private int themeColorText = 0xFF000000;
    private int colorTextDisabled = 0x88EEEEEE;

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and an id with no case does nothing. Only the vote case is
        // handled locally; every other case calls the listener.
        switch (v.getId()) {
            case R.id.footer_chapter_list:  // 目录
                listener.clickChapterList();
                break;
            case R.id.footer_font_config:   // 字体
                listener.clickFont();
                break;
            case R.id.footer_vote:          // 投票
                switchVoteViewSelectedStatus();
                break;
            case R.id.footer_donate:        // 打赏
                listener.clickDonate();
                break;
            case R.id.footer_diamond:       // 会员
                listener.clickDiamond();
                break;
            case R.id.footer_recommend:     // 推荐本书
                listener.clickRecommend();
                break;
            case R.id.footer_read_model: // 设置 日/夜 切换模式
                listener.changeDayModel();
                break;
            case R.id.footer_pre_chapter:   // 上一章
                listener.clickPreChapter();
                break;
            case R.id.footer_next_chapter:  // 下一章
                listener.clickNextChapter();
                break;

        }
    }

    // 设置日/夜 模式
    public void setDayModel(boolean isDay) {
        readModelView.setSelected(!isDay);
    }

    // 切换
    public void switchVoteViewSelectedStatus() {
        READ_VOTE_VIEW_SELETED = !READ_VOTE_VIEW_SELETED;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        votePointerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    // 设置投票按钮选中状态
    public void setVoteViewSelectedStatus(boolean isVoteButtonSelected) {
        READ_VOTE_VIEW_SELETED = isVoteButtonSelected;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? View.VISIBLE : View.INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    /**
     * The null checks here and in the setters below let them be called before inflation without
     * failing. Before inflation they do nothing, and the value is not stored for later.
     */
    public void setVoteBg(int voteBackgroundRes) {
        if (voteContainerView != null) {
            voteContainerView.setBackgroundResource(voteBackgroundRes);
        }
    }

    public void setVoteBgTintColor(int color) {
    }

    /**
     * Colours only the two vote-panel labels; setTintColor does not touch them.
     */
    public void setVoteTextColor(int textColor) {
        if (textView_monthly != null) {
            textView_monthly.setTextColor(textColor);
        }
        if (textView_support != null) {
            textView_support.setTextColor(textColor);
        }
    }

    public void setChapterName(String chapterName) {
        if (textView_chapterName != null) {
            textView_chapterName.setText(chapterName);
        }
    }

    /**
     * Stores the flag first so a later setTintColor keeps the disabled colour, then disables the
     * button and colours it. Example: after setTintColor(red), setPreChapterEnabled(false) paints
     * the button with colorTextDisabled, and setPreChapterEnabled(true) brings back red from
     * themeColorText.
     */
    public void setPreChapterEnabled(boolean preChapterEnabled) {
        isPreChapterEnabled = preChapterEnabled;
        if (textView_preChapter != null) {
            textView_preChapter.setEnabled(preChapterEnabled);
            if (!preChapterEnabled) {
                textView_preChapter.setTextColor(colorTextDisabled);
            } else {
                textView_preChapter.setTextColor(themeColorText);
            }
        }
    }

    /**
     * Same pattern as setPreChapterEnabled, applied to the next-chapter button and
     * isNextChapterEnabled.
     */
    public void setNextChapterEnabled(boolean nextChapterEnabled) {
        isNextChapterEnabled = nextChapterEnabled;
        if (textView_nextChapter != null) {
            textView_nextChapter.setEnabled(nextChapterEnabled);
            if (!nextChapterEnabled) {
                textView_nextChapter.setTextColor(colorTextDisabled);
            } else {
                textView_nextChapter.setTextColor(themeColorText);
            }
        }
    }

    // 设置主题颜色
    public void setTintColor(int color) {
        themeColorText = color;
        if (imageView_chapterList != null) {
            imageView_chapterList.setColorFilter(color);
        }
        if (imageView_config != null) {
            imageView_config.setColorFilter(color);
        }
        if (imageView_vote != null) {
            imageView_vote.setColorFilter(color);
        }
        if (imageView_donate != null) {
            imageView_donate.setColorFilter(color);
        }

        if (textView_chapterList != null) {
            textView_chapterList.setTextColor(color);
        }
        if (textView_config != null) {
            textView_config.setTextColor(color);
        }
        if (textView_vote != null) {
            textView_vote.setTextColor(color);
        }
        if (textView_donate != null) {
            textView_donate.setTextColor(color);
        }

        if (textView_preChapter != null) {
            if (isPreChapterEnabled) {
                textView_preChapter.setTextColor(color);
            } else {
                textView_preChapter.setTextColor(colorTextDisabled);
            }
        }
        if (textView_nextChapter != null) {
            if (isNextChapterEnabled) {
                textView_nextChapter.setTextColor(color);
            } else {
                textView_nextChapter.setTextColor(colorTextDisabled);
            }
        }
        if (textView_chapterName != null) {
            textView_chapterName.setTextColor(color);
        }
    }

    public void setListener(IReadFooterViewListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per footer action. The vote button has none because the footer opens its panel
     * itself.
     */
    public interface IReadFooterViewListener {
        void clickPreChapter(); //上一章
        void clickNextChapter();    //下一章
        void clickChapterList();    //目录
        void clickFont();   //字体
        void changeDayModel();  //日/夜切换模式
        void clickDonate(); //打赏
        void clickDiamond();    //会员
        void clickRecommend();  // 推荐本书
    }

    //设置打赏按钮
    public void setDonateViewVisibility(int visibility){
        if(donateView != null){
            donateView.setVisibility(visibility);
        }
    }

    //设置vote按钮
    public void setVoteViewVisibility(int visibility){
        if(voteView != null){
            voteView.setVisibility(visibility);
        }
    }

    //设置翻页
    public void setChapterViewVisibility(int visibility){
        if(chapterView != null){
            chapterView.setVisibility(visibility);
        }
    }

    //设置目录
    public void setChapterListViewVisibility(int visibility){
        if(chapterListView != null){
            chapterListView.setVisibility(visibility);
        }
    }
}
