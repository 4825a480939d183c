/*
 * Hosts a TypeRecommendFragment under a toolbar. The toolbar title comes from the "sort" extra,
 * and the "page" extra is passed on to the fragment as an argument.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class TypeRecommendActivity extends BaseFragmentActivity {
    public TypeRecommendActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setStatusBar(true);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_book_classify);
        String title = "推荐";
        if (getIntent() != null) {
            // If an intent is present but has no "sort" extra, getStringExtra returns null and
            // replaces the default title.
            title = getIntent().getStringExtra("sort");
        }
        this.setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), title);
        this.findViewById(R.id.img_clean).setVisibility(View.INVISIBLE);
        Bundle b = new Bundle();
        if (getIntent() != null) {
            b.putString("page", getIntent().getStringExtra("page"));
        }

        // The fragment is added only when the container is empty. This way a fragment restored
        // after recreation is not added a second time.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment l = new TypeRecommendFragment();
            l.setArguments(b);
            this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, l).commit();
        }

    }
}
