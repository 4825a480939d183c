/*
 * Shows a dimmed consent dialog that the user cannot dismiss by touching outside it or pressing
 * Back. Its body text is built in onCreate from a string resource, then three clickable orange
 * document titles, then a fixed notice paragraph. Each title opens a web page through
 * ActivityUtils.showWeb, passing a URL constant and a page title. The agree button calls the
 * optional listener's onSureClick, while the close icon and the cancel button both call
 * onCancelClick. Each control then dismisses the dialog, or only dismisses it when no listener is
 * set.
 */
package com.solviro.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.constant.Constants;

public class PrivacyDialog extends Dialog {
    /**
     * This field is read when a control is tapped, not when the dialog is built, so the listener
     * can be set or replaced at any time before the tap.
     */
    OnPrivacyDialogClickListener onPrivacyDialogClickListener;

    private TextView mDialogTitleTv;
    private TextView mDialogBtnCancelMsgTv;
    private TextView mDialogBtnSureMsgTv;
    private View dialog_item_divider;
    private TextView tv_des;

    private ImageView closex;

    public void setClickListener(OnPrivacyDialogClickListener listener) {
        this.onPrivacyDialogClickListener = listener;
    }

    /**
     * This context supplies resources, and the link handlers cast it to Activity, so the context
     * passed in is expected to be an Activity.
     */
    Context mContext;

    public PrivacyDialog(Context context) {
        super(context, R.style.LemonDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        // The background behind the dialog is dimmed to 0.7. FLAG_DIM_BEHIND turns the dimming on,
        // so the dimAmount value takes effect.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置标题及标题内容
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title);
        mDialogTitleTv.setText("提示");
        // The views must be looked up after setContentView and before initView and
        // setNormalListener, because both of those methods use these fields.
        closex = (ImageView) findViewById(R.id.closex);
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider = findViewById(R.id.dialog_item_divider);
        tv_des = (TextView) findViewById(R.id.tv_des);
        // These two calls together block closing by an outside touch and by Back, so the dialog
        // closes only through the three controls wired below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        setNormalListener();
    }

    private void initView() {
        // setText resets the body first. The appends below then add, in order, the three linked
        // titles and the notice paragraph after the resource text.
        tv_des.setText(mContext.getResources().getString(R.string.message_privacy));
        //用户协议
        SpannableString us = new SpannableString("《用户协议》");
        ClickableSpan useragreement = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_AGREEMENT, "注册协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Only the colour is replaced after the default link styling from super, so the
                // underline that super applies is kept.
                ds.setColor(mContext.getResources().getColor(R.color.orange_main));
            }
        };
        // The span covers the whole title, from 0 to its length (6 characters here).
        // EXCLUSIVE_EXCLUSIVE stops the span from spreading over text appended later.
        us.setSpan(useragreement, 0, us.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(us);

        //隐私政策
        SpannableString ys = new SpannableString("《隐私政策》");
        ClickableSpan privacypolicy = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_PRIVACY, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.orange_main));
            }
        };
        ys.setSpan(privacypolicy, 0, ys.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(ys);

        SpannableString ws = new SpannableString("《未成年个人信息保护规则》");
        ClickableSpan weichengnian = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_MINOR, "未成年个人信息保护规则");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.orange_main));
            }
        };
        ws.setSpan(weichengnian, 0, ws.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.append(ws);

        SpannableString gz = new SpannableString("根据有关法律法规规定，本软件属于电子图书类型，基本业务功能为图书搜索、阅读、听书，拓展功能包括支付、社区。\n\n在您同意 App 隐私政策后，我们将在用户场景中初始化集成的第三方 SDK，可能会收集您的 Mac、IMEI、AndroidID、OAID、ICCID、IP 地址、传感器列表、剪切板数据、读写文件等信息，以实现 App 数据统计与安全防护，确保应用正常稳定运行。");
        tv_des.append(gz);
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans, so
        // the titles would not open their pages.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setNormalListener() {
        mDialogBtnSureMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button still closes the dialog, because the dialog
                // cannot be cancelled any other way.
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                    return;
                }
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                onPrivacyDialogClickListener.onSureClick();
                dismiss();
            }
        });
        closex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPrivacyDialogClickListener == null) {
                    dismiss();
                    return;
                }
                // The close icon counts as declining and fires the same callback as the cancel
                // button.
                onPrivacyDialogClickListener.onCancelClick();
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
