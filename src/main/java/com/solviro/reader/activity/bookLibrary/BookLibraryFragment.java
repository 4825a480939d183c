/*
 * Shows a paged book list loaded from the path the activity sets, 20 items per page. loadData
 * resets pageNo to 1, empties the shared jsonList and starts a StringSyncThread. handleMessage
 * parses the reply, appends its "data" items to jsonList and keeps the footer only when a full
 * page came back. onScroll and footer clicks fetch the next page through loadDateMore. The loading
 * and error flags stop overlapping requests and stop automatic paging after a failed reply.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.booklist.BookListAdapter;
import com.solviro.reader.activity.booklist.BookListFrame;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLibraryFragment extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener {

    public static final int FROM_LIBRARY = 1;
    public static final int FROM_OTHER = 2;

    private ErrorView errorView;

    private static final int PAGE_SIZE = 20;
    private boolean loading;
    private int pageNo = 1;
    private View footerView;
    private boolean error;
    private TextView textView;
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps jsonList, so handleMessage only has to append to that list and notify.
        listAdapter = new BookListAdapter(this.getActivity(), R.layout.home_list_book_item_search, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        listView.setOnScrollListener(this);
        // The footer is added here, before handleMessage first calls setAdapter, since on older
        // Android versions ListView accepts footers only before an adapter is set. It is not
        // selectable; taps on it or its text go to onClick.
        footerView = inflater.inflate(R.layout.book_list_more, null);
        footerView.setOnClickListener(this);
        listView.addFooterView(footerView, null, false);
        textView = (TextView) footerView.findViewById(R.id.text_view);
        textView.setOnClickListener(this);
        textView.setText(R.string.loading);
        return view;
    }

    @Override
    public void loadDataFromNet() {
        this.loadData(this.getUrl());
    }

    @Override
    public String getRelUrl() {
        // When url is set, paging parameters are appended to it: url "/all?...&order=0" on page 2
        // gives "/all?...&order=0&pageSize=20&pageNo=2". Otherwise the path comes from the host
        // activity's "bookListUrl" intent extra.
        if(StringUtil.strNotNull(url)){
            return getUrl() + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
        }else {
            return getActivity().getIntent().getStringExtra("bookListUrl") + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Receives the raw response string in msg.obj; clearing error first lets paging resume
        // after a reply that follows a failed one.
        loadingView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        error = false;
        errorView.setVisibility(View.GONE);
        // Page 1 sets the adapter after filling the list, while later pages only notify it. A page
        // shorter than 20 items, including an empty or missing data array, removes the footer,
        // which also stops onScroll from paging further because it requires the footer to be
        // visible.
        if (pageNo == 1) {
            JSONObject response = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(response, "result")) {
                JSONArray array = JsonUtil.getJSONArray(response, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonList.add(JsonUtil.getJSONObject(array, i));
                    }
                }
                listView.setAdapter(listAdapter);
                if (array != null && array.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
            } else {
                // A failed first page shows the error view in place of the list content.
                footerView.setVisibility(View.INVISIBLE);
                error = true;
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            JSONObject response = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(response, "result")) {
                JSONArray array = JsonUtil.getJSONArray(response, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        jsonList.add(JsonUtil.getJSONObject(array, i));
                    }
                }
                if (array != null && array.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
                listAdapter.notifyDataSetChanged();
            } else {
                // pageNo was already incremented in onScroll, so a retry by tapping the footer
                // asks for the same page again.
                textView.setText(R.string.get_more_when_lose);
                footerView.setVisibility(View.VISIBLE);
                error = true;
                errorView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Cleared on every reply, success or failure, so onScroll may request again.
        loading = false;
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到底部且有更多数据时加载下一页
        if (firstVisibleItem + visibleItemCount == totalItemCount && listAdapter.getCount() >= PAGE_SIZE) {
            if (footerView.getVisibility() == View.VISIBLE) {
                if (loading) return;

                if (!error) {
                    pageNo++;
                    loading = true;
                    loadDateMore();
                }
            }
        }
    }

    /**
     * Unlike loadData, keeps pageNo and the current list, cancelling any running thread before
     * asking for the page that pageNo now names.
     */
    private void loadDateMore() {
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadData(String url) {
        // The request is built by getRelUrl after pageNo is reset, so it asks for page 1 of the
        // current url field.
        cancelThread(syncThread);
        if (loadingView != null && showLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        pageNo = 1;
        if (jsonList != null && listAdapter != null) {
            jsonList.clear();
            listAdapter.notifyDataSetChanged();
        }
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute();
    }

    @Override
    public void onClick(View v) {
        // A tap while a page is loading only shows a toast, and only if the fragment is still
        // attached; otherwise it requests the page at the current pageNo.
        if (loading) {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
            }
        } else {
            textView.setText(R.string.loading);
            loadDateMore();
        }
    }
}
