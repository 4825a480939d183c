package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;
import com.solviro.reader.mvp.model.CardModel;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡券中心的一页卡券，每页 20 条；页签 0 为全部，其余依次为卡券中心页签上的卡券类型
 */
public class CardValidPresenter extends ICardFragmentContact.ICardPresenter {

    /** 与卡券中心页签的顺序相同，第 0 项“全部”不带类型 */
    private static final EnumCardType[] TAB_TYPES = {null, EnumCardType.AUTHOR_LOTTERY, EnumCardType.VIP_DISCOUNT,
            EnumCardType.LOTTERY, EnumCardType.DISCOUNT, EnumCardType.REPLENISH};

    private HashMap<String, String> params = new HashMap<>();
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean haveNextPage;
    private int currentPagePosition;

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    public void loadData(final boolean loadMore) {
        if (!loadMore) {
            pageNo = 1;
        }
        params.clear();
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        if (currentPagePosition > 0 && currentPagePosition < TAB_TYPES.length) {
            params.put("type", TAB_TYPES[currentPagePosition].name());
        }
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        model.loadData(Constants.ANDROID_URL_CARD + "/list", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                List<JSONObject> items = new ArrayList<>();
                if (object != null && object.optBoolean("result")) {
                    haveNextPage = object.optBoolean("haveNextPage");
                    JSONArray array = object.optJSONArray("items");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        items.add(array.optJSONObject(i));
                    }
                }
                if (!loadMore) {
                    baseView.upDataEmptyView(items.isEmpty());
                    baseView.reSetCardExplain(currentPagePosition);
                }
                baseView.bindAdapter(items, loadMore);
            }

            @Override
            public void onFail(String result) {
                if (loadMore) {
                    pageNo--;
                }
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    if (!loadMore) {
                        baseView.upDataEmptyView(true);
                    }
                    baseView.loadMoreFail();
                }
            }
        });
    }

    /**
     * @param pos 要加载下一页的页签
     */
    @Override
    public void tryToLoadMore(int pos) {
        currentPagePosition = pos;
        if (haveNextPage) {
            pageNo++;
            loadData(true);
        } else if (baseView != null) {
            baseView.noHasMore();
        }
    }

    @Override
    public ICardFragmentContact.ICardModel getModel() {
        return new CardModel();
    }
}
