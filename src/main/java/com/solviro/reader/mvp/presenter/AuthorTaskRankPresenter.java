/*
 * Pages through one author-task ranking. The rank is chosen by rankType, which setRankType stores
 * and loadData appends to the request URL path. loadData resets pageNo on a refresh, rebuilds the
 * pageSize and pageNo params and hands them, with a callback, to the model. The callback stores
 * totalPage and splits the returned list: getHeadList takes the top three entries as a header, and
 * getBuildData takes the rest as the body. As in the other paged presenters, isHasMore advances
 * pageNo and tryToLoadMore reverts it once the page passes totalPage.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.model.AuthorTaskRankModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthorTaskRankPresenter extends IAuthorTaskRankContact.IAuthorTaskRankPresenter{

    private int rankType;
    /**
     * Holds 0 until the first loadData(false) sets it to 1.
     */
    int pageNo;
    int totalPage;
    Gson gson = new Gson();
    private HashMap<String,String> params = new HashMap<>();

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void loadData(final boolean loadMore) {
        if(!loadMore){
            pageNo = 1;
        }
        buildParams();
        baseView.setLoadingViewVisibility(loadMore?View.GONE:View.VISIBLE);
        // rankType is concatenated into the path, so rankType 2 requests
        // ".../apk/author/mission/rank/2".
        model.loadData(SolviRoApi.ANDROID_REQUEST_URL + "/apk/author/mission/rank/" + rankType, params, new AuthorTaskRankPresenterLoadCallback(this, loadMore));
    }
    private void buildParams(){
        params.clear();
        //10条数据
        params.put("pageSize","10");

        params.put("pageNo",""+pageNo);
    }
    /**
     * 组装数据,是否是加载跟多,
     *
     * @param loadMore 是否是加载更多
     * @return items
     */
    final List<AuthorTaskRankResult.RankListBean> getBuildData(List<AuthorTaskRankResult.RankListBean> list,boolean loadMore){
        // On a refresh, items 0 to 2 are skipped here because getHeadList takes them. A
        // placeholder is inserted before item 3, so 10 items yield 1 placeholder plus 7 items of
        // type 1002, and 3 or fewer items yield an empty list. On load-more, every item is kept in
        // order and tagged 1002.
        List<AuthorTaskRankResult.RankListBean> listBeans = new ArrayList<>();
        int size = list.size();
        for(int i=0 ; i<size;i++){
            if(!loadMore&&i>=3){//只有第一次才会刷新头部
                // Adds the placeholder once, when the loop first reaches the fourth item.
                if(i==3){
                    AuthorTaskRankResult.RankListBean  bean = new AuthorTaskRankResult.RankListBean();
                    bean.setViewType(1001);
                    listBeans.add(bean);
                }
                list.get(i).setViewType(1002);
                listBeans.add(list.get(i));
            }
            if(loadMore){
                list.get(i).setViewType(1002);
                listBeans.add(list.get(i));
            }

        }
        return listBeans;
    }
    final List<AuthorTaskRankResult.RankListBean> getHeadList(boolean loadMore,List<AuthorTaskRankResult.RankListBean> list){
        List<AuthorTaskRankResult.RankListBean> listBeans = new ArrayList<>();
        // The header is empty on load-more or when fewer than three items came back. Otherwise it
        // holds exactly the first three items, retagged 1001, the same type getBuildData gives its
        // placeholder.
        if(loadMore||list.size()<3)return listBeans;
        for(int i = 0 ;i<3;i++){
            list.get(i).setViewType(1001);
            listBeans.add(list.get(i));
        }
        return listBeans;
    }
    @Override
    public void tryToLoadMore() {
        if(isHasMore()){
            loadData(true);
        }else {
            // Reverts the increment made by isHasMore so that pageNo stays on the last page that
            // was loaded.
            pageNo--;
            if(baseView!=null){
                baseView.noHasMore();
            }
        }
    }

    @Override
    public boolean isHasMore() {
        // Side effect: advances pageNo, which loadData(true) then sends as the next page.
        pageNo++;
        Log.e("flag","------------------page:"+pageNo);
        return pageNo<= totalPage;
    }

    @Override
    public IAuthorTaskRankContact.IAuthorTaskRankModel getModel() {
        return new AuthorTaskRankModel();
    }
}
