package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 签到、补签成功的弹窗：标题、得到的黑豆数和一句提示，点“确定”交给调用方关闭。
 */
public class ConfirmSignDialog extends Dialog {

    private final String title;
    private final int awardShellNum;
    private final String tip;
    private ClickListenerInterface clickListenerInterface;

    public ConfirmSignDialog(Context context, String title, int awardShellNum, String tip) {
        super(context);
        this.title = title;
        this.awardShellNum = awardShellNum;
        this.tip = tip;
    }

    public interface ClickListenerInterface {
        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ConfirmDialog.addText(content, title, 16);
        ConfirmDialog.addText(content, "黑豆 +" + awardShellNum, 14);
        ConfirmDialog.addText(content, tip, 12);
        TextView ok = ConfirmDialog.addText(content, "确定", 16);
        ok.setTextColor(0xffff8a00);
        ok.setPadding(pad, pad / 2, pad, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        setContentView(content);
    }
}
