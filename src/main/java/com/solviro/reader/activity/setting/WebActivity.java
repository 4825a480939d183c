package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseWebFragment;
import com.solviro.reader.activity.common.WebFragment;
import com.solviro.reader.util.StringUtil;

/**
 * 设置、钱包、抽奖等处打开的网页界面：就是 common.WebActivity，另有子类要用的几处：
 * 地址取 getLoadUrl()（默认为 "loadUrl"），标题取 "title"，书的链接打开书、其余链接在本页打开（myShouldOverrideUrlLoading），
 * 标题栏右侧的图片按钮和文字按钮 webRightBtn。
 */
public class WebActivity extends com.solviro.reader.activity.common.WebActivity {

    protected View webRightBtn;
    private ImageView rightImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGoback();
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setToolBarTitle(toolbar, title);
        }
        View right = getLayoutInflater().inflate(R.layout.web_toolbar_right, (ViewGroup) toolbar, false);
        ((ViewGroup) toolbar).addView(right);
        rightImage = (ImageView) right.findViewById(R.id.web_right_img);
        webRightBtn = right.findViewById(R.id.web_right_btn);
        // 网页片段在 onStart 才建 WebView，先把本界面的地址交给它
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        ((BaseWebFragment) fm.findFragmentByTag(WebFragment.class.getSimpleName())).setUrl(getLoadUrl());
    }

    public String getLoadUrl() {
        return getIntent().getStringExtra("loadUrl");
    }

    /**
     * 网页里的链接：书的链接（…/book/{id}）打开书的详情，其余默认在本页打开，子类可拦下自己处理
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        String[] items = url.split("book/");
        int bookId = items.length >= 2 ? StringUtil.str2Int0(items[1]) : 0;
        if (bookId != 0) {
            startActivity(new Intent(this, BookDetailActivity.class).putExtra("bookId", bookId));
            return true;
        }
        return false;
    }

    public void setToolBarTitle(String title) {
        setToolBarTitle(findViewById(R.id.toolbar), title);
    }

    public void setRightImageOnly(int resId, View.OnClickListener listener) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(listener);
    }
}
