/*
 * Shows one rotating notice row inside a vlayout DelegateAdapter, laid out by a
 * LinearLayoutHelper, whose text lines come from the JSON array in the held BaseShelf. setData
 * swaps in a new BaseShelf and calls notifyDataSetChanged, which rebinds the row. On bind, the row
 * is either hidden when there is nothing to show, or the VerticalTextView gets one line per array
 * entry, its style and animation time are set, auto scrolling starts, and the icon image is
 * loaded.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.view.VerticalTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播通知
 */
public class ViewAdapter9 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shelf data for the row. It may be null, and then the row is hidden on bind instead of being
     * filled.
     */
    private BaseShelf itemData;

    String[] noticeTexts = {"1分钟前 xxx抽中了吹风机", "1分钟前 xxx抽中了iphoneXS", "1分钟前 xxx抽中了IPAD", "1分钟前 xxx抽中了500万"};

    public ViewAdapter9(Context context, BaseShelf bean) {
        this.context = context;
        this.itemData = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one. Empty data hides the row's content rather than removing the
        // item, so the count never changes.
        return 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_9, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // A null shelf, a null list or an empty array all take the hide branch and return
            // early. The loop below therefore never sees a null array. Here itemView is the
            // holder's own LinearLayout field, not the ViewHolder root.
            if (itemData != null && itemData.list != null && itemData.list.length() != 0) {
                myViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.itemView.setVisibility(View.GONE);
                return;
            }

            String iconUrl = itemData.iconUrl;
            JSONArray jsonArray = itemData.list;

            List list = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                // Each line is showTime, two spaces, userName, then 抽中 and giftName. For example,
                // showTime "1分钟前", userName "A" and giftName "B" give "1分钟前  A抽中B".
                String text=JsonUtil.getString(jsonObject,"showTime")+"  "+ JsonUtil.getString(jsonObject,"userName")+"抽中"+JsonUtil.getString(jsonObject,"giftName");
                list.add(text);
            }

            // The text list is handed over before style, animation time and auto scroll are set.
            myViewHolder.noticeTextView.setTextList(list);
            //设置文字大小
            myViewHolder.noticeTextView.setText(15.0f, 0, Color.parseColor("#333333"));
            //设置切换动画时间
            myViewHolder.noticeTextView.setAnimTime(600);
            //开始自动翻页
            myViewHolder.noticeTextView.startAutoScroll();
            ImageLoader.getInstance().displayImage(iconUrl, myViewHolder.noticeIcon, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    public void setData(BaseShelf bean) {
        this.itemData = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 9.
        return 9;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        VerticalTextView noticeTextView;
        ImageView noticeIcon;
        /**
         * This field shadows RecyclerView.ViewHolder.itemView. Through a MyViewHolder reference,
         * itemView means the inner LinearLayout with id item_view.
         */
        LinearLayout itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            noticeTextView = (VerticalTextView) itemView.findViewById(R.id.notice_text_view);
            noticeIcon = (ImageView) itemView.findViewById(R.id.iv_notice);
            this.itemView = (LinearLayout)itemView.findViewById(R.id.item_view);
        }
    }
}
