/*
 * Builds a centred confirmation dialog with a title, an optional notice and a single confirm label
 * whose tap goes to a SureListener. The constructor stores its arguments before initView reads
 * them, and the dialog never closes itself, so the listener must dismiss it.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

public class MonthlyDialog extends Dialog {

    private TextView tvSure;
    private TextView tvNotice;
    private TextView tvTitle;
    SureListener sureListener;
    private String notice,title;
    private boolean showNotice;

    public MonthlyDialog(@NonNull Context context, String notice,String title,boolean showNotice) {
        super(context);
        Window window = getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dg_mothly);
        this.notice=notice;
        this.title=title;
        this.showNotice=showNotice;
        initView();

    }

    private void initView() {
        tvSure = findViewById(R.id.tv_sure);
        tvNotice = findViewById(R.id.tv_notice);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // With showNotice the confirm label reads as read-and-open and the notice is shown;
        // otherwise the notice is hidden and never set, so notice may be null.
        if (showNotice){
            tvSure.setText("我已阅读，确认开通");
            tvNotice.setText(notice);
            tvNotice.setVisibility(View.VISIBLE);
        }else {
            tvSure.setText("我已阅读");
            tvNotice.setVisibility(View.GONE);

        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up on each tap, so it may be set after construction; with
                // none set a tap does nothing.
                if (sureListener != null) {
                    sureListener.onSure();
                }
            }
        });
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener{
        void onSure();
    }
}
