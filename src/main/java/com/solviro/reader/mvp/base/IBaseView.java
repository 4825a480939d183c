/*
 * Contract a view offers so its presenter can show or hide a loading indicator.
 */
package com.solviro.reader.mvp.base;

public interface IBaseView {

    /**
     * 设置加载视图显示与隐藏
     */
    void setLoadingViewVisibility(int visibility);




}
