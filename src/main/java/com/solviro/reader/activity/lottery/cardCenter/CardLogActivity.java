package com.solviro.reader.activity.lottery.cardCenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刮卡记录：刮过的卡和所得奖励，每页 20 条，滑到底加载下一页
 */
public class CardLogActivity extends BaseFragmentActivity {

    private int pageNo = 1;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_log);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "刮卡记录");
        setupGoback();
        setLoadingView(findViewById(R.id.loading_view));
        RecyclerView list = (RecyclerView) findViewById(R.id.card_log_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_card_log) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.card_log_content, JsonUtil.getString(item, "content"));
                helper.setText(R.id.card_log_time, DateUtils.getDateToString(JsonUtil.getLong(item, "createTime"), "yyyy-MM-dd HH:mm"));
            }
        };
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(pageNo + 1);
            }
        }, list);
        loadPage(1);
    }

    private void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        if (page == 1) {
            loading();
        }
        new NetModel().doGet(Constants.ANDROID_URL_CARD + "/log", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                disLoading();
                List<JSONObject> items = new ArrayList<>();
                JSONArray array = JsonUtil.getJSONArray(object, "items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(array.optJSONObject(i));
                }
                pageNo = page;
                if (page == 1) {
                    adapter.setNewData(items);
                    findViewById(R.id.card_log_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(items);
                }
                if (!JsonUtil.getBoolean(object, "haveNextPage")) {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String msg) {
                disLoading();
                if (page == 1) {
                    SolviRoToast.showToast("请求失败");
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
