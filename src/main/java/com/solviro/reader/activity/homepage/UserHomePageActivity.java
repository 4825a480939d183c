package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 用户个人主页：承载 UserHomePageFragment，userId 为主页所属用户
 */
public class UserHomePageActivity extends BaseFragmentActivity {

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, UserHomePageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);
        // 重建时由 FragmentManager 恢复原来的 fragment
        if (savedInstanceState == null) {
            UserHomePageFragment fragment = new UserHomePageFragment();
            Bundle args = new Bundle();
            args.putInt("userId", getIntent().getIntExtra("userId", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_home_page, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关注列表有改动时（FansListActivity 返回 RESULT_OK）重新加载主页
        for (android.support.v4.app.Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
