/*
 * Binds each JSONObject item to a row of layout_view_adapter20. The row shows the item's "name" as
 * text and loads its "imgUrl" into the subject image through Universal Image Loader.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HistorySubjectAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

  public HistorySubjectAdapter(List<JSONObject> data) {
    super(R.layout.layout_view_adapter20, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, JSONObject item) {
    ImageView iv_subject = helper.getView(R.id.iv_subject_image);
    String itemName = JsonUtil.getString(item, "name");
    helper.setText(R.id.tv_subject_name, itemName);
    String imgUrl = JsonUtil.getString(item, "imgUrl");
    // The image loads asynchronously into the recycled ImageView, using the cover-corner display
    // options that ImageLoaderOptUtils builds for the value 10.
    ImageLoader.getInstance()
        .displayImage(imgUrl, iv_subject,
            ImageLoaderOptUtils.getCoverCornerOpt(10));
  }


}
