/*
 * Shows the book category screen: a toolbar titled 分类 with its clean button hidden, above a
 * BookClassifyFragment placed in the fragment container.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookClassifyFragment;

/**
 * 书籍分类
 */
public class BookClassifyActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "分类");
        // 不显示清除按钮
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty, which keeps two from stacking.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            BookClassifyFragment bookClassifyFragment = new BookClassifyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bookClassifyFragment).commit();
        }
    }
}
