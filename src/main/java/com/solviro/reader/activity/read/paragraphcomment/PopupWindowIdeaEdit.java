package com.solviro.reader.activity.read.paragraphcomment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

/**
 * 写想法的输入框，从阅读页底部弹出；发送的内容交给调用方（新想法或答复由调用方区分）。
 */
public class PopupWindowIdeaEdit extends PopupWindow {
    private final Context context;
    private final EditText editText;
    private final TextView headerText;
    private PopWindowListener windowShowListener;
    private IdeaEditClickListener ideaEditClickListener;

    public PopupWindowIdeaEdit(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_idea_edit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText = (EditText) view.findViewById(R.id.et_idea_edit);
        headerText = (TextView) view.findViewById(R.id.tv_idea_edit_header);
        view.findViewById(R.id.tv_idea_edit_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (StringUtil.strIsNull(content)) {
                    Toast.makeText(PopupWindowIdeaEdit.this.context, "请输入想法", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ideaEditClickListener != null) {
                    ideaEditClickListener.onClickSend(content);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((InputMethodManager) PopupWindowIdeaEdit.this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if (windowShowListener != null) {
                    windowShowListener.ideaEditPopWindowShow(editText, false);
                }
            }
        });
    }

    /**
     * @param headerContent 被回复的内容，为空时不显示
     */
    public void setContent(int type, String hintContent, String headerContent) {
        editText.setHint(hintContent);
        headerText.setText(headerContent);
        headerText.setVisibility(StringUtil.strIsNull(headerContent) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        show();
    }

    /**
     * 让输入框取得焦点并弹出软键盘（回到阅读页时重新调用）
     */
    public void show() {
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (windowShowListener != null) {
            windowShowListener.ideaEditPopWindowShow(editText, true);
        }
    }

    public void setWindowShowListener(PopWindowListener windowShowListener) {
        this.windowShowListener = windowShowListener;
    }

    public void setIdeaEditClickListener(IdeaEditClickListener ideaEditClickListener) {
        this.ideaEditClickListener = ideaEditClickListener;
    }

    public interface PopWindowListener {
        void ideaEditPopWindowShow(View view, boolean isShow);
    }

    public interface IdeaEditClickListener {
        void onClickSend(String content);
    }
}
