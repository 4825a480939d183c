/*
 * Hosts a paged record list in a single fragment. start() puts a title and an int type into the
 * Intent. onCreate shows the title in the toolbar and passes the type to a RorwardRecFragment
 * through its arguments, which is what the fragment reads when it builds its request URL.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class RorwardRecActivity extends BaseFragmentActivity {

    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, RorwardRecActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rorward_rec);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        // Only a fresh create adds the fragment; after recreation the fragment manager restores
        // the old one with its own arguments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            RorwardRecFragment fragment = new RorwardRecFragment();
            Bundle bundle = new Bundle();
            // A missing "type" extra falls back to 0.
            bundle.putInt("type",getIntent().getIntExtra("type",0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
    }

    public String getTitleName() {
        return getIntent().getStringExtra("title");
    }
}
