/*
 * Renders each tab item, a JSONObject, into item_welfare_head_tab: convert casts the item, and
 * bindTab puts its "name" into the title and loads its "imgUrl" into the background image.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

class TabAdapter extends BaseQuickAdapter {
    public TabAdapter(@Nullable List data) {
        super(R.layout.item_welfare_head_tab, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindTab(helper, (JSONObject) item);
    }

     protected void bindTab(BaseViewHolder helper, JSONObject jsonObject) {
        String name = JsonUtil.getString(jsonObject, "name");
        String url = JsonUtil.getString(jsonObject, "imgUrl");
         helper.setText(R.id.tv_tab_name, name);
        ImageView ivBg = helper.getView(R.id.iv_tab_bg);
        // No display options are passed, so the loader's configured defaults apply rather than the
        // book-cover options used for recommended covers.
        ImageLoader.getInstance().displayImage(url,ivBg);
     }
}
