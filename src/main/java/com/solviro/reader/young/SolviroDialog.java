/*
 * A two-button confirm dialog with a title and a message, inflated from dialog_solviro over a
 * transparent window background. Cancel dismisses by default, and commit starts with no action.
 * setOnClickListener replaces either handler, and setBtnText leaves a label unchanged when it is
 * given empty text.
 */
package com.solviro.reader.young;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;

public class SolviroDialog extends Dialog {

    Context context;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvCommit;

    public SolviroDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // A transparent window background so only the layout of dialog_solviro is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_solviro, null);
        // Touching outside the dialog leaves it open.
        setCanceledOnTouchOutside(false);
        setContentView(view);

        tvTitle = view.findViewById(R.id.dialog_title);
        tvMessage = view.findViewById(R.id.dialog_message);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // Commit has no click handler until setOnClickListener supplies one.
        tvCommit = view.findViewById(R.id.tv_commit);
        tvCommit.setSelected(true);

    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setBtnText(String cancel, String commit) {
        if (!TextUtils.isEmpty(cancel) && tvCancel != null) {
            tvCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(commit) && tvCommit != null) {
            tvCommit.setText(commit);
        }
    }

    public void setOnClickListener(View.OnClickListener listener1, View.OnClickListener listener2) {

        // A non-null listener1 replaces the default dismiss on cancel, so that listener must
        // dismiss the dialog itself if the dialog should close. A null argument keeps the current
        // handler.
        if (listener1 != null && tvCancel != null) {
            tvCancel.setOnClickListener(listener1);
        }
        if (listener2 != null && tvCommit != null) {
            tvCommit.setOnClickListener(listener2);
        }
    }
}
