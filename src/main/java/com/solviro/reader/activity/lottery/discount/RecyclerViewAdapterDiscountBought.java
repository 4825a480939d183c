/*
 * Adapter for a RecyclerView where each item is a JSON group: its "name" becomes a title and its
 * "bookList" fills a GridView of books through GridViewAdapterDiscountBought. getItemViewType and
 * getItemCount lay out an optional header at position 0, the items, then an optional footer.
 * onBindViewHolder uses the same layout to map a position back to an item index. The footer shows
 * text chosen through setFooterState. A tap on a book in any group's grid goes to the registered
 * OnBookClickListener with the book's id, its name and its JSON object.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀已购adapter
 */
public class RecyclerViewAdapterDiscountBought extends RecyclerView.Adapter {
    /**
     * header和item
     */
    public static final int TYPE_HEADER = 0;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; header and
     * footer rows are only produced while their flags are set.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    private Context context;


    /**
     * The constructor sets both flags to false. getItemCount, getItemViewType and onBindViewHolder
     * all read them, so they must agree on where the header and footer rows sit.
     */
    private boolean showHeader;
    private boolean showFooter;

    //正在加载
    public static final int STATE_LOADING = 5;
    //已全部加载完毕
    public static final int STATE_LOADED = 6;
    //加载失败
    public static final int STATE_ERROR = 7;

    private static final String STATE_LOADING_STRING = "加载中...";
    private static final String STATE_LOADED_STRING = "没有更多啦";
    private static final String STATE_ERROR_STRING = "点击重试";

    /**
     * Read only when a footer row is bound, so a new state shows after the rebind that
     * setFooterState triggers.
     */
    private String footerText = STATE_LOADING_STRING;

    /**
     * Holds the list reference passed to the constructor, so the caller's changes to that list
     * appear once a notify call rebinds.
     */
    List<JSONObject> items;

    OnBookClickListener onBookClickListener;

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    /**
     * An unrecognised state leaves footerText as it was but still refreshes. The whole list is
     * redrawn because the footer's position is not tracked.
     */
    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                //正在加载
                footerText = STATE_LOADING_STRING;

                break;
            case STATE_LOADED:
                //已经全部加载完毕
                footerText = STATE_LOADED_STRING;
                break;
            case STATE_ERROR:
                //加载失败
                footerText = STATE_ERROR_STRING;
                break;

        }
        notifyDataSetChanged();
    }

    public RecyclerViewAdapterDiscountBought(Context context, List<JSONObject> items) {
        this.items = items;
        this.context = context;
        showHeader = false;
        showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                //header
                View headerView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_header, parent, false);
                return new MyViewHolderHeader(headerView);
            case TYPE_NORMAL:
                //正常的item
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_discount_bought, parent, false);
                return new MyViewHolder(view);
            case TYPE_FOOTER:
                //footer
                View footerView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_footer, parent, false);
                return new MyViewHolderFooter(footerView);
            // Any unknown view type falls back to the normal group row.
            default:
                View defaultView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_bought, parent, false);
                return new MyViewHolder(defaultView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            JSONObject jsonObject;
            // With a header at position 0, item i sits at position i + 1; for example, position 3
            // binds items.get(2).
            if (showHeader) {
                jsonObject = items.get(position - 1);
            } else {
                jsonObject = items.get(position);
            }
            fillData((MyViewHolder) holder, jsonObject);
        }

        if (holder instanceof MyViewHolderHeader) {

        }

        if (holder instanceof MyViewHolderFooter) {
            MyViewHolderFooter viewHolderFooter = (MyViewHolderFooter) holder;
            fillFooterData(viewHolderFooter);
        }

    }

    @Override
    public int getItemCount() {
        // Example: header and footer shown with 5 items gives 1 + 1 + 5 = 7 rows; a null list
        // counts as 0 items.
        int count = (showHeader ? 1 : 0);
        count = count + (showFooter ? 1 : 0);
        return count + (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is the row after the last item: position items.size(), plus one when a header
        // is shown. For example, 5 items with a header put the footer at 6. A null list counts as
        // empty, so the footer is at 1 or at 0.
        if (showFooter) {
            if (showHeader) {
                if (items != null) {
                    if (position == items.size() + 1) {
                        return TYPE_FOOTER;
                    }
                } else {
                    if (position == 1) {
                        return TYPE_FOOTER;
                    }
                }

            } else {
                if (items != null) {
                    if (position == items.size()) {
                        return TYPE_FOOTER;
                    }
                } else {
                    if (position == 0) {
                        return TYPE_FOOTER;
                    }
                }
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * footer数据填充
     */
    private void fillFooterData(MyViewHolderFooter footer) {
        footer.footerTextView.setText(footerText);
    }

    private void fillData(MyViewHolder holder, JSONObject jsonObject) {
        String timeName = JsonUtil.getString(jsonObject, "name");
        // Only compared against 0 below; a negative value marks the group's books as out of date,
        // and only under the RUO_CHU site type.
        long endTime = JsonUtil.getLong(jsonObject, "endTime");
        holder.titleTextView.setText(timeName);

        JSONArray bookListJsonArray = JsonUtil.getJSONArray(jsonObject, "bookList");
        List<JSONObject> bookList = new ArrayList<>();
        // A missing "bookList" leaves the list empty, so the row shows an empty grid.
        if (bookListJsonArray != null) {
            for (int i = 0; i < bookListJsonArray.length(); i++) {
                JSONObject book = JsonUtil.getJSONObject(bookListJsonArray, i);
                bookList.add(book);
            }
        }

        boolean outOfDate = (EnumSiteType.RUO_CHU == Constants.SITE_TYPE && endTime < 0);
        // A new grid adapter and click listener are made on every bind, so a recycled row never
        // keeps the previous group's books.
        final GridViewAdapterDiscountBought bookAdapter = new GridViewAdapterDiscountBought(context, bookList, outOfDate);
        holder.gridView.setAdapter(bookAdapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject book = (JSONObject) bookAdapter.getItem(position);
                // The listener field is read when the click happens, so a listener set after
                // binding still receives clicks; with none set, the click is ignored.
                if (onBookClickListener != null) {
                    int bookId = JsonUtil.getInt(book, "id");
                    String bookName = JsonUtil.getString(book, "name");
                    onBookClickListener.onBookClick(bookId, bookName, book);
                }
            }
        });
    }

    /**
     * footer的ViewHolder
     */
    static class MyViewHolderFooter extends RecyclerView.ViewHolder {
        /**
         * Looked up by R.id.text_view in the footer layout and given footerText on each bind.
         */
        TextView footerTextView;

        public MyViewHolderFooter(View itemView) {
            super(itemView);
            footerTextView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * header的ViewHolder
     */
    static class MyViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView headerImageView;
        TextView headerDetailTextView;

        public MyViewHolderHeader(View itemView) {
            super(itemView);
            headerImageView = (ImageView) itemView.findViewById(R.id.imageView_discount_header);
            headerDetailTextView = (TextView) itemView.findViewById(R.id.textView_discount_header_detail);
        }
    }

    /**
     * 正常的ViewHolder
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        GridView gridView;

        public MyViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.textView_discount_title);
            gridView = (GridView) view.findViewById(R.id.gridView_discount);
        }
    }

    /**
     * 关于Gridview的点击事件监听器
     */
    public interface OnBookClickListener {
        /**
         * bookId comes from the book's "id" field and bookName from its "name" field; book is the
         * full JSON object from the group's "bookList".
         */
        public void onBookClick(int bookId, String bookName, JSONObject book);
    }
}
