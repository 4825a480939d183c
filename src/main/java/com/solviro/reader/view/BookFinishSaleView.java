package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 全本折扣购买窗：书名、原价（划线）、折后价和折扣，下面“取消”“购买”两个键。
 */
public class BookFinishSaleView extends LinearLayout implements View.OnClickListener {

    private final TextView titleText;
    private final TextView priceText;
    private final TextView saleText;
    private final Button cancelButton;
    private final Button buyButton;
    private IFinishSaleListener listener;

    public BookFinishSaleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(17);
        addView(titleText);
        priceText = new TextView(context);
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        addView(priceText);
        saleText = new TextView(context);
        saleText.setTextColor(0xffff7a2e);
        addView(saleText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buyButton = new Button(context);
        buyButton.setText("购买");
        buyButton.setOnClickListener(this);
        buttons.addView(buyButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    public void setListener(IFinishSaleListener listener) {
        this.listener = listener;
    }

    /** 活动数据：allPrice 原价、salePrice 折后价、sale 折扣 */
    public void setData(JSONObject data, String bookName) {
        titleText.setText("《" + bookName + "》全本优惠购买");
        priceText.setText("原价：" + JsonUtil.getInt(data, "allPrice") + "岩币");
        saleText.setText(JsonUtil.getDouble(data, "sale") + "折，现价：" + JsonUtil.getInt(data, "salePrice") + "岩币");
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == buyButton) {
            listener.onBuyClick();
        } else {
            listener.onCancelClick();
        }
    }

    public interface IFinishSaleListener {
        void onCancelClick();

        void onBuyClick();
    }
}
