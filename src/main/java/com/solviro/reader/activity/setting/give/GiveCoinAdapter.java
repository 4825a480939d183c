/*
 * Binds each gift-coin item to a row of solviro_coin_layout showing its amount, description with
 * status text, validity days, expiry time and original total. A status value of "ces-1" picks the
 * usable background and normal text colors. Any other value picks the expired background and a
 * single grey for every text. isOnlyClient only decides the visibility of the tv_client label.
 */
package com.solviro.reader.activity.setting.give;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.AppUtil;

import java.util.List;

public class GiveCoinAdapter extends BaseQuickAdapter<GiveCoinBean.ResultBean.RfBean.ItemsBean, BaseViewHolder> {
    GiveCoinAdapter(@Nullable List<GiveCoinBean.ResultBean.RfBean.ItemsBean> data) {
        super(R.layout.solviro_coin_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveCoinBean.ResultBean.RfBean.ItemsBean item) {
        // Appending "" makes the amount a CharSequence; passing a bare int would pick the setText
        // overload that takes a string resource id.
        helper.setText(R.id.tv_count, item.getAmount() + "");
        helper.setText(R.id.tv_des, item.getDescription() + " | " + item.getStatusDesc());
        helper.setText(R.id.term_of_validity, "书券有效期：" + item.getEffectDays() + "天");
        helper.setText(R.id.tv_date, "到期时间"+ item.getExpiresTime());
        helper.setText(R.id.tv_original_coin, "总额: " + item.getOriginalCoin() + "赠币");
        int resId;
        // The four branches cross the status with isOnlyClient. isOnlyClient is passed straight to
        // setGone for tv_client, while the status alone chooses the background.
        if ("ces-1".equals(item.getStatusValue()) && item.isOnlyClient()) { //可以使用
            helper.setGone(R.id.tv_client, true);
            resId = R.drawable.zeng_coin_overdue_not;
        } else if ("ces-1".equals(item.getStatusValue()) && !item.isOnlyClient()) { //可以使用
            helper.setGone(R.id.tv_client, false);
            resId = R.drawable.zeng_coin_overdue_not;
        } else if (!"ces-1".equals(item.getStatusValue()) && item.isOnlyClient()) { //不可以使用过期
            helper.setGone(R.id.tv_client, true);
            resId = R.drawable.zeng_coin_overdue;
        } else if (!"ces-1".equals(item.getStatusValue()) && !item.isOnlyClient()) { //不可以使用过期
            helper.setGone(R.id.tv_client, false);
            resId = R.drawable.zeng_coin_overdue;
        } else {
            resId = R.drawable.zeng_coin_overdue_not;
        }
        helper.getView(R.id.rl_root).setBackgroundResource(resId);

        // Each text color repeats the "ces-1" test. A usable item gets welfare_view_v for the
        // count, grey_dark6 for the date and dark3 for the rest, and any other status uses
        // coin_guoqi_color for all.
        helper.setTextColor(R.id.tv_count, AppUtil.getColor(item.getStatusValue().equals("ces-1") ? R.color.welfare_view_v : R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_des, AppUtil.getColor(item.getStatusValue().equals("ces-1") ? R.color.dark3 : R.color.coin_guoqi_color));
        helper.setTextColor(R.id.term_of_validity, AppUtil.getColor(item.getStatusValue().equals("ces-1") ? R.color.dark3 : R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_date, AppUtil.getColor(item.getStatusValue().equals("ces-1") ? R.color.grey_dark6 : R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_danwei, AppUtil.getColor(item.getStatusValue().equals("ces-1") ? R.color.dark3 : R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_original_coin, AppUtil.getColor(item.getStatusValue().equals("ces-1") ?R.color.dark3:R.color.coin_guoqi_color));
    }
}
