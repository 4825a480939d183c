/*
 * Result callback for a network request: typed data on success, a message on failure.
 */
package com.solviro.reader.mvp.callback;

public interface INetCallBack<T> {

    void onSuccess(T t);//网络请求成功都调用
    void onFail(String msg);//网络请求失败调用
}
