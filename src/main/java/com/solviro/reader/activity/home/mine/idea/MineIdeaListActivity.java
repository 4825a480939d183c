package com.solviro.reader.activity.home.mine.idea;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的想法：发表过想法（段落评论）的书，分页加载，点一本书看其中的全部想法。须先登录。
 */
public class MineIdeaListActivity extends BaseFragmentActivity {

    private static final int PAGE_SIZE = 20;

    private View emptyView;
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private final NetModel netModel = new NetModel();
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        if (!ReaderApplication.getInstance().userIsLogin()) {
            ActivityUtils.goLoginActivity(this, 0);
            finish();
            return;
        }
        setContentView(R.layout.activity_user_list);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getToolbarTitle());
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = buildAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        loading();
        loadData(true);
    }

    protected String getToolbarTitle() {
        return "我的想法";
    }

    protected String getListUrl() {
        return "/paragraph/mine/books";
    }

    /**
     * 每本书一行：封面、书名、想法条数，点击打开该书的想法
     */
    protected BaseQuickAdapter<JSONObject, BaseViewHolder> buildAdapter() {
        BaseQuickAdapter<JSONObject, BaseViewHolder> bookAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_mine_idea_book, new ArrayList<JSONObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.book_name, JsonUtil.getString(item, "bookName"));
                helper.setText(R.id.tv_idea_num, JsonUtil.getInt(item, "ideaNum") + "条想法");
                ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + JsonUtil.getString(item, "coverUrl"),
                        (ImageView) helper.getView(R.id.comic_cover), ImageLoaderOptUtils.getBookCoverOpt());
            }
        };
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                JSONObject book = adapter.getData().get(position);
                ActivityUtils.goIdeaDetailActivity(MineIdeaListActivity.this, JsonUtil.getInt(book, "bookId"), JsonUtil.getString(book, "bookName"));
            }
        });
        return bookAdapter;
    }

    /**
     * 首次加载从第一页起替换列表，加载更多追加下一页
     */
    final void loadData(final boolean first) {
        if (first) {
            pageNo = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        netModel.doGet(getListUrl(), params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (onDestory) {
                    return;
                }
                disLoading();
                List<JSONObject> items = new ArrayList<>();
                JSONArray array = JsonUtil.getJSONArray(object, "items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(JsonUtil.getJSONObject(array, i));
                }
                if (first) {
                    adapter.setNewData(items);
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    adapter.addData(items);
                }
                if (JsonUtil.getBoolean(object, "haveNextPage")) {
                    pageNo++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String error) {
                if (onDestory) {
                    return;
                }
                disLoading();
                if (first) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
