/*
 * Shows the book categories and, as the user types, switches in place to search results. Category
 * replies reach handleMessage and are appended to sortList behind a SortAdapter. textChange either
 * hides the categories and starts a search through getResult, or restores them and clears the
 * results. Each search runs on a StringSyncThread tagged with a rising searchVersion, and replies
 * tagged with an older version are dropped. The newest reply fills jsonList for the search adapter
 * and builds tappable "matchBook" name chips in a FlowLayout. Tapping a category opens
 * BookListActivity; tapping a result or chip calls openBook.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeSearchAdapter;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONObject;

public class SortListFrame extends BaseNetListFragment {

    /**
     * Message code for a category reply; unlike the default branch, this one neither shows
     * sortLayout nor saves the reply.
     */
    private static final int WHAT_SORT = 1;
    /**
     * Message code that getResult hands to each search thread.
     */
    private static final int WHAT_SEARCH_RESULT = 37754578;

    private ListView listView_sort;
    private BaseHomeAdapter searchAdapter;
    private StringSyncThread searchThread;
    private FlowLayout flowLayout;
    private TextView emptyView;
    private OnClickSearchLikeListener onClickSearchLikeListener;
    private LayoutInflater inflater;
    /**
     * Raised before each search and whenever the query is cleared, then compared with msg.arg1 so
     * that only the latest request's reply is applied. For example, typing "a" then "ab" starts
     * requests 1 and 2; if reply 1 arrives after request 2 has started, 1 < 2 and it is ignored.
     */
    private int searchVersion;
    private View sortLayout;
    private View likeLayout;
    /**
     * Backs the SortAdapter; category replies are appended to it.
     */
    private List<JSONObject> sortList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters are built here so onCreateView can attach them. searchAdapter shares
        // jsonList, so filling or clearing jsonList changes what it shows.
        listAdapter = new SortAdapter(getActivity(), R.layout.sort_item, sortList);
        searchAdapter = new HomeSearchAdapter(getActivity(), R.layout.home_list_book_item, R.layout.home_list_book_item_header, jsonList);
    }

    public void setOnClickSearchLikeListener(OnClickSearchLikeListener onClickSearchLikeListener) {
        this.onClickSearchLikeListener = onClickSearchLikeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_sort, null);
        listView_sort = (ListView) view.findViewById(R.id.list_view_sort);
        // Both lists report clicks to this fragment, and onItemClick tells them apart by parent.
        listView_sort.setOnItemClickListener(this);
        listView_sort.setAdapter(listAdapter);
        // The inherited listView field is bound here to search results, not to listAdapter.
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(searchAdapter);

        flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout_search_like);
        sortLayout = view.findViewById(R.id.book_sort_layout);
        likeLayout = view.findViewById(R.id.book_like_layout);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        setLoadingView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any search still in flight as the fragment is destroyed.
        cancelThread(searchThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, replies are left unhandled and no view is touched.
        if (onDestory) {
            return false;
        }
        disLoading();
        // msg.obj is read as the reply text; every branch checks the "result" flag of the parsed
        // object.
        String msgStr = (String) msg.obj;
        JSONObject response = JsonUtil.getJSONObject(msgStr);
        switch (msg.what) {
            case WHAT_SORT:
                if (JsonUtil.getBoolean(response, "result")) {
                    JSONArray jsonArray = JsonUtil.getJSONArray(response, "data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sortList.add(JsonUtil.getJSONObject(jsonArray, i));
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case WHAT_SEARCH_RESULT:
                // A reply to an older search returns here before any view changes.
                if (msg.arg1 < searchVersion) {
                    return false;
                } else {
                    listView.setVisibility(View.VISIBLE);
                    if (JsonUtil.getBoolean(response, "result")) {
                        // On success, the previous results are replaced rather than appended.
                        jsonList.clear();
                        JSONArray jsonArray = JsonUtil.getJSONArray(response, "data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        emptyView.setText(getString(R.string.no_book_found));
                        // The empty message shows only when the new data leaves the adapter with
                        // no rows.
                        emptyView.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                        // Old chips are removed first, so each reply shows only its own
                        // "matchBook" entries.
                        flowLayout.removeAllViews();
                        jsonArray = JsonUtil.getJSONArray(response, "matchBook");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            likeLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                                if (jsonObject != null) {
                                    String bookName = JsonUtil.getString(jsonObject, "name");
                                    View view = inflater.inflate(R.layout.list_item_search_like, null);
                                    TextView textView = (TextView) view.findViewById(R.id.textView);
                                    textView.setText(bookName);
                                    int colors[] = {R.color.like_orange, R.color.like_green,
                                            R.color.like_cyn, R.color.like_blue, R.color.like_purple};
                                    // Math.random() is below 1, so the index is 0 to 4, picking
                                    // one of the five colors.
                                    int index = (int) (Math.random() * 5);
                                    textView.setTextColor(ContextCompat.getColor(getContext(), colors[index]));
                                    // The handler captures this entry's JSON object and reads its
                                    // bookId only when tapped.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int bookId = JsonUtil.getInt(jsonObject, "bookId");
                                            openBook(bookId);
                                        }
                                    });
                                    flowLayout.addView(view);
                                }
                            }
                        } else {
                            likeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed search clears the results and shows the query error text.
                        jsonList.clear();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.query_book_error));
                    }
                    searchAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any other message code lands here. On success it appends the categories, shows
                // the category layout and passes the raw reply text with getRelUrl() to
                // StringHelper.saveCacheString.
                if (JsonUtil.getBoolean(response, "result")) {
                    JSONArray jsonArray = JsonUtil.getJSONArray(response, "data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sortList.add(JsonUtil.getJSONObject(jsonArray, i));
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    sortLayout.setVisibility(View.VISIBLE);
                    StringHelper.saveCacheString(msgStr, getRelUrl());
                }
                if (errorView != null) {
                    // The inherited errorView may be null; when present, it is hidden on success
                    // and shown on failure.
                    errorView.setVisibility(JsonUtil.getBoolean(response, "result") ? View.GONE : View.VISIBLE);
                }
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes sortList or jsonList, depending on which list was tapped. For example,
        // a category with sortId 7 opens BookListActivity with "/sort/7" and the category name as
        // title.
        if (parent == listView_sort) {
            JSONObject jsonObject = sortList.get(position);
            String url = "/sort/" + JsonUtil.getInt(jsonObject, "sortId");
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", url);
            intent.putExtra("title", JsonUtil.getString(jsonObject, "name"));
            startActivity(intent);
        } else {
            JSONObject jsonObject = jsonList.get(position);
            int bookId = JsonUtil.getInt(jsonObject, "bookId");
            openBook(bookId);
        }
    }

    private void getResult(String str) {
        // Cancels the previous search, so at most one search thread is kept.
        cancelThread(searchThread);
        try {
            // The query is URL-encoded for the query string; if UTF-8 is unsupported, the raw text
            // is sent.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Raised before the thread is built, so the new request carries the newest version.
        searchVersion++;
        searchThread = new StringSyncThread(handler, "/search?pageSize=20&queryString=" + str, WHAT_SEARCH_RESULT, searchVersion);
        searchThread.execute(EnumMethodType.GET);
    }

    public void textChange(String str) {
        // A change that arrives before the view exists is ignored.
        if (listView == null) {
            return;
        }
        // A non-empty query hides the categories behind the results and starts a search.
        if (str.length() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView_sort.setVisibility(View.INVISIBLE);
            getResult(str);
        } else {
            // An empty query restores the categories, cancels any search and clears the results.
            // It also raises searchVersion, so a reply already on its way is discarded.
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            listView_sort.setVisibility(View.VISIBLE);
            cancelThread(searchThread);
            searchVersion++;
            jsonList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public boolean isUseCache() {
        return false;
    }

    @Override
    public String getRelUrl() {
        // Category endpoint; also passed with the saved reply in the default branch of
        // handleMessage.
        return "/sort/list";
    }

    public interface OnClickSearchLikeListener {
        void clickSearchLike(String bookName);
    }

}
