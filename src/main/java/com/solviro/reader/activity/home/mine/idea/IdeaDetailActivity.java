package com.solviro.reader.activity.home.mine.idea;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.activity.homepage.adapter.IdeaAdapter;
import com.solviro.reader.mvp.intentutils.IntentKey;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我在一本书里发表的全部想法；extra：bookId、bookName（标题）
 */
public class IdeaDetailActivity extends MineIdeaListActivity {

    @Override
    protected String getToolbarTitle() {
        return getIntent().getStringExtra(IntentKey.BOOK_NAME);
    }

    @Override
    protected String getListUrl() {
        return "/paragraph/mine/" + getIntent().getIntExtra(IntentKey.BOOK_ID, 0);
    }

    @Override
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> buildAdapter() {
        return new IdeaAdapter(new ArrayList<JSONObject>());
    }
}
