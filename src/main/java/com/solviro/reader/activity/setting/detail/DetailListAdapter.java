/*
 * Binds each JSON record of a detail list to a row showing its creation time, its HTML content as
 * plain text, a signed and coloured price, a unit label and a remark.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DetailListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Default unit label; setUnit changes the label for rows bound after the call.
     */
    private String unit = "岩币";
    DetailListAdapter(int layoutResId, @Nullable List<JSONObject> data) {
        super(layoutResId, data);
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.text_create_time, String.format("%s", JsonUtil.getString(item, "createTime")));

        String content = JsonUtil.getString(item, "content");

        if (content != null) {
            helper.setText(R.id.text_content, String.format("%s", Html.fromHtml(content)));
        }

        String priceStr = "";
        int price = JsonUtil.getInt(item, "price");
        int priceColor;
        // A positive price gets an explicit plus sign and orange, a negative one keeps its own
        // minus sign and turns green, and zero shows no text in grey; for example 5 reads "+5" and
        // -5 reads "-5".
        if (price > 0) {
            priceStr = String.format("+%d", price);
            priceColor = R.color.order_text_orange;
        } else if (price < 0) {
            priceStr = String.format("%d", price);
            priceColor = R.color.order_text_green;
        } else {
            priceColor = R.color.order_text_gray;
        }
        helper.setTextColor(R.id.text_price, ContextCompat.getColor(mContext, priceColor));
        helper.setText(R.id.text_price, priceStr);

        helper.setText(R.id.unit, unit);


        String remark = JsonUtil.getString(item, "remark");
        // A missing remark or the literal text "null" is shown as a fixed placeholder.
        helper.setText(R.id.text_remark, String.format("备注: %s", remark == null || remark.equals("null") ? "无" : remark));
    }
}
