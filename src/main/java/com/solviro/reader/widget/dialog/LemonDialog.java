/*
 * Builds a dimmed confirm-style dialog with an optional title, an optional description, a confirm
 * button and a cancel button that can be hidden. Callers set text, colors, listeners and the
 * single-button flag through setters before the dialog is first shown. onCreate then reads those
 * fields once and applies them to the inflated layout. It also wires both buttons so that each one
 * runs its optional listener and then dismisses.
 */
package com.solviro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviro.reader.R;

public class LemonDialog extends Dialog {

    private TextView mDialogTitleTv;
    private TextView mDialogBtnCancelMsgTv;
    private TextView tv_des;
    private TextView mDialogBtnSureMsgTv;
    private View dialog_item_divider;
    private String mDialogTitleContent;
    /**
     * These hold resolved color values, not resource ids. A value of 0 means unset, so onCreate
     * keeps the layout's color.
     */
    private int cancelColor ;
    private int sureColor ;
    /**
     * When true, onCreate hides the cancel button and the divider, so only the confirm button
     * remains.
     */
    private boolean isSingleButton;

    /**
     * Starts empty so that onCreate's length check hides the description unless setDes supplied
     * text. It must stay non-null, because onCreate calls length() on it.
     */
    private String strDes = "";

    private String mDialogCancleContent;
    private String mDialogSureContent;
    private Context mContext;

    public LemonDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_dialog_view);
        // Dims the content behind the dialog at 70%; FLAG_DIM_BEHIND is what makes dimAmount take
        // effect.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.7f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogTitleTv = findViewById(R.id.dialog_title_msg);
        mDialogBtnCancelMsgTv = findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider = findViewById(R.id.dialog_item_divider);
        tv_des = findViewById(R.id.tv_des);
        // The title is shown only for non-empty text; otherwise it is GONE, so it takes no space.
        if (mDialogTitleTv != null) {
            if (mDialogTitleContent != null && mDialogTitleContent.length() != 0) {
                mDialogTitleTv.setVisibility(View.VISIBLE);
                mDialogTitleTv.setText(mDialogTitleContent);
            } else {
                mDialogTitleTv.setVisibility(View.GONE);
            }
        }
        // A resolved color of 0 (fully transparent) cannot be told apart from unset, so it is
        // never applied.
        if(cancelColor!=0){
            mDialogBtnCancelMsgTv.setTextColor(cancelColor);
        }
        if(sureColor!=0){
            mDialogBtnSureMsgTv.setTextColor(sureColor);
        }
        // Null or empty button text leaves the layout's default label in place.
        if (mDialogCancleContent != null && mDialogCancleContent.length() != 0) {
            mDialogBtnCancelMsgTv.setText(mDialogCancleContent);
        }
        if (mDialogSureContent != null && mDialogSureContent.length() != 0) {
            mDialogBtnSureMsgTv.setText(mDialogSureContent);
        }
        if (tv_des != null && strDes.length() != 0) {
            tv_des.setText(strDes);
        } else {
            tv_des.setVisibility(View.GONE);
        }
        // Visibility follows the flag in both directions, so false explicitly keeps the cancel
        // button and the divider visible.
        if (mDialogBtnCancelMsgTv != null && mDialogBtnSureMsgTv != null && dialog_item_divider!=null) {
            mDialogBtnCancelMsgTv.setVisibility(isSingleButton?View.GONE:View.VISIBLE);
            dialog_item_divider.setVisibility(isSingleButton?View.GONE:View.VISIBLE);
        }

        // Listeners are attached only after the views are found above; attaching them earlier
        // would hit null fields.
        setNormalListener();



    }

    private void setNormalListener() {
        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button still closes the dialog. Otherwise the listener runs
                // first, while the dialog is still showing.
                if (null == mDialogSureBtnListener) {
                    dismiss();
                    return;
                }
                mDialogSureBtnListener.onClick(v);
                dismiss();
            }
        });
        mDialogBtnCancelMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDialogCancelBtnListener) {
                    dismiss();
                    return;
                }
                mDialogCancelBtnListener.onClick(v);
                dismiss();
            }
        });

    }


    public void setSingleButton(boolean show){
        isSingleButton = show;
    }

    /**
     * Takes a color resource id and resolves it at once. The value only reaches the view if it is
     * set before onCreate runs.
     */
    public void setDialogCancleTvColor(int cancelColor){
        this.cancelColor = mContext.getResources().getColor(cancelColor);

    }

    public void setDialogSureColor(int sureColor){
        this.sureColor = mContext.getResources().getColor(sureColor);
    }

    View.OnClickListener mDialogCancelBtnListener;

    /**
     * Reads the string resource now. The listener is invoked before dismissal when the cancel
     * button is clicked.
     */
    public void setDialogCancleBtn(int resId, View.OnClickListener listener) {
        this.mDialogCancelBtnListener = listener;
        mDialogCancleContent = (String) mContext.getResources().getText(resId);
    }

    public void setDialogCancleBtn(String msg, View.OnClickListener listener) {
        this.mDialogCancelBtnListener = listener;
        this.mDialogCancleContent = msg;
    }

    View.OnClickListener mDialogSureBtnListener;
    public void setDialogSureBtn(int resId, View.OnClickListener listener) {
        this.mDialogSureBtnListener = listener;
        mDialogSureContent = (String) mContext.getResources().getText(resId);
    }

    public void setDialogSureBtn(String msg, View.OnClickListener listener) {
        this.mDialogSureBtnListener = listener;
        this.mDialogSureContent = msg;
    }

    /**
     * Fills the title view. The tv_des line is controlled separately by setDes.
     */
    public void setMessage(int resId) {
        this.mDialogTitleContent = (String) mContext.getResources().getText(resId);
    }
    public void setDes(String des) {
        this.strDes = des;
    }
    public void setMessage(String msg) {
        this.mDialogTitleContent = msg;
    }


}
