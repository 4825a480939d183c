/*
 * Shows a centered dialog that cannot be cancelled, holding one image plus close and confirm
 * buttons. The constructor's key picks the image source: a String is loaded as a URL through
 * Picasso, and an Integer is used as a drawable resource. The image size is worked out from the
 * screen width before the views are bound, and initView then applies it. The close button
 * dismisses the dialog, while the confirm button only calls the optional SureListener.
 */
package com.solviro.reader.activity.home.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.squareup.picasso.Picasso;

public class HomeShelfDialog extends Dialog {

    private Context context;
    private String imageUrl;
    private int imageRes;

    public HomeShelfDialog(@NonNull Context context, Object Key) {
        super(context, R.style.res_dialog_bottom_style);
        // This runs before initView, because setIvSize reads picWidth and picHeight. For example,
        // a width of 1080 px gives 561 px wide and 751 px tall.
        getPicSize(context);
        setCancelable(false);
        // A key of any other type leaves both sources unset, so no image is loaded.
        if (Key instanceof String) {
            imageUrl = (String) Key;
        } else if (Key instanceof Integer) {
            imageRes = (Integer) Key;
        }
        Window window = getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dg_invate_friends);
        initView();
    }

    ImageView picView;
    int picWidth;
    int picHeight;

    private void initView() {
        picView = (ImageView) findViewById(R.id.iv_pic);
        // A non-empty URL takes precedence, and a resource id of 0 counts as no image.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).into(picView);
        } else if (imageRes != 0) {
            picView.setImageResource(imageRes);
        }
        setIvSize();
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeShelfDialog.this.dismiss();
            }
        });
        findViewById(R.id.ll_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog. The listener is read at click time, so it
                // may be set after construction.
                if (sureListener != null) sureListener.onSure();
            }
        });
    }

    private void setIvSize() {
        ViewGroup.LayoutParams params = picView.getLayoutParams();
        params.height = picHeight;
        params.width = picWidth;
        picView.setLayoutParams(params);
    }

    private void getPicSize(Context context) {
        int dis = context.getResources().getDisplayMetrics().widthPixels;
        picWidth = (int) (dis * 0.52);
        picHeight = (int) (picWidth * 1.34);
    }

    SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onSure();
    }
}
