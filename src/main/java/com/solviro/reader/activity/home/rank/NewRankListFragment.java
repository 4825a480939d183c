/*
 * Shows one shelf's ranked books: the first page arrives through fragment arguments, and later
 * pages are fetched through the adapter's load-more hook as the list scrolls.
 * NewRankLoadMoreListener calls loadMore, which requests /apk/paihang/<type> with pageNo and a
 * pageSize of 10. NewRankDataCallback then appends the results and updates pageNo and isHasNext.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.model.NetModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NewRankListFragment extends BaseFragment {
    @BindView(R.id.new_rank_recycler)
    RecyclerView new_rank_recycler;

    NewRankListAdapter newRankListAdapter;

    private Unbinder unbinder;
    private HashMap<String, String> params;

    Gson gson;

    /**
     * Starts at 2 because page 1 is the list passed in by NewRankFragment; the callback increments
     * it after each page that reports a next page.
     */
    int pageNo = 2;
    /**
     * Set to false by the callback once the server reports no next page, after which loadMore does
     * nothing.
     */
    boolean isHasNext = true;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_rank_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initView() {
        new_rank_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        params = new HashMap<>();
        gson = new Gson();
        newRankListAdapter = new NewRankListAdapter(new ArrayList<NewRankBeans>());
        // The fragment must be created with arguments holding both keys written by
        // NewRankFragment's pager adapter.
        ArrayList parcelableArrayList = getArguments().getParcelableArrayList("new_rank_list_key");
        type = getArguments().getInt("new_rank_type_key");
        newRankListAdapter.setNewData(parcelableArrayList);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested as the list nears its
        // end.
        newRankListAdapter.setOnLoadMoreListener(new NewRankLoadMoreListener(this), new_rank_recycler);
        new_rank_recycler.setAdapter(newRankListAdapter);
        newRankListAdapter.setOnItemClickListener(new NewRankItemClickListener(this, parcelableArrayList));
    }

    final void loadMore() {
        if (!isHasNext) {
            return;
        }
        // params is reused across requests and cleared, so only the two paging keys are sent.
        params.clear();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        new NetModel().doGet("/apk/paihang/" + type, params, new NewRankDataCallback(NewRankListFragment.this));
    }

}
