package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;
import com.solviro.reader.mvp.model.ClassifyDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分类下的书：每页 20 本，可按完结/免费、字数与排序筛选，筛选与书库筛选页相同
 */
public class ClassifyDatailsPresenter extends IClassifyDatailsContact.IBookLibrarySortPresenter {

    public static final String CLASSIFY_BOOKS_URL = "/classify/";
    private static final String PAGE_SIZE = "20";
    /** 字数筛选：界面上的第 i 项对应的 words 参数 */
    private static final int[] WORDS = {-1, 1, 2, 3, 5};
    /** 排序：界面上的第 i 项对应的 order 参数 */
    private static final int[] ORDERS = {0, 1, 2, 3, 6, 4};

    private Gson gson = new Gson();
    private Map<String, String> params = new HashMap<>();
    private String sortId;
    private String finish = "";
    private String free = "";
    private int wordsId;
    private int orderId;
    private int page = 1;
    private boolean haveNextPage;

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    private void buildParams() {
        params.clear();
        params.put("size", PAGE_SIZE);
        params.put("page", String.valueOf(page));
        if (wordsId != 0) {
            params.put("words", String.valueOf(wordsId));
        }
        if (!TextUtils.isEmpty(free)) {
            params.put("free", free);
        }
        if (!TextUtils.isEmpty(finish)) {
            params.put("finish", finish);
        }
        if (orderId != 0) {
            params.put("order", String.valueOf(orderId));
        }
    }

    @Override
    public void loadData(final boolean loadMore) {
        if (!loadMore) {
            page = 1;
        }
        buildParams();
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        model.loadData(CLASSIFY_BOOKS_URL + sortId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                if (!loadMore) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                List<ClassifyDetailsBean.DataBean> items = null;
                if (object != null && object.optBoolean("result")) {
                    ClassifyDetailsBean bean = gson.fromJson(object.toString(), ClassifyDetailsBean.class);
                    haveNextPage = bean.isHaveNextPage();
                    items = bean.getData();
                }
                baseView.bindAdapter(items == null ? new ArrayList<ClassifyDetailsBean.DataBean>() : items, loadMore);
            }

            @Override
            public void onFail(String result) {
                if (loadMore) {
                    page--;
                }
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void tryToLoadMore() {
        if (haveNextPage) {
            page++;
            loadData(true);
        } else if (baseView != null) {
            baseView.noHasMore();
        }
    }

    @Override
    public IClassifyDatailsContact.IBookLibrarySortModel getModel() {
        return new ClassifyDetailsModel();
    }

    /**
     * 切换筛选后从第一页重新加载
     * @param info 筛选的内容（界面上的第几项）
     * @param sortType 1 完结/免费，2 字数，3 排序
     */
    public void changeSortType(int info, int sortType) {
        switch (sortType) {
            case 1:
                finish = info == 1 ? "true" : info == 2 ? "false" : "";
                free = info == 3 ? "true" : "";
                break;
            case 2:
                if (info >= 0 && info < WORDS.length) {
                    wordsId = WORDS[info];
                }
                break;
            case 3:
                if (info >= 0 && info < ORDERS.length) {
                    orderId = ORDERS[info];
                }
                break;
            default:
                break;
        }
        loadData(false);
    }
}
