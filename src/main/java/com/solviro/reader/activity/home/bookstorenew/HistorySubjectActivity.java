/*
 * Hosts a HistorySubjectFragment under a toolbar titled "专题". It reuses the fragment that the
 * FragmentManager already holds in R.id.book_list and adds a new one only when none is found.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/*历史专题列表*/
public class HistorySubjectActivity extends BaseFragmentActivity {

  private HistorySubjectFragment listFrame;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_more_list);
    View root = findViewById(R.id.root);
    View titleBar = findViewById(R.id.toolbar);
    setToolBarHeight(root, titleBar, "专题");
    listFrame = (HistorySubjectFragment) getSupportFragmentManager()
        .findFragmentById(R.id.book_list);
    // After the activity is recreated, the manager restores the fragment, so adding one only when
    // the lookup returns null avoids stacking a second copy.
    if (listFrame == null) {
      listFrame = new HistorySubjectFragment();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.book_list, listFrame).commitAllowingStateLoss();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

}
