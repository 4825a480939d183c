/*
 * Loads a paged list of author task items, 10 per page. loadData resets pageNo on a refresh,
 * builds the pageSize and pageNo params, and shows the loading view only for a first-page load. It
 * then passes the params to the model with a callback that writes totalPage back here and calls
 * buildData. tryToLoadMore and isHasMore share pageNo and totalPage: isHasMore advances the page,
 * and tryToLoadMore undoes that when the page would pass totalPage.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.model.AuthorTaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthorTaskPresenter extends IAuthorTaskContact.IAuthorTaskPresenter {

    private HashMap<String,String> params;

    /**
     * Starts at 1 and is reset to 1 by every refresh. isHasMore increments it, and a failed
     * load-more or an exhausted list decrements it, so it names the page of the current or last
     * request.
     */
    int pageNo = 1;
    Gson gson = new Gson();

    public AuthorTaskPresenter(){
        params = new HashMap<>();
    }

    @Override
    public IAuthorTaskContact.IAuthorTaskModel getModel() {
        return new AuthorTaskModel();
    }

    @Override
    public void loadData(final boolean loadMore) {

        if(!loadMore){
            pageNo = 1;
        }

        // Params are rebuilt only after the reset above, so a refresh always asks for page 1.
        buildParams();
        baseView.setLoadingViewVisibility(loadMore?View.GONE:View.VISIBLE);

        model.loadData(params, new AuthorTaskPresenterLoadCallback(this, loadMore));
    }

    /**
     * 组装数据,是否是加载跟多,
     *
     * @param loadMore 是否是加载更多
     * @return items
     */
    final List<AuthorTaskResult.DataBean.ItemsBean> buildData(boolean loadMore, List<AuthorTaskResult.DataBean.ItemsBean> origiList){
        // A first-page load gets one extra leading placeholder of type 1111, so 10 server items
        // become 11 entries. Load-more results hold only the server items. Each server item's own
        // view type is overwritten with 1112.
        List<AuthorTaskResult.DataBean.ItemsBean> buildDatas = new ArrayList<>();
        int size = origiList.size();

        if (!loadMore) {
            AuthorTaskResult.DataBean.ItemsBean otherTaskItemsBean = new AuthorTaskResult.DataBean.ItemsBean();
            otherTaskItemsBean.setViewType(1111);//头部占位条目
            buildDatas.add(otherTaskItemsBean);
        }
        for (int i = 0; i < size; i++) {
            origiList.get(i).setViewType(1112);//设置type

            buildDatas.add(origiList.get(i));
        }
        return buildDatas;
    }

    private void buildParams(){
        params.clear();
        //10条数据
        params.put("pageSize","10");

        params.put("pageNo",""+pageNo);
    }

    /**
     * Stays 0 until a successful response sets it, so isHasMore returns false before the first
     * load; for example, pageNo 2 is not <= 0.
     */
    int totalPage;//最大页码，当前模块支持，外部无需关心


    @Override
    public void tryToLoadMore() {
        if(isHasMore()){
            loadData(true);
        }else {
            // isHasMore already advanced pageNo, so this undoes it. For example, with totalPage 3,
            // pageNo 3 becomes 4, fails the check and returns to 3.
            pageNo--;
            if(baseView!=null){
                baseView.noHasMore();
            }
        }
    }

    @Override
    public boolean isHasMore() {
        // Not a pure query: it advances pageNo, and loadData(true) then sends that value as the
        // page to fetch.
        pageNo++;
        Log.e("flag","------------------page:"+pageNo);
        return pageNo<= totalPage;
    }
}
