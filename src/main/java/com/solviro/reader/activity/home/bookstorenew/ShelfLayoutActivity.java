/*
 * Shows a ShelfLayoutFragment under a toolbar, taking the title and a recommend_content_id from
 * the launching intent. When StringUtil.strIsNull reports the title as empty, setTitle falls back
 * to the book_list string, while setToolBarHeight still receives the raw extra.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class ShelfLayoutActivity extends BaseFragmentActivity {

  private ShelfLayoutFragment listFrame;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_list);
    View root = findViewById(R.id.root);
    View titleBar = findViewById(R.id.toolbar);
    String title = getIntent().getStringExtra("title");
    if (StringUtil.strIsNull(title)) {
      setTitle(R.string.book_list);
    } else {
      setTitle(title);
    }
    setToolBarHeight(root, titleBar, title);
    // Defaults to 0 when the intent has no id. The id reaches the fragment only through the args
    // bundle, and only when the fragment is created here rather than restored.
    int recommendContentId = getIntent().getIntExtra("recommend_content_id", 0);
    listFrame = (ShelfLayoutFragment) getSupportFragmentManager()
        .findFragmentById(R.id.book_list);
    if (listFrame == null) {
      Bundle args = new Bundle();
      args.putInt("recommend_content_id", recommendContentId);
      listFrame = ShelfLayoutFragment.newInstance(args);

      getSupportFragmentManager().beginTransaction()
          .add(R.id.book_list, listFrame).commitAllowingStateLoss();
    }

  }

}
