/*
 * A list footer that shows a single text line whose content and visibility reflect the loading
 * state. The constructors chain into the three-argument one, which inflates the footer layout into
 * this view and finds the text view. Every state method and the retry hook then act on that one
 * text view.
 */
package com.solviro.reader.mvp.recycler.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class LemonFooterView extends LinearLayout implements IFooter {

    private TextView tv_loading_text;

    public LemonFooterView(Context context) {
        this(context,null);
    }

    public LemonFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LemonFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lemon_footer_view,this);

        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
    }

    @Override
    public void setFooterLoadingLayout() {
        tv_loading_text.setVisibility(View.VISIBLE);
        tv_loading_text.setText(getResources().getString(R.string.loading_more));
    }

    @Override
    public void setFooterEndLoadingLayout() {
        tv_loading_text.setVisibility(View.VISIBLE);
        tv_loading_text.setText(getResources().getString(R.string.no_more));
    }

    @Override
    public void setFooterHideEndLoadingLayout() {
        // GONE rather than INVISIBLE, so the hidden footer text takes no space.
        tv_loading_text.setVisibility(View.GONE);
    }

    @Override
    public void setFooterLoadingFailLayout() {
        tv_loading_text.setVisibility(View.VISIBLE);
        tv_loading_text.setText(getResources().getString(R.string.get_more_when_lose));
    }

    @Override
    public String getMessage() {
        // Returns the text currently shown, or an empty string if the text view was not found.
        return tv_loading_text != null ? tv_loading_text.getText().toString() : "";
    }

    @Override
    public void setOnRetryClickLisetner(OnClickListener listener) {
        // The listener sits on the text view itself, so it fires on any tap of the visible text,
        // whatever state it shows.
        tv_loading_text.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }
}
