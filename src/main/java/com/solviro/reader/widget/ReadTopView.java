/*
 * Reading-screen top bar that, once inflated, looks up its buttons and icons, sends each button's
 * click to one IReadTopViewListener, and lets the host show or hide buttons, tint icons, set the
 * book title and show a review count. onFinishInflate fills every view field, so it must run
 * before the other methods; the setters that null-check do nothing before then. The language label
 * reads and writes the "config_read_language" setting through ConfigService, so the bar and the
 * listener share that stored value. Tint state is kept in fields so the TTS icon can later switch
 * between the theme colour and the disabled colour.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;

public class ReadTopView extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks for the bar's buttons; onClick calls one of them for each recognised click, and
     * the host supplies the implementation through setListener.
     */
    public interface IReadTopViewListener {
        void clickBack();

        void clickFollow();

        void clickReview();

        void clickTTS();

        void clickMore();

        void clickSale();

        void clickTextLanguage();
    }

    private View backView;
    private RelativeLayout saleView;
    private View followView;
    private View reviewView;
    private View ttsView;
    private View moreView;
    private TextView bookNameText;

    private ImageView imageView_back;
    private ImageView imageView_follow;
    private ImageView imageView_review;
    private ImageView imageView_more;
    private ImageView imageView_tts;

    private TextView text_language;

    private IReadTopViewListener listener;
    private TextView reviewNum;

    /**
     * Default ARGB tint until setTintColor replaces it; kept so setTTSEnabled(true) can reapply
     * the current tint.
     */
    private int themeColorTint = 0xFF0066AA;
    /**
     * ARGB colour for the TTS icon while disabled, applied by both setTTSEnabled and setTintColor.
     */
    private int colorTextDisabled = 0x88666666;
    /**
     * Remembered so a later setTintColor keeps a disabled TTS icon in its disabled colour.
     */
    private boolean isTTSEnabled = true;

    public ReadTopView(final Context context) {
        super(context);
    }

    public ReadTopView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text_language = (TextView) findViewById(R.id.text_language);
        saleView = (RelativeLayout) findViewById(R.id.read_top_btn_sale);
        backView = findViewById(R.id.read_top_btn_back);
        followView = findViewById(R.id.read_top_btn_follow);
        reviewView = findViewById(R.id.read_top_btn_review);
        ttsView = findViewById(R.id.read_top_btn_tts);
        moreView = findViewById(R.id.read_top_btn_more);
        bookNameText = (TextView) findViewById(R.id.read_top_txt_book_name);
        // Label shows "简" when the stored setting is "zh_tw" and "繁" otherwise, including when the
        // setting is unset and the empty default comes back; onClick keeps the same pairing when
        // it toggles.
        if (ConfigService.getStringValue("config_read_language", "").equals(
                "zh_tw")) {
            text_language.setText("简");
        } else {
            text_language.setText("繁");
        }
        // All seven clickable views route to onClick, which dispatches on view id.
        backView.setOnClickListener(this);
        followView.setOnClickListener(this);
        reviewView.setOnClickListener(this);
        ttsView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        saleView.setOnClickListener(this);
        text_language.setOnClickListener(this);
        // The icon fields are used only for tinting and the follow image swap, and the methods
        // that use them null-check them.
        reviewNum = (TextView) findViewById(R.id.read_top_img_review_num);
        imageView_back = (ImageView) findViewById(R.id.read_top_btn_back);
        imageView_follow = (ImageView) findViewById(R.id.read_top_img_follow);
        imageView_review = (ImageView) findViewById(R.id.read_top_img_review);
        imageView_tts = (ImageView) findViewById(R.id.read_top_img_tts);
        imageView_more = (ImageView) findViewById(R.id.read_top_img_more);
    }

    /**
     * setListener must have been called first, since each case calls listener without a null
     * check. An unmatched id falls through with no effect.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.read_top_btn_back:
                listener.clickBack();
                break;
            case R.id.read_top_btn_follow:
                listener.clickFollow();
                break;
            case R.id.read_top_btn_review:
                listener.clickReview();
                break;
            case R.id.read_top_btn_tts:
                listener.clickTTS();
                break;
            case R.id.read_top_btn_more:
                listener.clickMore();
                break;
            case R.id.read_top_btn_sale:
                listener.clickSale();
                break;
            case R.id.text_language:
                // 繁体简体切换
                if (ConfigService.getStringValue("config_read_language", "")
                        .equals("zh_tw")) {
                    text_language.setText("繁");
                    ConfigService.saveValue("config_read_language", "zh_s");
                } else {
                    text_language.setText("简");
                    ConfigService.saveValue("config_read_language", "zh_tw");
                }
                listener.clickTextLanguage();
                break;
        }
    }

    public void setListener(final IReadTopViewListener listener) {
        this.listener = listener;
    }

    public void setBookName(String value) {
        if (bookNameText != null) {
            bookNameText.setText(value);
        }
    }

    public void setBookFollowed() {
        if (imageView_follow != null) {
            imageView_follow.setImageResource(R.drawable.read_top_followed);
        }
    }

    public void setBookUnFollowed() {
        if (imageView_follow != null) {
            imageView_follow.setImageResource(R.drawable.read_top_follow);
        }
    }

    /**
     * Stores the flag for later setTintColor calls and recolours the TTS icon at once: theme tint
     * when enabled, colorTextDisabled otherwise.
     */
    public void setTTSEnabled(boolean enabled) {
        isTTSEnabled = enabled;
        if (imageView_tts != null) {
            if (enabled) {
                imageView_tts.setColorFilter(themeColorTint);
            } else {
                imageView_tts.setColorFilter(colorTextDisabled);
            }
        }

    }

    /**
     * Unlike setFollowViewVisibility this has no null check, so it must be called after inflation.
     */
    public void hideBookFollowBtn() {
        followView.setVisibility(View.GONE);
    }

    /**
     * Applies one colour filter to the back, follow, review and more icons, and to the TTS icon
     * only while TTS is enabled; the colour is saved for setTTSEnabled.
     */
    public void setTintColor(final int color) {
        themeColorTint = color;
        if (imageView_back != null) {
            imageView_back.setColorFilter(color);
        }
        if (imageView_follow != null) {
            imageView_follow.setColorFilter(color);
        }
        if (imageView_review != null) {
            imageView_review.setColorFilter(color);
        }
        if (imageView_more != null) {
            imageView_more.setColorFilter(color);
        }
        if (imageView_tts != null) {
            if (isTTSEnabled) {
                imageView_tts.setColorFilter(color);
            } else {
                imageView_tts.setColorFilter(colorTextDisabled);
            }
        }
    }

    /**
     * Hides the badge for zero, shows "···" at 12dip for 100 or more, and shows the plain number
     * at 10dip otherwise; for example 150 gives "···" and 42 gives "42". Negative values also show
     * the plain number because value / 100 is then zero or below. reviewNum is not null-checked,
     * so the view must be inflated first.
     */
    public void setReviewNum(int value) {
        if (value == 0) {
            reviewNum.setVisibility(View.INVISIBLE);
        } else {
            reviewNum.setVisibility(View.VISIBLE);
            if (value / 100 > 0) {
                reviewNum.setText("···");
                reviewNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                reviewNum.setText(value + "");
                reviewNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }
    }

    /**
     * Shows the sale button or removes it from layout; saleView is not null-checked, so call this
     * after inflation.
     */
    public void showFinishSale(boolean isShow) {
        saleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and ignores the call before
     * inflation; the four visibility setters below work the same way.
     */
    public void setMoreViewVisibility(int option) {
        if (moreView != null) {
            moreView.setVisibility(option);
        }
    }

    public void setTTSViewVisibility(int option) {
        if (ttsView != null) {
            ttsView.setVisibility(option);
        }
    }

    public void setReviewViewVisibility(int option) {
        if (reviewView != null) {
            reviewView.setVisibility(option);
        }
    }

    public void setFollowViewVisibility(int option) {
        if (followView != null) {
            followView.setVisibility(option);
        }
    }

    public void setBackViewVisibility(int option) {
        if (backView != null) {
            backView.setVisibility(option);
        }
    }

}
