/*
 * A bottom sheet dialog that shows a conversion quote from a ForwardBean: total beans, the rate,
 * the money it yields and the beans left. Butter Knife binds its views and routes both clicks to
 * onViewClicked. Submit passes control to the SureListener only when the money is above zero, and
 * the dialog stays open so the listener decides what happens next.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.putForward.ForwardBean;

public class ConfirmChangeDialog extends Dialog {


    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_beans)
    TextView tvBeans;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    ForwardBean forwardBean;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private SureListener listener;
    private Context context;

    public ConfirmChangeDialog(@NonNull Context context, ForwardBean forwardBean) {
        super(context, R.style.res_dialog_bottom_style);
        // Back presses and outside touches do not close it; the close icon calls dismiss().
        setCancelable(false);
        this.context = context;
        this.forwardBean = forwardBean;

        // Anchors the window to the bottom edge at full width with no decor padding, so it sits
        // flush as a sheet.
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
        setContentView(R.layout.dg_confirm_change);
        // Fills the @BindView fields and wires the two clicks; it must run after setContentView so
        // the ids can be found.
        ButterKnife.bind(this);
        // A null bean leaves the views at their layout defaults.
        if(forwardBean != null){
            tvBeans.setText(String.valueOf(forwardBean.getResult().getTotalShell()));
            tvChange.setText(String.valueOf(forwardBean.getResult().getRatio()) + "黑豆=1元");
            tvMoney.setText(String.valueOf("￥" + forwardBean.getResult().getTransMoney()));
            tvBalance.setText(String.valueOf("剩余黑豆：" + forwardBean.getResult().getLeftShell()));
            // An orange button means the quote can be submitted; gray means there is no money to
            // convert.
            if(forwardBean.getResult().getTransMoney() > 0){
                tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_orange_p));
            }else{
                tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_bg_conner));
            }
        }
    }

    @OnClick({R.id.iv_finish, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.tv_submit:
                // With no listener set, a positive amount does nothing; zero or less re-grays the
                // button and shows a toast.
                if(forwardBean.getResult().getTransMoney() > 0){
                    if (listener != null) {
                        tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_orange_p));
                        listener.onSure();
                    }
                }else{
                    tvSubmit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_bg_conner));
                    Toast.makeText(context,"转换金额不足",Toast.LENGTH_SHORT).show();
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
