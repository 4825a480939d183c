/*
 * A menu panel for the reading screen. After it is inflated from layout, it sends taps on its
 * share and reading buttons to two listeners, and its icons show the auto-buy, shelf and
 * paragraph-comment states. onFinishInflate finds the child views and makes this view the click
 * handler for them and for itself. onClick then dispatches by view id: share buttons go to the
 * share listener and the rest go to the reading listener. The state setters do nothing until
 * inflation has filled in their views.
 */
package com.solviro.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

public class ReadMoreView extends LinearLayout implements  View.OnClickListener {
    private ImageView addShelfImage;
    private ImageView autoBuyImage;
    private ImageView showParaImage;
    private TextView addShelfTv;
    private TextView showParaTv;
    /**
     * Receives the reading actions (detail, auto-buy, shelf, comments, cancel, background tap). It
     * is kept apart from the share listener.
     */
    private IReadMoreViewListener listener;
    private IShareBookListener shareBookListener;

    public IShareBookListener getShareBookListener() {
        return shareBookListener;
    }

    public void setShareBookListener(IShareBookListener shareBookListener) {
        this.shareBookListener = shareBookListener;
    }

    public ReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreView(Context context) {
        super(context);
    }

    public void setListener(IReadMoreViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups must wait until inflation has finished, because the children are not
        // attached earlier.
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qq_zone).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_friend).setOnClickListener(this);

        findViewById(R.id.read_book_detail).setOnClickListener(this);
        findViewById(R.id.read_auto_buy).setOnClickListener(this);
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.read_book_shelf).setOnClickListener(this);
        findViewById(R.id.read_show_para_comment).setOnClickListener(this);

        // These views are cached so the state setters can update them later without searching
        // again.
        autoBuyImage = (ImageView) findViewById(R.id.read_auto_buy_img);
        addShelfImage = (ImageView) findViewById(R.id.read_add_shelf_img);
        addShelfTv = (TextView) findViewById(R.id.read_add_shelf_text);
        showParaImage = (ImageView) findViewById(R.id.read_show_para_img);
        showParaTv = (TextView) findViewById(R.id.read_show_para_text);

        // The root's id matches none of the cases in onClick, so a tap on the panel background
        // reaches the default branch and calls clickMiddle.
        setOnClickListener(this);//防止穿透
    }

    @Override
    public void onClick(View v) {
        // While no share listener is set, every tap is dropped, including the reading actions that
        // use the other listener.
        if (shareBookListener == null) {
            return;
        }
        int viewId = v.getId();
        switch (viewId) {
            case R.id.share_qq:
                shareBookListener.shareToQqFriend();
                break;
            case R.id.share_qq_zone:
                shareBookListener.shareToQqZone();
                break;
            case R.id.share_weixin:
                shareBookListener.shareToWeiXinUser();
                break;
            case R.id.share_friend:
                shareBookListener.shareToWeiXinFriendZone();
                break;
            case R.id.share_sina:
                shareBookListener.shareToSinaWeiBo();
                break;
            case R.id.read_book_detail:
                listener.clickBookDetail();
                break;
            case R.id.read_auto_buy:
                listener.clickAutoBuy();
                break;
            case R.id.read_show_para_comment:
                listener.clickShowPara();
                break;
            case R.id.read_book_shelf:
                listener.clickAddShelf();
                break;
            case R.id.cancel_text:
                listener.clickCancelBtn();
                break;
            // Covers the panel itself and any other view whose id is not listed above.
            default:
                listener.clickMiddle();
                break;
        }

    }

    /**
     * Only the selected state changes; the drawable is expected to switch images by selector.
     */
    public void setAutobuySelected(boolean isselect) {
        if (autoBuyImage != null) {
            autoBuyImage.setSelected(isselect);
        }
    }


    /**
     * The label follows the flag: true gives the "already on shelf" text, and false gives the "add
     * to shelf" text.
     */
    public void setAddShelfSelected(boolean isselect) {
        if (addShelfImage != null) {
            addShelfImage.setSelected(isselect);
        }
        if (addShelfTv != null) {
            addShelfTv.setText(isselect ? "已在书架" : "加入书架");
        }
    }

    public void setShowParaSelected(boolean isselect) {
        if (showParaImage != null) {
            showParaImage.setSelected(isselect);
        }
        if (showParaTv != null) {
            // The label is the same for both states; only the icon's selected state reflects the
            // flag.
            showParaTv.setText("评论吐槽");
        }
    }


    /**
     * Callbacks for the non-share buttons. clickMiddle also receives background taps.
     */
    public interface IReadMoreViewListener {
        void clickMiddle();

        void clickBookDetail();

        void clickAutoBuy();

        void clickAddShelf();

        void clickCancelBtn();

        void clickShowPara();
    }

}
