/*
 * Opens the fans wall screen and hands its inputs to the fragment that does the work. start()
 * packs an author id, a title and a flag into an Intent, and onCreate copies the same three extras
 * into a FansWallFragment's arguments before adding it to the layout's container.
 */
package com.solviro.reader.activity.homepage.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.wall.fragment.FansWallFragment;

public class FansWallActivity extends BaseFragmentActivity {
    public static void start(Activity activity, int authorId,String authorName,boolean isCartoon){
        Intent fansWallIntent = new Intent(activity,FansWallActivity.class);
        fansWallIntent.putExtra("userId",authorId);
        fansWallIntent.putExtra("title",authorName);
        // The isCartoon value travels under the "isNoData" key; when true, the fragment shows
        // placeholder tiles and makes no request.
        fansWallIntent.putExtra("isNoData",isCartoon);
        activity.startActivity(fansWallIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);

        FansWallFragment fragment = new FansWallFragment();

        Bundle args = new Bundle();
        args.putInt("userId", getIntent().getIntExtra("userId",0));
        args.putString("title", getIntent().getStringExtra("title"));
        args.putBoolean("isNoData", getIntent().getBooleanExtra("isNoData",false));

        fragment.setArguments(args);
        // Only a fresh create adds the fragment; after recreation the fragment manager restores
        // the earlier fragment, so the one built above is simply dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_home_page, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
