package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;

import java.util.List;

/**
 * 评论输入栏：头像、输入框、表情键和发送键，下面是可收起的表情面板。
 * 字数在上下限之间且不全是空白时才能发送；表情面板打开时返回键先收起面板。
 */
public class EmoticonInputMenu extends LinearLayout implements View.OnClickListener {

    private final ImageView headerView;
    private final EditText editText;
    private final TextView emoticonButton;
    private final Button sendButton;
    private final EmoticonMenu emoticonMenu;
    private final InputMethodManager inputManager;
    private View contentView;
    private int contentHeight;
    private float contentWeight;
    private OnInputMenuListener onInputMenuListener;
    private int inputLimitMin = 1;
    private int inputLimitMax = 2000;

    public EmoticonInputMenu(Context context) {
        this(context, null);
    }

    public EmoticonInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        headerView = new ImageView(context);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bar.addView(headerView, new LayoutParams(size, size));
        editText = new EditText(context);
        editText.setMaxLines(4);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        emoticonButton = new TextView(context);
        emoticonButton.setText("☺");
        emoticonButton.setTextSize(22);
        emoticonButton.setGravity(Gravity.CENTER);
        emoticonButton.setOnClickListener(this);
        bar.addView(emoticonButton, new LayoutParams(size, size));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emoticonMenu = new EmoticonMenu(context);
        emoticonMenu.setVisibility(GONE);
        addView(emoticonMenu, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0
                        && s.length() >= inputLimitMin && s.length() <= inputLimitMax);
            }
        });
    }

    /** 装入表情组，并让表情面板的点击写进输入框 */
    public void init(Context context, List<EmoticonGroup> groups) {
        emoticonMenu.init(groups);
        emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuBase.EmoticonMenuListener() {
            @Override
            public void onExpressionClicked(EnumEmoticon emoticon) {
                editText.getText().insert(editText.getSelectionStart(),
                        EnumEmoticon.textToEmotion(emoticon.getDesc(), getContext()));
            }

            @Override
            public void onDeleteImageClicked() {
                if (editText.length() > 0) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
    }

    /** 列表等内容区；切换键盘和表情面板时它的高度保持不变，不会跳动 */
    public void bindToContent(View contentView) {
        this.contentView = contentView;
    }

    public void setOnInputMenuListener(OnInputMenuListener onInputMenuListener) {
        this.onInputMenuListener = onInputMenuListener;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            if (onInputMenuListener != null) {
                onInputMenuListener.clickSendButton(editText.getText().toString());
            }
        } else if (v == emoticonButton) {
            if (emoticonMenu.getVisibility() == VISIBLE) {
                lockContentHeight();
                emoticonMenu.setVisibility(GONE);
                showKeyboard();
                unlockContentHeight();
            } else {
                lockContentHeight();
                hideKeyboard();
                emoticonMenu.setVisibility(VISIBLE);
                unlockContentHeight();
            }
        } else if (v == editText && emoticonMenu.getVisibility() == VISIBLE) {
            emoticonMenu.setVisibility(GONE);
        }
    }

    private void lockContentHeight() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentHeight = lp.height;
            contentWeight = lp.weight;
            lp.height = contentView.getHeight();
            lp.weight = 0;
            contentView.setLayoutParams(lp);
        }
    }

    private void unlockContentHeight() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    lp.height = contentHeight;
                    lp.weight = contentWeight;
                    contentView.setLayoutParams(lp);
                }
            }, 200);
        }
    }

    private void showKeyboard() {
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void requestFocusEditText() {
        emoticonMenu.setVisibility(GONE);
        editText.setSelection(editText.length());
        showKeyboard();
    }

    /** 表情面板开着时收起它并返回 true，否则返回 false 让页面自己处理返回键 */
    public boolean interceptBackPress() {
        if (emoticonMenu.getVisibility() == VISIBLE) {
            emoticonMenu.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public EmoticonMenu getEmoticonMenu() {
        return emoticonMenu;
    }

    public void setMaxInputLimit(int maxInputLimit) {
        this.inputLimitMax = maxInputLimit;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLimit)});
    }

    public void setMinInputLimit(int minInputLimit) {
        this.inputLimitMin = minInputLimit;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void clearText() {
        editText.setText(null);
    }

    public String getEditTextString() {
        return editText.getText().toString();
    }

    public CharSequence getEditTextCharSeq() {
        return editText.getText();
    }

    public interface OnInputMenuListener {
        void clickSendButton(String content);
    }
}
