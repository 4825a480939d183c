/*
 * Shows a dimmed confirmation dialog about withdrawing privacy consent, with a fixed title and
 * message set in onCreate. The confirm and cancel buttons call the optional listener's onSureClick
 * or onCancelClick and then dismiss the dialog. When no listener is set, they only dismiss it. The
 * close icon always dismisses without calling the listener.
 */
package com.solviro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class PrivacyReturnDialog extends Dialog {
    OnPrivacyDialogClickListener onPrivacyDialogClickListener;

    private TextView mDialogTitleTv;
    private TextView mDialogBtnCancelMsgTv;
    private TextView mDialogBtnSureMsgTv;
    private View dialog_item_divider;
    private TextView tv_des;

    private Context mContext;
    private ImageView closex;

    public void setClickListener(OnPrivacyDialogClickListener listener) {
        this.onPrivacyDialogClickListener = listener;
    }

    public PrivacyReturnDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_return_dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置标题及标题内容
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title);
        mDialogTitleTv.setText("隐私政策撤回提示");
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider = findViewById(R.id.dialog_item_divider);
        closex = (ImageView) findViewById(R.id.closex);
        tv_des = (TextView) findViewById(R.id.tv_des);
        // Only outside touches are blocked here. setCancelable keeps its default, so Back still
        // cancels the dialog, and like the close icon, that path calls neither listener callback.
        setCanceledOnTouchOutside(false);
        initView();
        setNormalListener();
    }

    private void initView() {
        tv_des.setText("撤回后需要重新同意隐私政策，才能正常使用APP");
    }

    private void setNormalListener() {
        closex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closing here is neutral, unlike the close icon in PrivacyDialog, which reports
               // onCancelClick.
               dismiss();
            }
        });

        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setClickListener may be called after the
                // dialog is shown. Without a listener, the tap only closes the dialog.
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                    return;
                }
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing.
                onPrivacyDialogClickListener.onSureClick();
                dismiss();
            }
        });

        mDialogBtnCancelMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                    return;
                }
                onPrivacyDialogClickListener.onCancelClick();
                dismiss();
            }
        });
    }

    public interface OnPrivacyDialogClickListener {
        void onCancelClick();

        void onSureClick();
    }
}
