package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;

/**
 * 书评、回复作者的主页，与用户主页是同一个页面
 */
public class AuthorHomePageActivity extends UserHomePageActivity {

    public static void start(Activity activity, int authorId) {
        Intent intent = new Intent(activity, AuthorHomePageActivity.class);
        intent.putExtra("userId", authorId);
        activity.startActivity(intent);
    }
}
