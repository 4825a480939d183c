package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * 阅读页的分享对话框：底部弹出分享面板，选了分享方式或按取消后关闭。
 */
public class ShareBookDialog extends Dialog {

    private final ShareBookView shareBookView;

    public ShareBookDialog(Context context, int theme) {
        super(context, theme);
        shareBookView = new ShareBookView(context) {
            @Override
            public void onClick(View v) {
                dismiss();
                super.onClick(v);
            }
        };
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(shareBookView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(IShareBookListener listener) {
        shareBookView.setListener(listener);
    }
}
