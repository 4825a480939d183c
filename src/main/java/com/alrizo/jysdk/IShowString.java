package com.alrizo.jysdk;

/**
 * 动态加载的 dex 中 ShowString 类实现的接口
 */
public interface IShowString {
    String getString();
}
