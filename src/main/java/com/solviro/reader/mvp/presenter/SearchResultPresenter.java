/*
 * Runs a paged book search and a fetch of recommended books, turning each JSON response into calls
 * on the inherited view and model. loadSearchData builds its query from page and queryStr and
 * sends it to a search domain chosen by site type. It keeps the parsed response in
 * bookLibrarySortResult. tryLoadMore relies on isHasMore to compare page with that response's
 * totalPages and to advance page before the next request; a failed load-more steps page back.
 * tryToLoadHotSearch is independent of the search state and passes the view a list of Book built
 * from the first recommendation shelf's items.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.ISearchResultContact;
import com.solviro.reader.mvp.model.SearchResultModel;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultPresenter extends ISearchResultContact.ISearchResultPresenter {

    /**
     * Page number sent as "page", starting at 1; only isHasMore raises it and only a failed
     * load-more lowers it, so it always names the last page requested.
     */
    int page = 1;
    /**
     * Last parsed search response, replaced on every successful response including a first-page
     * reload; isHasMore reads totalPages from it.
     */
    BookLibrarySortResult bookLibrarySortResult;
    private HashMap<String, String> params = new HashMap<>();
    private String queryStr;

    public int getPage() {
        return page;
    }

    /**
     * loadSearchData never resets page itself, so a fresh search requests whatever page is stored
     * here.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void loadSearchData(final boolean loadMore) {//加载搜索的数据
        // The full loading view is shown only for a first-page load; a load-more leaves the
        // current list visible.
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        params.clear();
        // Each request asks for 20 results of the stored page, without highlighting.
        params.put("size", "20");
        params.put("page", page + "");
        params.put("queryString", queryStr);
        params.put("highlight", "false");
        // The URL is the selected domain with "search" appended directly.
        model.getData(getSearchUrlDomain()+"search", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!loadMore) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                if (object != null) {
                    //解析成对象 然后将数据给到view
                    bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(object.toString(), BookLibrarySortResult.class);
                    if (baseView != null && bookLibrarySortResult.getData() != null) {
                        baseView.setAdapter(bookLibrarySortResult.getData().getContent(), loadMore);
                    } else {
                        baseView.loadFail();
                    }
                } else { //没有返回数据
                    baseView.loadFail();
                }
            }

            @Override
            public void onFail(String errorType) {
                // isHasMore already raised page before this request, so a failed load-more undoes
                // it; e.g. page goes 2 to 3 and back to 2, and a retry requests 3 again.
                if (loadMore) {
                    page--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.loadFail();
                }
                if (baseView != null) {
                    // Called for first-page and load-more failures alike.
                    baseView.loadMoreFail();
                }
            }
        });
    }

    private String getSearchUrlDomain() {
        return Constants.SITE_TYPE == EnumSiteType.RUO_XIA ?
                SolviRoApi.SEARCH_DOMAIN_EVLARIO : SolviRoApi.SEARCH_DOMAIN;
    }

    @Override
    public void tryLoadMore() {//加载更多
        // isHasMore advances page when it returns true, so the check must come before
        // loadSearchData(true) for the next page to be requested.
        if (isHasMore()) {
            loadSearchData(true);
        } else {
            if (baseView != null)
                baseView.noHasMore();
        }
    }

    @Override
    public void tryToLoadHotSearch() { //加载搜索推荐
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // The recommendation request uses a fixed relative path with no paging parameters.
        model.getData("/recommend/shelfs?shelfs=homeSlider", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // A list is built only when "result" is true and "data" is a non-empty array; any
                // other response gives the view an empty list.
                if (object != null && object.optBoolean("result") && object.optJSONArray("data") != null && object.optJSONArray("data").length() != 0) {
                    JSONArray array = object.optJSONArray("data");
                    // Only the first shelf in "data" is read.
                    JSONObject slider = array.optJSONObject(0);
                    if (slider == null) {//没有的时候
                        baseView.onHotBack(new ArrayList<Book>());
                    } else {
                        JSONArray slides = slider.optJSONArray("items");
                        List<Book> books = new ArrayList<>();
                        // When the shelf has no "items" array this returns without calling
                        // onHotBack, so the view receives no list at all.
                        if (slides == null) return;
                        for (int i = 0; i < slides.length(); i++) {
                            JSONObject slide = JsonUtil.getJSONObject(slides, i);
                            // Entries that are not JSON objects are skipped rather than ending the
                            // loop.
                            if (slide == null) continue;
                            books.add(new Book(slide));
                        }
                        baseView.onHotBack(books);
                    }
                } else {//搜索推荐 没有值
                    baseView.onHotBack(new ArrayList<Book>());
                }
            }

            @Override
            public void onFail(String errorType) {
                // A failure only hides the loading view; onHotBack is not called.
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }


    /**
     * Returns false until a successful search has set bookLibrarySortResult and its data. Advances
     * page as a side effect when it returns true. For example, page 3 with totalPages 3 returns
     * false and leaves page at 3.
     */
    private boolean isHasMore() {
        if (bookLibrarySortResult == null || bookLibrarySortResult.getData() == null) {
            return false;
        }
        if (page < bookLibrarySortResult.getData().getTotalPages()) {
            page = page + 1;
            return true;
        }
        return false;
    }

    @Override
    public ISearchResultContact.ISearchResultModel getModel() {
        // Returns a new SearchResultModel on each call.
        return new SearchResultModel();
    }


}
