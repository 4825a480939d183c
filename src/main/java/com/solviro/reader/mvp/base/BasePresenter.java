package com.solviro.reader.mvp.base;

import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;

/**
 * Presenter 基类：持有界面 baseView 和由 getModel() 创建的 model。
 * 界面在 attachView 与 detachView 之间接收结果；detachView 取消 model 未完成的请求。
 */
public abstract class BasePresenter<V extends IBaseView, M extends BaseNetModel> {

    public V baseView;
    public M model;

    public BasePresenter() {
        model = getModel();
    }

    public abstract M getModel();

    public void attachView(V view) {
        baseView = view;
    }

    public void detachView() {
        baseView = null;
        if (model != null) {
            model.cancel();
        }
    }

    /**
     * 分页列表的请求地址，model 为 FragmentPageModel 时有效
     */
    public void setUrl(String url) {
        if (model instanceof FragmentPageModel) {
            ((FragmentPageModel) model).setRequestUrl(url);
        }
    }

    /**
     * 按操作加载分页列表：首次加载和刷新强制请求，加载更多只在还有下一页时请求
     */
    public void loadData(ModelObserver.Operate operate) {
        if (model instanceof FragmentPageModel) {
            ((FragmentPageModel) model).tryToLoadData(operate != ModelObserver.Operate.ADD, operate);
        }
    }
}
