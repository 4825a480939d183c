/*
 * Binds each recharge order record to a balance_order_item_view row, showing its id, creation
 * time, channel, amount, result label and credited coins. convert maps the order type to a result
 * label and two colours. Type 0 is a cancelled order in grey, and type 4 is a failed payment with
 * red result text and grey coins. Types 1, 2 and 3, and any other value, show success with green
 * text and orange coins.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.DatasBean,BaseViewHolder> {

    /**
     * The layout id is handed to BaseQuickAdapter, which inflates each row itself.
     */
    OrderListAdapter(@Nullable List<OrderListBean.DatasBean> data) {
        super(R.layout.balance_order_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.DatasBean item) {
        String result;
        // Both colours default to grey, so the cancel and failure cases only override what
        // differs.
        int textColor = R.color.order_text_gray;
        int yanbiColor = R.color.order_text_gray;

        switch (item.getType()){
            case 0:
                result = "订单取消";
                break;
            case 1:
                result = "充值成功";
                textColor = R.color.order_text_green;
                yanbiColor = R.color.orange_main;
                break;
            case 2:
                result = "充值成功";
                textColor = R.color.order_text_green;
                yanbiColor = R.color.orange_main;
                break;
            case 3:
                result = "充值成功";
                textColor = R.color.order_text_green;
                yanbiColor = R.color.orange_main;
                break;
            case 4:
                result = "支付失败";
                textColor = R.color.order_text_red;
                break;
            default:
                result = "充值成功";
                textColor = R.color.order_text_green;
                yanbiColor = R.color.orange_main;
                break;
        }

        // The amount gets a plus sign and two decimals, so 6.5 shows as "+6.50"; the coins use %d,
        // so getRealBi must return an integer type, and 100 shows as "+100 岩币". Colour resource
        // ids are resolved to colour values through ContextCompat.getColor.
        helper
                .setText(R.id.text_order_num,"订单号："+ item.getId())
                .setText(R.id.text_create_time,item.getCreateTime())
                .setText(R.id.text_operator_name,String.format("渠道：%s",item.getOperatorName()))
                .setText(R.id.text_money,String.format("+%.2f",item.getMoney()))
                .setText(R.id.text_result,String.format("%s",result))
                .setTextColor(R.id.text_result,ContextCompat.getColor(mContext,textColor))
                .setText(R.id.text_real_yanbi,String.format("+%d 岩币",item.getRealBi()))
                .setTextColor(R.id.text_real_yanbi,ContextCompat.getColor(mContext,yanbiColor));

    }
}
