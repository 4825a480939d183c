/*
 * Shows one comic category as a paged three-column grid, fetching pages from the server into a
 * list shared with ComicSortAdapter. onCreate reads the category id and title from the intent,
 * wires load-more and two refresh gestures, and starts the first request. loadData builds a paged
 * URL and runs it on a StringSyncThread that reports back to handleMessage through the activity's
 * handler. handleMessage fills the shared list, notifies the adapter, and tells the grid whether
 * more pages remain. current_page is the only paging state, so it has to be set before loadData
 * reads it.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicSortActivity extends BaseFragmentActivity
  implements ErrorView.IErrorViewListener
{
  public static final String TAG = "";
  /**
   * These tags travel with each request so the reply can be told apart; they only need to differ
   * from each other.
   */
  private static final int TYPE_ADD = 12424;
  private static final int TYPE_REFRESH = 12123;
  /**
   * The what code that sort-list replies carry to handleMessage.
   */
  public static final int WHAT_COMIC_SORT = 60544;
  private ComicSortAdapter adapter;
  private StringSyncThread comicSortThread;

  View emptyView;
  private ErrorView errorView;

  SRecyclerView recyclerView;
  private Resources res;
  private int sortType;
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Shared by reference with the adapter, so it is changed in place and never reassigned.
   */
  private List<JSONObject> list = new ArrayList<JSONObject>();
  private String sortName = "";
  /**
   * A 1-based page number that loadData reads at the moment it builds the request.
   */
  int current_page = 1;
  private int count_per_page = 12;
  private int totalPage = 0;
  private int current_status = 1;

  /**
   * For sortType 5 on page 2, the request path ends in cartoon/sort/list/5?pageSize=12&page=2.
   */
  final void loadData(int type)
  {
    // The what value is WHAT_COMIC_SORT, and type comes back as message.arg1 so
    // handleMessage can tell a refresh from an append.
    this.comicSortThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_COMIC + "cartoon/sort/list/" + this.sortType + "?pageSize=" + this.count_per_page + "&page=" + this.current_page, WHAT_COMIC_SORT, type);
    this.comicSortThread.execute(new EnumMethodType[0]);
  }

  @Override
  public boolean handleMessage(Message message)
  {
    // The loading view and the refresh spinner are cleared for every reply, whether it succeeded
    // or not.
    JSONObject json = JsonUtil.getJSONObject((String)message.obj);
    disLoading();
    this.swipeRefreshLayout.setRefreshing(false);
    switch (message.what)
    {
    case WHAT_COMIC_SORT:
      if (1 == JsonUtil.getInt(json, "status"))
      {
        // Only a refresh (TYPE_REFRESH) clears the list; a load-more appends to it.
        if (message.arg1 == TYPE_REFRESH)
          this.list.clear();
        JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
        if ((jsonArray != null) && (jsonArray.length() != 0))
        {
          for (int i = 0; i < jsonArray.length(); i++)
          {
            JSONObject item = JsonUtil.getJSONObject(jsonArray, i);
            this.list.add(item);
          }
        }
        this.adapter.notifyDataSetChanged();
        // pageCount ends paging: on page 3 of 3 the grid is told there is nothing more; otherwise
        // the load-more state is reset so the next scroll can call onLoadMore.
        if (this.current_page >= JsonUtil.getInt(json, "pageCount"))
          this.recyclerView.setNoMore(true);
        else
          this.recyclerView.loadMoreComplete();
      }
      else
      {
        // A failed status shows the error view and leaves the list unchanged.
        this.errorView.setVisibility(View.VISIBLE);
      }
      break;
    default:
      break;
    }
    // Every message, of any what, is passed on to the base class.
    return super.handleMessage(message);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStatusBar(true);
    setContentView(R.layout.activity_comic_sort);
    View root = findViewById(R.id.root);
    View toolbar = root.findViewById(R.id.toolbar);
    // Category 1 is used when the intent has none, and sortName becomes the toolbar title.
    this.sortType = getIntent().getIntExtra("sortType", 1);
    this.sortName = getIntent().getStringExtra("sortName");
    setToolBarHeight(root, toolbar, this.sortName, true);
    this.recyclerView = ((SRecyclerView)findViewById(R.id.comic_sort_recyview));
    this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    this.recyclerView.addItemDecoration(new SpaceItemDecoration(2));
    this.recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
    this.recyclerView.setLoadingListener(new SRecyclerView.LoadingListener()
    {
      @Override
      public void onLoadMore()
      {
        // The page is advanced before the request; the refresh paths reset it to 1.
        ComicSortActivity.this.current_page++;
        ComicSortActivity.this.loadData(ComicSortActivity.TYPE_ADD);
      }

      @Override
      public void onRefresh()
      {
        ComicSortActivity.this.current_page = 1;
        ComicSortActivity.this.loadData(ComicSortActivity.TYPE_REFRESH);
      }
    });
    this.adapter = new ComicSortAdapter(this, this.list);
    this.recyclerView.setAdapter(this.adapter);
    this.res = getResources();
    this.swipeRefreshLayout = ((SwipeRefreshLayout)findViewById(R.id.refreshable_view));
    this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        // Pull-to-refresh passes TYPE_REFRESH, so the list is cleared when the
        // result arrives.
        ComicSortActivity.this.current_page = 1;
        ComicSortActivity.this.loadData(ComicSortActivity.TYPE_REFRESH);
      }
    });
    this.errorView = ((ErrorView)findViewById(R.id.error_view));
    this.errorView.setListener(this);
    // INVISIBLE, not GONE: the error view keeps its space in the layout while hidden.
    this.errorView.setVisibility(View.INVISIBLE);
    this.emptyView = findViewById(R.id.author_task_emptyView);
    setLoadingView(root);
    // The loading view shown here is removed by handleMessage when the first reply arrives.
    loading();
    loadData(TYPE_REFRESH);
  }

  @Override
  public void clickRefresh()
  {
    this.current_page = 1;
    this.errorView.setVisibility(View.INVISIBLE);
    loadData(TYPE_REFRESH);
  }
}
