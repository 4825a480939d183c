/*
 * Binds each card record, given as a JSONObject, into one row of a list of cards. The card type
 * picks the title, subtitle, source line, the enabled and disabled artwork and the action of the
 * use button. The card status then picks which of those two images is shown and whether a used or
 * expired stamp or the use button is visible. Every use button reports through one static
 * CardUseClickListener that all adapter instances share, and each click passes the
 * currentPagePosition value held at the moment of the click.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CardValidAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Public and read inside the click handlers only when a click happens, so changing it changes
     * the page position sent by rows that are already bound.
     */
    public int currentPagePosition;
    /**
     * Static, so the listener set most recently serves every CardValidAdapter instance, and it
     * stays set until it is replaced.
     */
    static CardUseClickListener cardUseListener;

    public CardValidAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.layout_card_content_view_item, data);


    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // The nested "fromObject" object holds the lottery id and a "book" object; only the
        // AUTHOR_LOTTERY branch uses either of them.
        JSONObject jsonObject = JsonUtil.getJSONObject(item, "fromObject");
        JSONObject fromObject = JsonUtil.getJSONObject(jsonObject, "book");
        final int lotteryId = JsonUtil.getInt(jsonObject, "lotteryId");
        final int cardId = JsonUtil.getInt(item, "id");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "finishTime" is read as epoch milliseconds and shown as a date only, for example
        // 2024-05-03, so the time of day is dropped.
        String valDate = simpleDateFormat.format(new Date(JsonUtil.getLong(item, "finishTime")));
        helper.setText(R.id.card_item_time, "有效期至：" + valDate);
        Date finishDate = new Date(JsonUtil.getLong(item, "finishTime"));
        Date now = new Date();
        int responseCode = DateUtils.differentDays(now, finishDate);
        boolean showImminentExpiry = false;
        // The badge is shown only when the day difference is 1 to 3. A value of 0 or a negative
        // value leaves it hidden, and so does a value of 4 or more.
        if (responseCode > 0 && responseCode <= 3) {
            showImminentExpiry = true;
            Log.e("flag", "---------------过期时间：" + valDate + "----当前时间：" + simpleDateFormat.format(new Date()) + "---相差天数：" + DateUtils.differentDays(new Date(), finishDate));
        }
        final int imgDrawable;
        final int imgDrawableDisenable;
        // Each branch compares the "enumCardType" string with an enum constant name and sets both
        // drawables, so the final locals are always assigned.
        if (EnumCardType.REPLENISH.name().equals(JsonUtil.getString(item, "enumCardType"))) {
            imgDrawable = R.drawable.supplement_card_enable;
            imgDrawableDisenable = R.drawable.supplement_card_disenable;
            helper.setText(R.id.card_item_title, "补签卡");
            helper.setText(R.id.card_item_content, "全网通用");
            helper.setText(R.id.tv_source, "来源：充值赠送");
            // Replenish, lottery and discount cards call clickCardOther with the codes 1, 2 and 3.
            // The VIP and scratch cards use their own callbacks, which carry ids.
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardOther(1, currentPagePosition);
                    }
                }
            });
        } else if (EnumCardType.LOTTERY.name().equals(JsonUtil.getString(item, "enumCardType"))) {
            imgDrawable = R.drawable.raffle_tickets_enable;
            imgDrawableDisenable = R.drawable.raffle_tickets_disenable;
            helper.setText(R.id.card_item_title, "抽奖券");
            helper.setText(R.id.card_item_content, "全网通用");
            helper.setText(R.id.tv_source, "来源：1.签到 2.积分兑换");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardOther(2, currentPagePosition);
                    }
                }
            });
        } else if (EnumCardType.DISCOUNT.name().equals(JsonUtil.getString(item, "enumCardType"))) {
            // "description" holds a JSON string that is parsed here to get the threshold and the
            // discount amount, and only the amount goes into the title.
            JSONObject json = JsonUtil.getJSONObject(JsonUtil.getString(item, "description"));
            int minmum = JsonUtil.getInt(json, "minmum");
            int price = JsonUtil.getInt(json, "price");
            String title = "满" + minmum + "元使用";
            helper.setText(R.id.card_item_title, price + "元组合满减券");
            helper.setText(R.id.tv_source, "来源：黑豆兑换商城");
            helper.setText(R.id.card_item_content, "组合套餐专属优惠");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardOther(3, currentPagePosition);
                    }
                }
            });
            imgDrawable = R.drawable.combination_card_enable;
            imgDrawableDisenable = R.drawable.combination_card_disenable;
        } else if (EnumCardType.VIP_DISCOUNT.name().equals(JsonUtil.getString(item, "enumCardType"))) {
            imgDrawable = R.drawable.monthly_card_enable;
            imgDrawableDisenable = R.drawable.monthly_card_disenable;
            // Declared final so the click handler can pass the number of days to clickUseVipCard.
            final int days = JsonUtil.getInt(item, "days");
            helper.setText(R.id.card_item_title, days + "天包月体验券");
            helper.setText(R.id.card_item_content, "包月专区专属优惠");
            helper.setText(R.id.tv_source, "来源：黑豆兑换商城");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickUseVipCard(cardId, currentPagePosition, days);
                    }

                }
            });
        } else if (EnumCardType.AUTHOR_LOTTERY.name().equals(JsonUtil.getString(item, "enumCardType"))) {
            helper.setText(R.id.card_item_title, "刮刮卡");
            String title = JsonUtil.getString(fromObject, "name");
            helper.setText(R.id.card_item_content, "全网通用");
            helper.setText(R.id.tv_source, "来源：《" + title + "》作者任务");
            helper.getView(R.id.card_item_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUseListener != null) {
                        cardUseListener.clickCardUse(lotteryId, cardId, currentPagePosition);
                    }
                }
            });
            imgDrawable = R.drawable.scratch_card_enable;
            imgDrawableDisenable = R.drawable.scratch_card_disenable;
        } else {
            // For an unknown type, both drawables are 0 and this method sets no texts and no
            // use-button handler.
            imgDrawable = 0;
            imgDrawableDisenable = 0;
        }


        // This line runs before the status check, so the USED branch can still hide the badge with
        // GONE after it.
        helper.setVisible(R.id.imminent_expiry, showImminentExpiry);
        // A status other than these three leaves the card image, stamp and button exactly as the
        // view held them.
        if ("VALID".equals(JsonUtil.getString(item, "enumCardStatus"))) {

            helper.setBackgroundRes(R.id.card_img, imgDrawable);
            helper.getView(R.id.img_cardType).setVisibility(View.INVISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.VISIBLE);


        } else if ("USED".equals(JsonUtil.getString(item, "enumCardStatus"))) {
            helper.setBackgroundRes(R.id.card_img, imgDrawableDisenable);
            helper.setBackgroundRes(R.id.img_cardType, R.drawable.used);
            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
            helper.getView(R.id.imminent_expiry).setVisibility(View.GONE);


        } else if ("VOID".equals(JsonUtil.getString(item, "enumCardStatus"))) {

            helper.getView(R.id.card_img).setBackgroundResource(imgDrawableDisenable);
            helper.getView(R.id.img_cardType).setBackgroundResource(R.drawable.overdue);

            helper.getView(R.id.img_cardType).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_item_use).setVisibility(View.INVISIBLE);
        }


    }


    /**
     * This static setter replaces the shared listener for every instance.
     */
    public static void setOnCardUseClickListener(CardUseClickListener listener) {
        cardUseListener = listener;
    }

    /**
     * The three callbacks split cards by what the caller needs: scratch cards send their lottery
     * and card ids, VIP cards send the card id and the number of days, and the other types send
     * only a type code.
     */
    public interface CardUseClickListener {
        void clickCardUse(int lotteryId, int cardId, int pageOption);

        void clickUseVipCard(int cardId, int pageOption, int day);

        void clickCardOther(int state, int currentPagePosition);
    }


}
