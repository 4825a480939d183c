package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontact.IClassifyContact;
import com.solviro.reader.mvp.model.BookClassifyHomeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类页：一次取回全部分类，没有分页
 */
public class ClassifyPresenter extends IClassifyContact.IBookLibraryPresenter {

    public static final String CLASSIFY_URL = "/classify/list";

    private Gson gson = new Gson();

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(CLASSIFY_URL, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                List<BookClassifyBean.ResultBean> list = null;
                if (object != null) {
                    list = gson.fromJson(object.toString(), BookClassifyBean.class).getResult();
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                baseView.upDataEmptyView(list.isEmpty());
                baseView.bindAdapter(list);
            }

            @Override
            public void onFail(String result) {
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setErrorView();
                }
            }
        });
    }

    @Override
    public IClassifyContact.IBookLibraryModel getModel() {
        return new BookClassifyHomeModel();
    }
}
