/*
 * A bottom sheet dialog that shows a withdrawal amount and an account number passed in its
 * constructor. It forwards a submit tap to an optional SureListener and closes only through its
 * close icon.
 */
package com.solviro.reader.activity.putForward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;

public class ForwardDialog extends Dialog {


    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.tv_time)
    TextView tvTime;

    int money;
    String number;


    private SureListener listener;
    private Context context;

    /**
     * money is shown as a whole number, and number is shown as given.
     */
    public ForwardDialog(@NonNull Context context,int money,String number) {
        super(context, R.style.res_dialog_bottom_style);
        // Back presses and outside touches do not close it.
        setCancelable(false);
        this.context = context;
        this.money = money;
        this.number = number;
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dg_forward);
        ButterKnife.bind(this);
        tvMoney.setText(String.valueOf(money));
        tvNumber.setText(number);
    }

    @OnClick({R.id.iv_finish, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            // Submit does not dismiss the dialog; the listener must close it if needed. With no
            // listener set, the tap does nothing.
            case R.id.tv_submit:
                if (listener != null){
                    listener.onSure();
                }
                break;
        }
    }

    public void setSureListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        void onSure();
    }
}
