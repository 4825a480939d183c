package com.solviro.reader.activity.read;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.FansFragment;

/**
 * 一本书的粉丝榜：把 bookId（字符串）交给 FansFragment 显示
 */
public class BookFansActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fans);
        setupGoback();
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FansFragment fragment = new FansFragment();
            Bundle args = new Bundle();
            args.putString("bookId", getIntent().getStringExtra("bookId"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
