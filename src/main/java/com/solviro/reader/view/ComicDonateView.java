package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 漫画打赏面板：显示打赏人和余额，四档礼物（小鱼、锦鲤、鲸鱼、海鲜大餐）任选其一；余额不够就去充值。
 */
public class ComicDonateView extends LinearLayout implements View.OnClickListener {

    private static final String[] NAMES = {"小鱼", "锦鲤", "鲸鱼", "海鲜大餐"};
    private static final int[] VOLUMES = {100, 500, 1000, 5000};

    private final TextView accountText;
    private final TextView[] items = new TextView[NAMES.length];
    private IComicDonateViewListener listener;
    private int balance;
    private int selected = 0;

    public ComicDonateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        accountText = new TextView(context);
        accountText.setTextColor(Color.DKGRAY);
        addView(accountText);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < NAMES.length; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setText(NAMES[i] + "\n" + VOLUMES[i] + "岩币");
            item.setTag(i);
            item.setOnClickListener(this);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items[i] = item;
        }
        addView(row);
        Button donate = new Button(context);
        donate.setText("打赏");
        donate.setOnClickListener(this);
        addView(donate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        select(0);
    }

    public void setComicDonateListener(IComicDonateViewListener listener) {
        this.listener = listener;
    }

    /** 打赏人昵称和余额（岩币） */
    public void setDonateAccount(String name, int balance) {
        this.balance = balance;
        accountText.setText(name + "  余额：" + balance + "岩币");
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < items.length; i++) {
            items[i].setBackgroundColor(i == index ? 0xffffe0cc : Color.TRANSPARENT);
            items[i].setTextColor(i == index ? 0xffff7a2e : Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            select((Integer) v.getTag());
            return;
        }
        if (listener == null) {
            return;
        }
        if (balance < VOLUMES[selected]) {
            listener.comicGoCharge();
        } else {
            listener.comicDonate(selected + 1, VOLUMES[selected]);
        }
    }

    public interface IComicDonateViewListener {
        /** 打赏，type 为档位 1 到 4，volume 为岩币数 */
        void comicDonate(int type, int volume);

        /** 余额不足，去充值 */
        void comicGoCharge();
    }
}
