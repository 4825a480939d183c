/*
 * Wraps one reading page. onFinishInflate finds a PageView and its labels by tag, and the loading,
 * error and book-offer views by id. This view handles clicks on the error buttons, the three offer
 * banners and the earn link, and forwards them to an IReadPageViewListener. Hosts move between
 * states with showLogoText and hideLogoText for loading, showError and hideErrorView for failures,
 * and showBookAct for a promotion strip. baleId is the one piece of state carried from showBookAct
 * to a click.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

// 阅读页面视图
public class ReadPageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Found by tag rather than by id. selectedText, clearSelectedTextBg and the getter use it
     * without a null check, so they need inflation first.
     */
    private PageView pageView;//对应的page view
    private TextView nameText;
    private TextView numText;
    private TextView chapterText;
    private TextView chapterInfoText;
    private TextView errorText;

    public TextView support_author;
    public TextView tv_earn_yan_bi;
    private Button errorButton;

    private TextView error_button_2_txt;
    private ImageView error_button_2_img;
    private LinearLayout errorButton2;

    private TextView logoText;
    private View loadingView;
    private View errorPagerView;//整个错误界面

    private IReadPageViewListener listener;

    private LinearLayout actLayout;
    private RelativeLayout actDazhe;
    private TextView actBale;
    private TextView actBaoyue;
    private TextView actSalePrice;
    private TextView actMsg;
    private LinearLayout actDazhePrice;
    private TextView actAllPrice;
    private TextView tv_book_act_dazhe;

    private RelativeLayout layout_paragraph_comment;

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadPageView(Context context) {
        super(context);
    }

    /**
     * Starts in the loading state, with loadingView and logoText visible. The error page keeps its
     * layout default until showError or hideErrorView is called. support_author is looked up but
     * gets no click listener here; callers reach it through the public field.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageView = ((PageView) findViewWithTag("page_view"));
        nameText = ((TextView) findViewWithTag("name_tag"));
        numText = ((TextView) findViewWithTag("number_tag"));
        errorPagerView = findViewById(R.id.error_pager_view);
        chapterText = ((TextView) findViewById(R.id.chapter_view));
        chapterInfoText = (TextView) findViewById(R.id.chapter_info);

        errorText = (TextView) findViewById(R.id.error_view);
        errorButton = (Button) findViewById(R.id.error_button);
        errorButton.setOnClickListener(this);
        error_button_2_txt = (TextView) findViewById(R.id.error_button_2_txt);
        error_button_2_img = (ImageView) findViewById(R.id.error_button_2_img);
        errorButton2 = (LinearLayout) findViewById(R.id.error_button_2);
        errorButton2.setOnClickListener(this);
        logoText = ((TextView) findViewById(R.id.logo_text));
        logoText.setVisibility(VISIBLE);
        loadingView = findViewById(R.id.layout_loading);
        loadingView.setVisibility(VISIBLE);

        layout_paragraph_comment = (RelativeLayout) findViewWithTag("layout_read_paragraph_comment");

        actLayout = (LinearLayout) findViewById(R.id.book_act_layout);
        actDazhe = (RelativeLayout) findViewById(R.id.book_act_dazhe);
        actBale = (TextView) findViewById(R.id.book_act_bale);
        actBaoyue = (TextView) findViewById(R.id.book_act_baoyue);
        actDazhePrice = (LinearLayout) findViewById(R.id.book_act_dazhe_price);
        tv_book_act_dazhe = (TextView) findViewById(R.id.tv_book_act_dazhe);
        actAllPrice = (TextView) findViewById(R.id.book_act_dazhe_allprice);
        actSalePrice = (TextView) findViewById(R.id.book_act_dazhe_saleprice);
        actMsg = (TextView) findViewById(R.id.book_act_msg);
//        赚取烟币
        tv_earn_yan_bi = (TextView) findViewById(R.id.tv_earn_yan_bi);
        tv_earn_yan_bi.setOnClickListener(this);
        support_author = (TextView) findViewById(R.id.tv_support_author);
        actDazhe.setOnClickListener(this);
        actBale.setOnClickListener(this);
        actBaoyue.setOnClickListener(this);
    }

    /**
     * Returns whatever PageView.changeSelectedTextBgColor produces for the current selection.
     * clearSelectedTextBg removes the highlight through the same PageView.
     */
    public ParagraphEndInfo selectedText() {
        return pageView.changeSelectedTextBgColor();
    }

    public void clearSelectedTextBg() {
        pageView.clearSelectedTextBg();
    }

    public TextView getNameText() {
        return nameText;
    }

    public RelativeLayout getLayoutParagraphComment() {
        return layout_paragraph_comment;
    }

    public TextView getNumText() {
        return numText;
    }

    public PageView getPageView() {
        return pageView;
    }

    public TextView getLogoText() {
        return logoText;
    }

    public ImageView getError_button_2_img() {
        return error_button_2_img;
    }

    /**
     * Loading uses INVISIBLE rather than GONE, so these views keep their space and the layout does
     * not shift when loading ends.
     */
    public void showLogoText() {
        loadingView.setVisibility(VISIBLE);
        logoText.setVisibility(VISIBLE);
    }

    public void hideLogoText() {
        loadingView.setVisibility(INVISIBLE);
        logoText.setVisibility(INVISIBLE);
    }

    public void hideErrorView() {
        errorPagerView.setVisibility(INVISIBLE);
    }

    // 显示错误
    public void showError(String info, boolean isExihibitErrorText, String errorText, boolean isExihibitErrorButton, String errorButtonText, boolean isExihibitErrorButton2, String errorButton2Text, boolean isExihibitErrorButton2Image) {
        errorPagerView.setVisibility(VISIBLE);
        this.errorText.setVisibility(isExihibitErrorText ? VISIBLE : GONE);
        this.errorButton.setVisibility(isExihibitErrorButton ? VISIBLE : GONE);
        this.errorButton2.setVisibility(isExihibitErrorButton2 ? VISIBLE : GONE);

        if (StringUtil.strNotNull(errorButtonText)) {
            this.errorButton.setText(errorButtonText);
        }
        if (StringUtil.strNotNull(info)) {
            chapterInfoText.setText(Html.fromHtml(info));
            chapterInfoText.setVisibility(VISIBLE);
        } else {
            chapterInfoText.setVisibility(GONE);
        }
        if (StringUtil.strNotNull(errorButton2Text)) {
            this.error_button_2_txt.setText(errorButton2Text);
        }
        if (StringUtil.strNotNull(errorText)) {
            this.errorText.setText(errorText);
        }
    }

    /**
     * Bundle id from the last type 3 offer, sent with clickBale. It keeps 0, or its earlier value,
     * while other offer types are shown.
     */
    private int baleId;

    /**
     * Null data hides the whole strip. type 1 shows the discount banner, 2 the monthly banner and
     * 3 the bundle banner, each hiding the others. Any other type changes no banner but still
     * shows the strip with whatever it held before.
     */
    public void showBookAct(JSONObject data) {
        if (data != null) {
            int type = JsonUtil.getInt(data, "type");
            if (1 == type) {
                actDazhe.setVisibility(VISIBLE);
                boolean isLandscape = ConfigService.getBooleanValue("config_read_horizscreen", false);
                // In landscape reading, as set by config_read_horizscreen, the price row is hidden
                // while the discount banner stays.
                actDazhePrice.setVisibility(isLandscape ? GONE : VISIBLE);
                actBaoyue.setVisibility(GONE);
                actBale.setVisibility(GONE);

                int price = JsonUtil.getInt(data, "allPrice");
                int salePrice = JsonUtil.getInt(data, "salePrice");
                double sale = JsonUtil.getDouble(data, "sale");
                // With allPrice 100, salePrice 80 and sale 8.0, the texts read 100岩币, 80岩币 and
                // 8.0折优惠. sale is a double, so a whole value such as 8 still prints as 8.0.
                actAllPrice.setText(price + "岩币");
                // setFlags replaces every paint flag with strike-through and so drops
                // anti-aliasing. The next line turns anti-aliasing back on; in the reverse order
                // it would be lost.
                actAllPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                actAllPrice.getPaint().setAntiAlias(true);//抗锯齿
                actSalePrice.setText(salePrice + "岩币");
                tv_book_act_dazhe.setText(sale + "折优惠");
                actMsg.setText("单章购买不过瘾？您可以批量购买剩余章节");
            } else if (2 == type) {
                actBaoyue.setVisibility(VISIBLE);
                actDazhePrice.setVisibility(GONE);
                actDazhe.setVisibility(GONE);
                actBale.setVisibility(GONE);

                actMsg.setText("这本书包月用户可以免费看哦~移步去开通包月吧！");
            } else if (3 == type) {
                actBale.setVisibility(VISIBLE);
                actDazhe.setVisibility(GONE);
                actDazhePrice.setVisibility(GONE);
                actBaoyue.setVisibility(GONE);

                baleId = JsonUtil.getInt(data, "baleId");
                actMsg.setText("这本书参与组合套餐优惠哦~移步去看看吧！");
            }
            actLayout.setVisibility(VISIBLE);
        } else {
            actLayout.setVisibility(GONE);
        }

    }

    public void setIReadPageViewListener(IReadPageViewListener listener) {
        this.listener = listener;
    }

    public TextView getChapterText() {
        return chapterText;
    }

    /**
     * Matches the clicked view by identity against the cached fields, and the earn link by id. The
     * listener is called without a null check, so setIReadPageViewListener must come before any of
     * these views can be tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == errorButton) {
            listener.clickRetry();
        } else if (v == errorButton2) {
            listener.clickRetry2();
        } else if (v == actBale) {
            listener.clickBale(baleId);
        } else if (v == actBaoyue) {
            listener.clickBaoyue();
        } else if (v == actDazhe) {
            listener.clickDazhe();
        } else if (v.getId() == R.id.tv_earn_yan_bi) {
//        	赚取烟币
            listener.clickInvite();
        }

    }

    /**
     * clickBale receives the baleId stored by the last type 3 showBookAct.
     */
    public interface IReadPageViewListener {

        public void clickRetry();

        public void clickRetry2();

        public void clickBale(int baleId);

        public void clickBaoyue();

        public void clickDazhe();

        public void clickInvite();
    }

}
