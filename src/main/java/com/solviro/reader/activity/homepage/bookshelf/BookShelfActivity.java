/*
 * Hosts a user's full bookshelf as a single fragment under a toolbar. start packs the user id and
 * a title into the intent. onCreate sizes the toolbar with that title, copies both values into the
 * fragment's arguments, and adds the fragment only on a fresh launch.
 */
package com.solviro.reader.activity.homepage.bookshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BookShelfActivity extends BaseFragmentActivity {

    public static void start(Activity context, int userId, String from) {
        Intent starter = new Intent(context, BookShelfActivity.class);
        starter.putExtra("userId", userId);
        starter.putExtra("title", from);
        context.startActivity(starter);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_book_shelf);
        View contentView = findViewById(R.id.rl_root_view);
        View toolBar = findViewById(R.id.toolbar);
        String tabTitle = getIntent().getStringExtra("title");
        setToolBarHeight(contentView, toolBar, tabTitle);
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle b = new Bundle();
        b.putInt("userId", getIntent().getIntExtra("userId", 0));
        b.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(b);
        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would stack a second copy; the newly built fragment is then discarded.
        // commitAllowingStateLoss avoids an exception if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_page, fragment).commitAllowingStateLoss();
        }
    }

}
