/*
 * Binds each transaction, held as a raw JSONObject, to a row showing its description, a signed
 * amount coloured by its sign, and a coin unit label.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DealCheckAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    DealCheckAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.deal_check_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        String unit = "";
        // coinType 1, 2 and 3 each pick a unit label; any other value leaves it empty.
        int coinType = JsonUtil.getInt(item, "coinType");
        if (coinType == 1) {
            unit = "岩币";
        } else if (coinType == 2) {
            unit = "赠币";
        } else if (coinType == 3) {
            unit = "黑豆";
        }

        int price = JsonUtil.getInt(item, "price");
        String priceStr = "0";
        int textColor = 0;

        // Positive amounts gain a "+" and turn orange, negative ones keep their "-" and turn
        // green, and zero stays "0" in gray; for example 5 gives "+5" and -3 gives "-3".
        if(price > 0){
            priceStr = String.format("+%d",price);
            textColor = R.color.order_text_orange;
        } else if (price < 0) {
            priceStr = String.format("%d",price);
            textColor = R.color.order_text_green;
        }else {
            textColor = R.color.order_text_gray;
        }
        helper.setText(R.id.text_deal_type, JsonUtil.getString(item, "desc"));;
        helper.setText(R.id.text_deal_count, priceStr);
        // textColor holds a colour resource id, resolved to a colour value here.
        helper.setTextColor(R.id.text_deal_count, ContextCompat.getColor(mContext,textColor));
        helper.setText(R.id.unit, unit);
    }
}
