/*
 * Shows the books of one category: the toolbar title comes from the sortName extra, and a
 * BookLibrarySortFragment gets the sortId and sortName extras as its arguments.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookLibrarySortFragment;

/**
 * 书籍分类详情
 */
public class BookClassifyDetialActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        // getStringExtra yields null for the title when the intent carries no sortName.
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent().getStringExtra("sortName"));
        // 不显示清除按钮
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        // Adding only into an empty container keeps a restored fragment from being doubled when
        // the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            BookLibrarySortFragment bookSortFragment = new BookLibrarySortFragment();
            if(getIntent() != null) {
                // The arguments are set before the add transaction, so they are already in place
                // when the fragment attaches.
                Bundle bd = new Bundle();
                bd.putString("sortId", getIntent().getStringExtra("sortId"));
                bd.putString("sortName", getIntent().getStringExtra("sortName"));
                bookSortFragment.setArguments(bd);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bookSortFragment).commit();
        }
    }
}
