/*
 * Supplies the history-subject list to BasePullListFragment: the request path, a
 * HistorySubjectAdapter over the shared mList, and parsing of the paged responses. A response is
 * used only when its "code" is "sys-200"; the "haveNextPage" flag in its "result" turns load-more
 * on or off, and the entries of its "items" are appended to mList. A tapped item is routed by its
 * "shelfType" field to a book, a web page, the sign-in screen, a subject screen or a book list.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史专题列表
 */
public class HistorySubjectFragment extends BasePullListFragment {

  @Override
  public BaseQuickAdapter createListAdapter() {
    // Passing mList means rows appended in the callbacks appear once the adapter is notified.
    return new HistorySubjectAdapter(mList);
  }

  @Override
  public void onItemClickListener(int position) {
    // position indexes mList directly, because it is the same list the adapter shows.
    JSONObject item = (JSONObject) mList.get(position);
    String name = JsonUtil.getString(item, "name");
    String shelfType = JsonUtil.getString(item, "shelfType");
    String url = JsonUtil.getString(item, "url");
    int subjectId = JsonUtil.getInt(item, "id");

    // The literal comes first in each comparison, so a null shelfType matches no branch instead of
    // throwing; a type not listed here does nothing.
    if ("book".equals(shelfType)) {
      ActivityUtils.openBook(getActivity(), subjectId);
    } else if ("webPage".equals(shelfType)) {
      // 打开网页
      ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + url, name);
    } else if ("sign".equals(shelfType)) {
      ActivityUtils.goSignIndexActivity(getActivity());
    } else if("shelf".equals(shelfType)){
      String subjectFlag = JsonUtil.getString(item, "content");
      ActivityUtils.goSubjectActivity(getActivity(), url, name, subjectFlag);
    }else if("sortPage".equals(shelfType)){ // 跳转列表的逻辑操作
      // For this type "url" holds a shelf id: an id of 42 gives
      // "/client/recomment/page/shelf?shelfId=42", which BookMoreActivity receives as bookListUrl.
      String bookListUrl = "/client/recomment/page/shelf?shelfId=" + url;
      Intent intent = new Intent(getActivity(), BookMoreActivity.class);
      intent.putExtra("bookListUrl", bookListUrl);
      intent.putExtra("title", name);
      intent.putExtra("showTop", true);
      startActivity(intent);
    }
  }

  /**
   * 首次加载或刷新数据的回调方法
   */
  @Override
  public void onRefreshDataCallBack(JSONObject jsonObject) {
    // getDataList has already cleared mList, so these items replace the list; an absent or empty
    // array shows the empty view instead.
    if (JsonUtil.getString(jsonObject, "code").equals("sys-200")) {
      JSONObject result = JsonUtil.getJSONObject(jsonObject, "result");
      // 根据是否有下一页控制加载更多
      boolean haveNextPage = JsonUtil.getBoolean(result, "haveNextPage");
      smartRefreshLayout.setEnableLoadmore(haveNextPage);

      JSONArray array = JsonUtil.getJSONArray(result, "items");
      if (array != null && array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          mList.add(JsonUtil.getJSONObject(array, i));
        }
      } else {
        emptyView.setVisibility(View.VISIBLE);
      }
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 加载更多数据的回调方法
   */
  @Override
  public void onLoadMoreDataCallBack(JSONObject jsonObject) {
    if (JsonUtil.getString(jsonObject, "code").equals("sys-200")) {
      JSONObject result = JsonUtil.getJSONObject(jsonObject, "result");
      // 根据是否有下一页控制加载更多
      boolean haveNextPage = JsonUtil.getBoolean(result, "haveNextPage");
      smartRefreshLayout.setEnableLoadmore(haveNextPage);
      JSONArray array = JsonUtil.getJSONArray(result, "items");
      if (array != null && array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          mList.add(JsonUtil.getJSONObject(array, i));
        }
      }

      // Unlike a refresh, a later page with no items leaves the list as it is and shows no empty
      // view.
      mAdapter.notifyLoadMoreToLoading();
    }
  }

  @Override
  public String buildUrl() {
    return "/client/recomment/history/sub";
  }
}
