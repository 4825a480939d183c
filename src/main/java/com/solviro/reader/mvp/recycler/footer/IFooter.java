/*
 * Contract for a list footer that switches between loading, no-more, hidden and failed states, and
 * offers its text, a retry hook and its view.
 */
package com.solviro.reader.mvp.recycler.footer;

import android.view.View;

public interface IFooter {



    //显示正在加载中的footer视图
    void setFooterLoadingLayout();

    //显示没有更多的footer视图
    void setFooterEndLoadingLayout();

    //隐藏footer视图
    void setFooterHideEndLoadingLayout();

    //显示请求失败的footer视图
    void setFooterLoadingFailLayout();

    public String getMessage();

    void setOnRetryClickLisetner(View.OnClickListener listener);

    View getView();

}
