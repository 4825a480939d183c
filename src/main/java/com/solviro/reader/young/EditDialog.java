/*
 * A dialog with a message, a text input, and commit and cancel buttons, built from the dialog_edit
 * layout over a transparent window background. Cancel dismisses it. Commit hands the button and
 * the current input text to the CommitClickListener set through setOnClickListener and does not
 * dismiss, so closing after a commit is up to that listener.
 */
package com.solviro.reader.young;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.R;

public class EditDialog extends Dialog {

    Context context;
    private TextView tvMessage;
    EditText etInput;
    private Button btnCommit;

    public EditDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_edit, null);
        // Touching outside the dialog leaves it open.
        setCanceledOnTouchOutside(false);
        setContentView(view);

        tvMessage = view.findViewById(R.id.tv_message);
        etInput = view.findViewById(R.id.et_input);
        btnCommit = view.findViewById(R.id.btn_commit);
        btnCommit.setSelected(true);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, tapping commit does nothing. The input is read at click
                // time, so it may be empty.
                if (commitListener != null) {
                    String input = etInput.getText().toString();
                    commitListener.onClick(v, input);
                }

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setHint(String hint) {
        if (etInput != null) {
            etInput.setHint(hint);
        }
    }

    public void setBtnText(String text) {
        // Empty or null text is ignored, which keeps the label from the layout.
        if (!TextUtils.isEmpty(text) && btnCommit != null) {
            btnCommit.setText(text);
        }
    }

    CommitClickListener commitListener;

    public void setOnClickListener(CommitClickListener listener) {
        this.commitListener = listener;
    }

    public interface CommitClickListener {
        void onClick(View commit, String yourInput);
    }
}
