/*
 * Feeds a RecyclerView of discount bundles built from a list of JSON objects, with a header row at
 * position 0 and a footer status row after the last bundle when enabled. getItemCount and
 * getItemViewType map adapter positions to rows, shifting by one when the header is on.
 * onCreateViewHolder then picks a layout per type and onBindViewHolder fills it. Bundles with at
 * most one book get a single-cover layout, others a grid of books. Clicks on books, buy buttons,
 * the header detail text and the coupon image are forwarded to listener interfaces set by the
 * caller, each skipped while its listener is null.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewAdapterDiscount extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so they
     * must stay distinct from each other.
     */
    public static final int TYPE_HEADER = 0;//头布局
    public static final int TYPE_NORMAL = 1;//正常布局
    public static final int TYPE_FOOTER = 2;//底部提示条布局
    public static final int TYPE_SINGLE = 3;//单本书布局

    /**
     * Footer state codes accepted by setFooterState; each one selects one of the private footer
     * strings below it.
     */
    public static final int STATE_LOADING = 5;//状态：加载中
    private static final String STATE_LOADING_STRING = "加载中...";

    public static final int STATE_LOADED = 6;//状态：加载成功
    private static final String STATE_LOADED_STRING = "没有更多啦";

    public static final int STATE_ERROR = 7;//状态：加载失败
    private static final String STATE_ERROR_STRING = "点击重试";

    /**
     * Text shown in the footer row. It starts in the loading state and is changed only through
     * setFooterState.
     */
    private String footerText = STATE_LOADING_STRING;

    Activity activity;
    List<JSONObject> items;
    OnBookClickListener onBookClickListener;
    OnBuyClickListener onBuyClickListener;
    OnClickDetailListener onClickDetailListener;
    OnClickCouponListener onClickCouponListener;

    /**
     * The constructor sets both flags to true, and every position calculation in getItemCount,
     * getItemViewType and onBindViewHolder depends on them.
     */
    private boolean showHeader;
    private boolean showFooter;
    /**
     * Chooses which header holder is built: the caller-supplied web header view, or the inflated
     * image header layout.
     */
    private boolean showWebHeader = false;

    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter before positions are read again.
     */
    public RecyclerViewAdapterDiscount(Activity activity, List<JSONObject> items, boolean showWebHeader) {
        this.items = items;
        this.activity = activity;
        this.showHeader = true;
        this.showFooter = true;
        this.showWebHeader = showWebHeader;
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }

    public void setOnClickDetailListener(OnClickDetailListener onClickDetailListener) {
        this.onClickDetailListener = onClickDetailListener;
    }

    public void setOnClickCouponListener(OnClickCouponListener onClickCouponListener) {
        this.onClickCouponListener = onClickCouponListener;
    }

    /**
     * Must be set before the header row is created when showWebHeader is true, because
     * onCreateViewHolder wraps this exact view instead of inflating one. The same instance serves
     * as the header each time one is created.
     */
    private View headerViewWeb;

    public void setHeaderViewWeb(View headerViewWeb) {
        this.headerViewWeb = headerViewWeb;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The header type has two variants decided by showWebHeader. Any type not listed,
        // including TYPE_NORMAL, falls to the grid layout.
        switch (viewType) {
            case TYPE_HEADER:
                if(showWebHeader) {
                    return new MyViewHolderHeaderWeb(headerViewWeb);
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_header, parent, false);
                    return new MyViewHolderHeader(view);
                }
            case TYPE_FOOTER:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_footer, parent, false);
                return new MyViewHolderFooter(view);
            case TYPE_SINGLE:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_single, parent, false);
                return new MyViewHolderSingle(view);
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false);
                return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Bundle rows subtract one from the position when the header is on, because adapter
        // position 0 belongs to the header; e.g. position 1 reads items.get(0).
        if (holder instanceof MyViewHolder) {
            JSONObject object = null;
            if (showHeader) {
                object = items.get(position - 1);
            } else {
                object = items.get(position);
            }
            fillData((MyViewHolder) holder, object);
        }
        if (holder instanceof MyViewHolderSingle) {
            JSONObject object = null;
            if (showHeader) {
                object = items.get(position - 1);
            } else {
                object = items.get(position);
            }
            fillDataSingle((MyViewHolderSingle) holder, object);
        }

        // Header click listeners are reattached on every bind. They read the listener fields at
        // click time, so listeners set after binding still receive clicks.
        if (holder instanceof MyViewHolderHeader) {
            MyViewHolderHeader viewHolderHeader = (MyViewHolderHeader) holder;
            viewHolderHeader.textDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDetailListener != null) {
                        onClickDetailListener.onDetailClick();
                    }
                }
            });
            viewHolderHeader.imageCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCouponListener != null) {
                        onClickCouponListener.onCouponClick();
                    }
                }
            });
        }

        if (holder instanceof MyViewHolderHeaderWeb) {
            MyViewHolderHeaderWeb viewHolderHeaderWeb = (MyViewHolderHeaderWeb) holder;
            viewHolderHeaderWeb.imageCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCouponListener != null) {
                        onClickCouponListener.onCouponClick();
                    }
                }
            });
        }

        // The footer shows whatever footerText holds at bind time, which setFooterState refreshes
        // by calling notifyDataSetChanged.
        if (holder instanceof MyViewHolderFooter) {
            fillFooterData((MyViewHolderFooter) holder);
        }
    }


    /**
     * Counts one slot each for header and footer plus every item. With both on and 3 items the
     * total is 5; with a null list it is 2.
     */
    @Override
    public int getItemCount() {
        int headFoot = 0;
        if (showHeader) {
            headFoot += 1;
        }
        if (showFooter) {
            headFoot += 1;
        }
        if (items != null) {
            return headFoot + items.size();
        }
        return headFoot;
    }

    /**
     * Resolves a position in order: header at 0, then footer one past the last item, then bundle
     * rows. With header, footer and 3 items, position 0 is the header, 4 is the footer, and 1 to 3
     * map to items 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {
        if ((showHeader) && (position == 0)) {
            return TYPE_HEADER;
        }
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

        // A bundle whose bookList has zero or one entries uses the single layout. A missing
        // bookList (null array) falls through to the grid layout.
        if (items != null) {
            int _position = position;
            if (showHeader && (position > 0)) {
                _position = position - 1;
            }
            JSONObject object = items.get(_position);
            if (object != null) {
                JSONArray array = JsonUtil.getJSONArray(object, "bookList");
                if (array != null && array.length() <= 1) {
                    return TYPE_SINGLE;
                }
            }
        }

        return TYPE_NORMAL;
    }

    private void fillFooterData(MyViewHolderFooter holder) {
        holder.textView.setText(footerText);
    }

    /**
     * Binds a multi-book bundle. The sale price, dates and price id come from the nested balePrice
     * object, while name, original price, description and bundle id come from the top level.
     */
    private void fillData(MyViewHolder holder, JSONObject object) {
        boolean bought = JsonUtil.getBoolean(object, "bought");
        JSONObject balePrice = JsonUtil.getJSONObject(object, "balePrice");
        String name = JsonUtil.getString(object, "name");
        String price = JsonUtil.getString(balePrice, "price");
        String originalPrice = JsonUtil.getString(object, "originalPrice");
        String description = JsonUtil.getString(object, "description");
        String effectiveDate = JsonUtil.getString(balePrice, "effectiveDate");
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");

        // beginTime and endTime are taken as epoch milliseconds by the Date constructor and shown
        // as month-day strings in the activity period text.
        String beginTimeString = DateUtils.getDateMM_dd(new Date(beginTime));
        String endTimeString = DateUtils.getDateMM_dd(new Date(endTime));

        holder.textTitle.setText(name);
        holder.textTime.setText(String.format("活动时间：%s至%s", beginTimeString, endTimeString));
        holder.textPriceNew.setText(price);
        holder.textPriceOld.setText(String.format("原价 ¥ %s", originalPrice));
        // setFlags replaces all paint flags with the strike-through flag alone, so anti-aliasing
        // is added back on the next line.
        holder.textPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置textview从中间穿过的横线
        holder.textPriceOld.getPaint().setAntiAlias(true);//设置抗锯齿
        holder.textIntroduce.setText(description);
        // Bought bundles get a purchased label and a disabled button. Both the text and the
        // enabled state are set on every bind because holders are recycled across rows.
        if (bought) {
            holder.buttonBuy.setText("已购买");
        } else {
            holder.buttonBuy.setText("立即抢购");
        }

        JSONArray bookArray = JsonUtil.getJSONArray(object, "bookList");
        List<JSONObject> bookList = new ArrayList<>();
        if (bookArray != null) {
            for (int i = 0; i < bookArray.length(); i++) {
                JSONObject obj = JsonUtil.getJSONObject(bookArray, i);
                bookList.add(obj);
            }
        }
        // A fresh GridViewAdapterDiscount is made per bind. The item click reads the book from
        // this same adapter, so the reported id matches the grid the user tapped.
        final GridViewAdapterDiscount gridViewAdapter = new GridViewAdapterDiscount(activity, bookList);
        holder.gridBooks.setAdapter(gridViewAdapter);
        holder.gridBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                JSONObject book = (JSONObject) gridViewAdapter.getItem(position);
                if (onBookClickListener != null) {
                    onBookClickListener.onBookClick(JsonUtil.getInt(book, "id"));
                }
            }
        });
        if (bought) {
            holder.buttonBuy.setEnabled(false);
        } else {
            holder.buttonBuy.setEnabled(true);
        }
        // The buy callback passes effectiveDate parsed from its string form through
        // StringUtil.str2Int, while the single layout reads the same field as an int directly.
        holder.buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyClickListener != null) {
                    onBuyClickListener.onClickBuy(name, price, bought, JsonUtil.getInt(object, "id"), JsonUtil.getInt(balePrice, "id"), StringUtil.str2Int(effectiveDate));
                }
            }
        });
    }

    /**
     * Binds a bundle with at most one book, using the same fields as fillData. Here the
     * description is replaced by a validity label and the grid by one cover image.
     */
    private void fillDataSingle(MyViewHolderSingle holder, JSONObject object) {
        boolean bought = JsonUtil.getBoolean(object, "bought");
        JSONObject balePrice = JsonUtil.getJSONObject(object, "balePrice");
        String name = JsonUtil.getString(object, "name");
        String price = JsonUtil.getString(balePrice, "price");
        String originalPrice = JsonUtil.getString(object, "originalPrice");
        int effectiveDate = JsonUtil.getInt(balePrice, "effectiveDate");
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");

        String beginTimeString = DateUtils.getDateMM_dd(new Date(beginTime));
        String endTimeString = DateUtils.getDateMM_dd(new Date(endTime));

        holder.textTitle.setText(name);
        holder.textTime.setText(String.format("活动时间：%s至%s", beginTimeString, endTimeString));
        holder.textPriceNew.setText(price);
        holder.textPriceOld.setText(String.format("原价 ¥ %s", originalPrice));
        holder.textPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置textview从中间穿过的横线
        holder.textPriceOld.getPaint().setAntiAlias(true);//设置抗锯齿

        String description = "";
        // An effectiveDate at or above 30000 (300 * 100) shows the permanent label. Smaller values
        // show the day count; e.g. 15 gives the limited-time text followed by 15 and the day
        // character.
        if(effectiveDate >= 300 * 100) {
            description = "永久免费";
        } else {
            description = "限时：" + effectiveDate + "天";
        }

        holder.textLimit.setText(description);
        if (bought) {
            holder.buttonBuy.setText("已购买");
        } else {
            holder.buttonBuy.setText("立即抢购");
        }

        JSONArray bookArray = JsonUtil.getJSONArray(object, "bookList");
        // Only the first book of the array is used, and a click on its cover reports that book's
        // id.
        if (bookArray != null) {
            final JSONObject book = JsonUtil.getJSONObject(bookArray, 0);
            holder.imageCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBookClickListener != null) {
                        onBookClickListener.onBookClick(JsonUtil.getInt(book, "id"));
                    }
                }
            });
            String cover = JsonUtil.getString(book, "cover");
            // Relative cover paths get a fixed host prefix so the image loader receives an
            // absolute address. Paths already starting with http pass unchanged, and a null cover
            // is passed on as is.
            if(cover != null && !cover.startsWith("http")) {
                cover = "https://images.example" + cover;
            }
            // The shared ImageLoader instance loads the image asynchronously into the recycled
            // cover view.
            ImageLoader.getInstance().displayImage(cover, holder.imageCover);
        }
        if (bought) {
            holder.buttonBuy.setEnabled(false);
        } else {
            holder.buttonBuy.setEnabled(true);
        }
        holder.buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyClickListener != null) {
                    onBuyClickListener.onClickBuy(name, price, bought, JsonUtil.getInt(object, "id"), JsonUtil.getInt(balePrice, "id"), effectiveDate);
                }
            }
        });
    }

    /**
     * Picks the footer text for one of the three state codes; any other value leaves the text
     * unchanged. notifyDataSetChanged then rebinds every row, not only the footer.
     */
    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                //正在加载
                footerText = STATE_LOADING_STRING;
                break;
            case STATE_LOADED:
                //加载成功
                footerText = STATE_LOADED_STRING;
                break;
            case STATE_ERROR:
                //加载失败
                footerText = STATE_ERROR_STRING;
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of the grid layout row; the lookups happen once, when the holder is
     * created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textTime;
        TextView textPriceOld;
        TextView textPriceNew;
        TextView textIntroduce;
        TextView buttonBuy;
        GridView gridBooks;

        public MyViewHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.textView_discount_title);
            textTime = (TextView) itemView.findViewById(R.id.textView_discount_time);
            textPriceOld = (TextView) itemView.findViewById(R.id.textView_discount_price_old);
            textPriceNew = (TextView) itemView.findViewById(R.id.textView_discount_price_new);
            textIntroduce = (TextView) itemView.findViewById(R.id.textView_discount_introduce);
            buttonBuy = (TextView) itemView.findViewById(R.id.button_discount_buy);
            gridBooks = (GridView) itemView.findViewById(R.id.gridView_discount);
        }
    }

    /**
     * Single-book row views. They share most view ids with MyViewHolder but swap the introduction
     * text and the grid for a limit label and a cover image.
     */
    static class MyViewHolderSingle extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textTime;
        TextView textPriceOld;
        TextView textPriceNew;
        TextView textLimit;
        TextView buttonBuy;
        ImageView imageCover;

        public MyViewHolderSingle(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.textView_discount_title);
            textTime = (TextView) itemView.findViewById(R.id.textView_discount_time);
            textPriceOld = (TextView) itemView.findViewById(R.id.textView_discount_price_old);
            textPriceNew = (TextView) itemView.findViewById(R.id.textView_discount_price_new);
            textLimit = (TextView) itemView.findViewById(R.id.textView_discount_limit);
            buttonBuy = (TextView) itemView.findViewById(R.id.button_discount_buy);
            imageCover = (ImageView) itemView.findViewById(R.id.img_book_cover);
        }
    }

    static class MyViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView imageHeader;
        TextView textDetail;
        ImageView imageCoupon;

        public MyViewHolderHeader(View itemView) {
            super(itemView);
            imageHeader = (ImageView) itemView.findViewById(R.id.imageView_discount_header);
            textDetail = (TextView) itemView.findViewById(R.id.textView_discount_header_detail);
            imageCoupon = (ImageView) itemView.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    /**
     * Wraps the externally supplied header view and looks up its web view and coupon image inside
     * it, so that view must contain those ids.
     */
    static class MyViewHolderHeaderWeb extends RecyclerView.ViewHolder {
        WebView webView;
        ImageView imageCoupon;

        public MyViewHolderHeaderWeb(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView_discount);
            imageCoupon = (ImageView) itemView.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    static class MyViewHolderFooter extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolderFooter(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Callbacks the hosting screen implements; the adapter calls each one only while it is set.
     */
    public interface OnClickDetailListener {
        public void onDetailClick();
    }

    public interface OnClickCouponListener {
        public void onCouponClick();
    }

    public interface OnBookClickListener {
        public void onBookClick(int id);
    }

    /**
     * Receives the bundle's name, sale price, bought flag, bundle id, balePrice id and
     * effectiveDate, as bound for the row that was tapped.
     */
    public interface OnBuyClickListener {
        public void onClickBuy(String name, String price, boolean bought, int discountId, int balePriceId, int effectiveDate);
    }
}
