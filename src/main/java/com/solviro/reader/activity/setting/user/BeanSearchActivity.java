/*
 * Hosts the record search screen. It sets the toolbar title and adds a BeanSearchFragment into
 * fragment_content. Tapping the help icon opens a WebActivity with a fixed page address and title.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.WebActivity;

public class BeanSearchActivity extends BaseFragmentActivity {

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,BeanSearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_give_coin);
        View view = findViewById(R.id.root);
        setToolBarHeight(view,findViewById(R.id.toolbar), "我的黑豆");
        // On recreation the fragment manager brings back the existing fragment, so adding it again
        // would stack a second copy. commitAllowingStateLoss avoids an exception if state has
        // already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, new BeanSearchFragment())
                    .commitAllowingStateLoss();
        }
        View help = view.findViewById(R.id.img_help);
        // The help icon may be absent from the layout, so the listener is attached only when the
        // view is found.
        if(help!=null){
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =  new Intent(BeanSearchActivity.this,WebActivity.class);
                    intent.putExtra("loadUrl", "https://apk.reader.example/web/subject/beanRule");
                    intent.putExtra("title","黑豆规则");
                    startActivity(intent);
                }
            });
        }

    }
}
