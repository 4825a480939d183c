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
 * 领取礼包成功的弹窗：说明、得到的赠币和抽奖卡，点“确定”交给调用方关闭。
 */
public class ConfirmDialog extends Dialog {

    private final String desc;
    private final int coinNum;
    private final int cardNum;
    private ClickListenerInterface clickListenerInterface;

    public ConfirmDialog(Context context, String desc, int coinNum, int cardNum) {
        super(context);
        this.desc = desc;
        this.coinNum = coinNum;
        this.cardNum = cardNum;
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
        addText(content, desc, 16);
        if (coinNum > 0) {
            addText(content, "赠币 +" + coinNum, 14);
        }
        if (cardNum > 0) {
            addText(content, "抽奖卡 +" + cardNum, 14);
        }
        TextView ok = addText(content, "确定", 16);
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

    static TextView addText(LinearLayout parent, String text, int size) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }
}
