package com.solviro.reader.net;

import io.reactivex.Observer;

/**
 * 针对网络请求写的观察者。
 */
public abstract class BaseObserver<T> implements Observer<T> {
}
