/*
 * Network callback that delivers a list on success and no details on failure.
 */
package com.solviro.reader.mvp.callback;

import java.util.List;

public interface INetListCallback<M> {
    void onSuccess(List<M> list);//网络请求成功调用
    void onFail();//网络请求失败调用
}
