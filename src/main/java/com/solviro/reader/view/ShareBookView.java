package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.tencent.tauth.IUiListener;

/**
 * 分享面板：微信好友、朋友圈、QQ 好友、QQ 空间、新浪微博五个入口，下面一个取消键（id 为 btn_share_cancel，由页面自己关闭面板）。
 * 点入口交给分享监听者；设了 QQ 回调时 QQ 分享的结果回到它。
 */
public class ShareBookView extends LinearLayout implements View.OnClickListener {

    private static final String[] TARGETS = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};

    private IShareBookListener listener;
    private IUiListener iUiListener;

    public ShareBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < TARGETS.length; i++) {
            TextView target = new TextView(context);
            target.setText(TARGETS[i]);
            target.setTextColor(Color.DKGRAY);
            target.setGravity(Gravity.CENTER);
            target.setPadding(0, pad, 0, pad);
            target.setTag(i);
            target.setOnClickListener(this);
            row.addView(target, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        TextView cancel = new TextView(context);
        cancel.setId(R.id.btn_share_cancel);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setBackgroundColor(0xfff2f2f2);
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(IShareBookListener listener) {
        this.listener = listener;
    }

    /** QQ 分享的完成、出错、取消回调 */
    public void setIUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case 0:
                listener.shareToWeiXinUser();
                break;
            case 1:
                listener.shareToWeiXinFriendZone();
                break;
            case 2:
                if (iUiListener != null) {
                    listener.shareToQqFriend(iUiListener);
                } else {
                    listener.shareToQqFriend();
                }
                break;
            case 3:
                if (iUiListener != null) {
                    listener.shareToQqZone(iUiListener);
                } else {
                    listener.shareToQqZone();
                }
                break;
            default:
                listener.shareToSinaWeiBo();
                break;
        }
    }
}
