/*
 * Lets the user turn on minor mode after ticking an agreement box, and shows a styled description
 * and a tappable link to the minor information protection rules. The start button first asks for
 * confirmation in a dialog. If a phone number is stored, the mode starts at once: the check task
 * is told to stop, all books are deleted and the young home screen opens. If not, the phone
 * binding screen opens first, and onActivityResult runs the same three steps once it returns
 * RESULT_OK, matched through the shared requestCode field.
 */
package com.solviro.reader.young;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.constant.Constants;

public class YoungStartActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.btn_start_young)
    Button btnStartYoung;
    @BindView(R.id.cb_young_module)
    CheckBox cbYoung;
    @BindView(R.id.textView17)
    TextView tvDesc;
    @BindView(R.id.tv_young_tips)
    TextView tvYoungTips;

    /**
     * Request code for the phone binding screen; onActivityResult acts only when the returned code
     * equals this value.
     */
    int requestCode = 200;

    @OnClick(R.id.btn_start_young)
    void startYoung() {
        // The button stays clickable while the box is unticked, so the agreement is enforced here
        // with a toast rather than by disabling the button.
        if (!cbYoung.isChecked()) {
            SolviRoToast.showToast("请先阅读并同意《未成年人信息保护规则》");
            return;
        }
        SolviroDialog dialog = new SolviroDialog(this);
        dialog.setMessage("是否确认开启未成年人模式？");
        dialog.setOnClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as missing, so either one sends the
                // user to bind a phone first; the dialog is left open in that branch.
                if (TextUtils.isEmpty(ConfigService.getStringValue("phone_number"))) {
                    startActivityForResult(new Intent(YoungStartActivity.this, BindPhoneActivity.class), requestCode);
                } else {
                    dialog.dismiss();
                    // Same three steps, in the same order, as the successful-binding path in
                    // onActivityResult.
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
                    BookService.delBookAll(true);
                    ActivityUtils.goYoungHomeActivity(YoungStartActivity.this);
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_young_start;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setToobarTitle("未成年人模式");
        btnStartYoung.setText("开启未成年人模式");
        // The selected state only changes how the button looks, not whether clicks arrive; it is
        // set false here and then kept equal to the checkbox by the listener below.
        btnStartYoung.setSelected(false);
        setPrivacyArea();
        cbYoung.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnStartYoung.setSelected(isChecked);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed binding returns another result code and leaves this screen open
        // without turning the mode on.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
            BookService.delBookAll(true);
            ActivityUtils.goYoungHomeActivity(YoungStartActivity.this);
            finish();
        }
    }

    private void setPrivacyArea() {
        tvYoungTips.append("已阅读并同意");
        SpannableString s1 = new SpannableString("《未成年人信息保护规则》");

        s1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtils.showWeb(YoungStartActivity.this, Constants.ANDROID_URL_MINOR, "未成年人信息保护规则");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The parent call applies the link color and underline; only the color is then
                // replaced with gray, so the underline stays.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#666666"));
            }
        }, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYoungTips.append(s1);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would do nothing.
        tvYoungTips.setMovementMethod(LinkMovementMethod.getInstance());

        String s = "为呵护未成年人健康成长，晨光书院特别推出未成年人模式，该模式下将有部分功能不开放使用，" +
                "我们精选了一批教育类、知识类内容呈现在书城，以供未成年人模式下的用户阅读。 未成年人模式是我们为促进未成年人健康成长做出的一次尝试，" +
                "我们优先针对核心场景进行了优化,也将继续致力于优化更多场景，请监护人主动设置。";
        SpannableString spannableString = new SpannableString(s);

        // Gray covers the whole text first; the black and bold spans below are added afterwards
        // over the closing sentence and draw on top of it.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String key = "请监护人主动设置。";
        // The key is the final sentence of s and is nine characters long, so start is s.length() -
        // 9 and end equals s.length(); if the key were edited out of s, indexOf would return -1
        // and setSpan would throw.
        int start = s.indexOf(key);
        int end = start + key.length();
        spannableString.setSpan(
                new ForegroundColorSpan(Color.BLACK),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvDesc.setText(spannableString);
    }
}
