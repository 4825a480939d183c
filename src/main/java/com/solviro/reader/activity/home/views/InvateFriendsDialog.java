/*
 * Shows a centered dialog with a rounded image loaded from a URL and two buttons, one that closes
 * it and one that hands the click to the caller. The constructor first works out the picture size
 * from the screen width, then inflates the layout and calls initView. initView starts the Picasso
 * load, applies the size to the ImageView and wires both buttons. The dialog cannot be cancelled,
 * so the close button is the way out, and pressing invite leaves the dialog open.
 */
package com.solviro.reader.activity.home.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.view.RoundTransform;
import com.squareup.picasso.Picasso;

public class InvateFriendsDialog extends Dialog {

    private Context context;
    SureListener sureListener;
    ImageView picView;
    int picWidth,picHeight;
    private String imageUrl;

    public InvateFriendsDialog(@NonNull Context context,String url) {
        super(context, R.style.res_dialog_bottom_style);
        this.context = context;
        // This has to run before initView, because setIvSize copies picWidth and picHeight into
        // the layout params, and until then both are still 0.
        getPicSize(context);
        // With cancel turned off, the back key and outside touches leave the dialog open, so only
        // the ll_finish click dismisses it.
        this.setCancelable(false);
        // initView reads imageUrl, so the URL must be stored before setContentView and initView
        // run.
        this.imageUrl=url;
        Window window = this.getWindow();
        window.getAttributes();
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dg_invate_friends);
        initView();
    }

    private void initView() {
        picView=(ImageView)findViewById(R.id.iv_pic);
        Picasso.with(context).load(imageUrl).transform(new RoundTransform(20)).into(picView);
        setIvSize();
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.ll_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so setSureListener can be called after
                // construction. The dialog stays open after onSure, and closing it is left to the
                // caller.
                if(sureListener!=null){
                    sureListener.onSure();
                }
            }
        });
    }

    private void setIvSize() {
        ViewGroup.LayoutParams lp = picView.getLayoutParams();
        lp.height=picHeight;
        lp.width = picWidth;
        picView.setLayoutParams(lp);
    }

    private void getPicSize(Context context) {
        // The width is 52% of the screen width and the height is 1.34 times that, each cut down to
        // an int. For example, a 1080 px wide screen gives 1080 * 0.52 = 561.6, so 561, and then
        // 561 * 1.34 = 751.74, so 751.
        picWidth =(int) (context.getResources().getDisplayMetrics().widthPixels * 0.52);
        picHeight = (int)(picWidth*1.34);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener{
        void onSure();
    }

}
