package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;

/**
 * 漫画阅读页：承载 ComicReadFragment（comicId、comic、chapterId、position 由 intent 带入）
 */
public class ComicReadActivity extends BaseReadActivity {
    private ComicReadFragment readFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        readFragment = (ComicReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if (readFragment == null) {
            readFragment = new ComicReadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 返回键先收起目录抽屉，再交给阅读页处理返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && readFragment != null) {
            if (readFragment.isDrawerOpen()) {
                readFragment.closeDrawer();
            } else {
                readFragment.clickBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
