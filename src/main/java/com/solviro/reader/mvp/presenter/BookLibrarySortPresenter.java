/*
 * Loads pages of 20 books for one sort category, with optional filters and ordering. The filter
 * state lives in public fields (finish, free, wordsId and orderId). changeSortType maps menu
 * positions onto those fields, then resets page to 1 and reloads. buildParams turns the state into
 * query params and leaves out any filter still at its empty or zero default. The callback saves
 * the parsed result in bookLibrarySortResult, and isHasMore reads its total page count, so
 * tryToLoadMore depends on an earlier successful load. loadData never resets page itself.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;
import com.solviro.reader.mvp.model.BookClassifySortModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

public class BookLibrarySortPresenter extends IBookLibrarySortContact.IBookLibrarySortPresenter {

    /**
     * Replaced by the callback on each response that carries a "data" object. isHasMore reads
     * getTotalPages from it.
     */
    BookLibrarySortResult bookLibrarySortResult;

    public String sortId;

    Gson gson;

    private Map<String, String> params;
    private final String pageSize = "20";
    /**
     * Advanced by isHasMore and stepped back when a load-more fails or passes the last page. Only
     * the constructor and changeSortType set it back to 1.
     */
    int page;//当前页码，默认为1

    //用于切换排行
    public String finish;
    public String free;
    public int wordsId;
    public int orderId;

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public BookLibrarySortPresenter(){
        params = new HashMap<>();
        gson = new Gson();
        page = 1;
        wordsId = 0;//不过滤
        orderId = 0;//默认排序
    }
    private void buildParams() {
        params.clear();
        // "sort", "size" and "page" are always sent. The other keys are added only when their
        // filter is set.
        params.put("sort", sortId);
        params.put("size", pageSize);
        // 0 means no word-count filter. changeSortType's position 0 sets -1, which is non-zero, so
        // that choice is sent as "words=-1".
        if (wordsId != 0) {
            params.put("words", String.valueOf(wordsId));
        }
        // changeSortType stores "" to clear this filter, and TextUtils.isEmpty then drops the key.
        if (!TextUtils.isEmpty(free)) {
            params.put("free", String.valueOf(free));
        }
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(finish)) {
            params.put("finish", finish);
        }
        if (orderId != 0) {
            params.put("order", String.valueOf(orderId));
        }
    }

    @Override
    public void loadData(final boolean isLoadMore) {

        // Whatever page holds is sent as is, so a caller wanting page 1 must reset page before
        // calling loadData(false), as changeSortType does.
        buildParams();

        baseView.setLoadingViewVisibility(isLoadMore?View.GONE:View.VISIBLE);
        model.loadData(SolviRoApi.SEARCH_DOMAIN + "all", params, new BookLibrarySortPresenterLoadCallback(this, isLoadMore));

    }
    @Override
    public void tryToLoadMore() {
        if(isHasMore()){
            loadData(true);
        }else {
            // Undoes the increment from isHasMore, so page stays on the last page that was loaded.
            page--;
            if(baseView!=null){
                baseView.noHasMore();
            }
        }
    }

    private boolean isHasMore(){
        // Advances page as a side effect and reads bookLibrarySortResult, which the callback must
        // have set by then.
        page++;
        Log.e("flag","------------------page:"+page);
        return page<= bookLibrarySortResult.getData().getTotalPages();
    }


    @Override
    public IBookLibrarySortContact.IBookLibrarySortModel getModel() {
        return new BookClassifySortModel();
    }

    /**
     * 筛选的一些参数是公用的
     * @param info 筛选的内容
     * @param sortType 筛选的类型
     */
    public void changeSortType(int info, int sortType){
        // sortType picks which filter the menu position changes: 1 is finish/free, 2 is word count
        // and 3 is order. For example, sortType 1 with info 3 sets free to "true" and clears
        // finish, so buildParams sends "free" but not "finish".
        switch (sortType){
           case 1:
               switch (info){
                   case 0:
                       finish = "";
                       free = "";
                       break;
                   case 1:
                       finish = "true";
                       free = "";
                       break;
                   case 2:
                       finish = "false";
                       free = "";
                       break;
                   case 3:
                       finish = "";
                       free = "true";
                       break;
               }
               break;
           case 2:
               switch (info){
                   case 0:
                       wordsId = -1;
                       break;
                   case 1:
                       wordsId = 1;
                       break;
                   case 2:
                       wordsId = 2;
                       break;
                   case 3:
                       wordsId = 3;
                       break;
                   case 4:
                       // Position 4 maps to wordsId 5, not 4.
                       wordsId = 5;
                       break;
               }
               break;
           case 3:
               switch (info){
                   case 0:
                       orderId = 0;
                       break;
                   case 1:
                       orderId = 1;
                       break;
                   case 2:
                       orderId = 2;
                       break;
                   case 3:
                       orderId = 3;
                       break;
                   case 4:
                       // Positions 4 and 5 map to order values 6 and 4, out of positional order.
                       orderId = 6;
                       break;
                   case 5:
                       orderId = 4;
                       break;
               }
               break;
           default:

               break;
       }
       // Runs for every call, even when sortType or info matched no case and no field changed, so
       // the list always reloads from page 1 with the loading view shown.
       page = 1;
       loadData(false);
    }

}
