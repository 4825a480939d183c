/*
 * Input bar for sending a danmaku. The send button hands the field's current text to the listener,
 * and the close button asks the listener to dismiss the bar.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

// 发送弹幕
public class ReadSendDanmakuView extends LinearLayout implements View.OnClickListener {

    private IReadSendDanmakuViewListener danmakuViewListener;
    private EditText editText;  // 弹幕内容
    private Button button_send; // 发送

    private View button_close;  // 取消

    public void setListener(IReadSendDanmakuViewListener danmakuViewListener) {
        this.danmakuViewListener = danmakuViewListener;
    }

    public ReadSendDanmakuView(Context context) {
        super(context);
    }

    public ReadSendDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.editText_danmaku); // 弹幕内容
        button_send = (Button) findViewById(R.id.button_send_danmaku); // 发送
        button_close = findViewById(R.id.button_close); // 取消

        // editText also reports clicks, but onClick has no case for its id, so these clicks do
        // nothing.
        editText.setOnClickListener(this);
        button_send.setOnClickListener(this);
        button_close.setOnClickListener(this);
    }

    /**
     * Sending does not clear the field, so the caller does it here; setText(null) leaves it empty.
     */
    public void clearEditText() {
        if (editText != null) {
            editText.setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is ignored.
        if (danmakuViewListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_send_danmaku:  // 发送
                // The text is passed as typed, even when empty or all spaces; nothing checks it
                // here.
                String msg = editText.getText().toString();
                danmakuViewListener.clickSend(msg);
                break;
            case R.id.button_close: // 取消
                danmakuViewListener.clickClose();
                break;
        }
    }

    public interface IReadSendDanmakuViewListener {
        void clickSend(String content);
        void clickClose();
    }

}
