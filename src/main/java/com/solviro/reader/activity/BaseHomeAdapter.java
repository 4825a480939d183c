package com.solviro.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * ArrayAdapter over JSONObject rows that draws two kinds of row. Rows whose boolean "group" is
 * true are headers: they inflate resourceHeader and show "name". All other rows are book entries:
 * they inflate resourceItem and keep their child views in a ViewCache stored as the view's tag.
 * getItemViewType separates the two kinds, so the ListView only recycles a convertView into a row
 * of the same kind. Binding goes through initViewHolder and renderContentToViewHolder, which
 * subclasses can override.
 */
public class BaseHomeAdapter extends ArrayAdapter<JSONObject> {

    protected int resourceItem;
    protected int resourceHeader;

    public BaseHomeAdapter(Context context, int resourceItem, int resourceHeader, List<JSONObject> objects) {
        super(context, resourceItem, objects);
        this.resourceItem = resourceItem;
        this.resourceHeader = resourceHeader;
    }

    /**
     * Passes 0 as the header layout id, so nothing valid can be inflated for group rows.
     */
    public BaseHomeAdapter(Context context, int resouce, List<JSONObject> objects) {
        this(context, resouce, 0, objects);
    }

    public BaseHomeAdapter(Context context, List<JSONObject> objects) {
        this(context, 0, 0, objects);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 for group headers and 1 for book items. This must match
        // getItemViewType, or recycled views could reach the wrong setter.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        // Type 0 is a group header. Any row without a true "group" flag becomes an item of type 1.
        if (!JsonUtil.getBoolean(this.getItem(position), "group")) {
            itemViewType = 1;
        }
        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (JsonUtil.getBoolean(this.getItem(position), "group")) {
            view = setGroupView(position, convertView, parent);
        } else {
            view = setItemView(position, convertView, parent);
        }
        return view;
    }

    public View setGroupView(int position, View convertView, ViewGroup parent) {
        // Header views hold no holder; the header text view is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(resourceHeader, parent, false);
        }
        JSONObject content = this.getItem(position);
        TextView headerView = (TextView) convertView.findViewById(R.id.list_item_schedule_header_textview);
        headerView.setText(JsonUtil.getString(content, "name"));
        return convertView;
    }

    public View setItemView(int position, View convertView, ViewGroup parent) {
        JSONObject content = this.getItem(position);
        ViewCache viewHolder = null;
        // A fresh item view gets its holder built once and stored in its tag. A recycled view
        // reuses that tag, which is sound only because view types keep header views out of this
        // path.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(resourceItem, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewCache) convertView.getTag();
        }
        this.renderContentToViewHolder(viewHolder, content);
        return convertView;
    }

    public void renderContentToViewHolder(ViewCache viewHolder, JSONObject content) {
        // Returns quietly when there is no holder or no row data, leaving the recycled view
        // showing its old contents.
        if (viewHolder == null || content == null) {
            return;
        }
        String url = JsonUtil.getString(content, "iconUrlSmall");
        // When image display is off, the bundled default cover is shown instead of loading
        // iconUrlSmall.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        viewHolder.bookName.setText(JsonUtil.getString(content, "name"));
        // iconDiscount is null when the inflated item layout has no icon_discount view. The badge
        // shows when any one of isBale, isMonthly or isSale is true.
        if (viewHolder.iconDiscount != null) {
            boolean isBale = JsonUtil.getBoolean(content, "isBale");
            boolean isMonthly = JsonUtil.getBoolean(content, "isMonthly");
            boolean isSale = JsonUtil.getBoolean(content, "isSale");
            viewHolder.iconDiscount.setVisibility((isBale || isMonthly || isSale) ? View.VISIBLE : View.GONE);
        }
        viewHolder.rankCountBg.setVisibility(View.INVISIBLE);
        viewHolder.introduce.setText(JsonUtil.getString(content, "introduce"));
        viewHolder.bookAuthor.setText(JsonUtil.getString(content, "author"));
        String updateTimeStr = JsonUtil.getString(content, "updateTimeStr");
        int finished = JsonUtil.getInt(content, "finished");
        // A finished value of 1 shows "已完结"; every other value shows "连载中".
        viewHolder.finished.setText(finished == 1 ? "已完结" : "连载中");
        viewHolder.finished.setVisibility(View.VISIBLE);
        String sort = JsonUtil.getString(content, "sort");
        if (StringUtil.strNotNull(sort)) {
            viewHolder.sort.setVisibility(View.VISIBLE);
            viewHolder.sort.setText(sort);
        } else {
            viewHolder.sort.setVisibility(View.GONE);
        }
        if (StringUtil.strNotNull(updateTimeStr)) {
            // Keeps characters 5 to 15. For a "yyyy-MM-dd HH:mm:ss" value this leaves "MM-dd
            // HH:mm". The string must be at least 16 characters long, or substring throws.
            viewHolder.updateTime.setText(updateTimeStr.substring(5, 16));
        } else {
            viewHolder.updateTime.setText("");
        }
        // The text is filled in, but the view is then hidden on every bind.
        viewHolder.updateTime.setVisibility(View.GONE);

    }

    /**
     * Looks up every child view of an item layout. Lookups for views the layout lacks yield null,
     * and delText is never assigned here.
     */
    public ViewCache initViewHolder(View v) {
        ViewCache viewHolder = new ViewCache();
        viewHolder.imageView = (ImageView) v.findViewById(R.id.book_img);
        viewHolder.bookName = (TextView) v.findViewById(R.id.book_name);
        viewHolder.introduce = (TextView) v.findViewById(R.id.introduce);
        viewHolder.bookAuthor = (TextView) v.findViewById(R.id.book_author);
        viewHolder.updateTime = (TextView) v.findViewById(R.id.update_time);
        viewHolder.titleIconArrow = (ImageView) v.findViewById(R.id.title_icon_arrow);
        viewHolder.titleIconStatus = (ImageView) v.findViewById(R.id.title_icon_status);
        viewHolder.rankCountBg = (TextView) v.findViewById(R.id.rank_count_bg);
        viewHolder.notifyNum = (TextView) v.findViewById(R.id.notify_num);
        viewHolder.progressText = (TextView) v.findViewById(R.id.progress_number);
        viewHolder.limitFree = (ImageView) v.findViewById(R.id.limit_free);
        viewHolder.finished = (TextView) v.findViewById(R.id.finished);
        viewHolder.sort = (TextView) v.findViewById(R.id.sort);
        viewHolder.iconDiscount = (ImageView) v.findViewById(R.id.icon_discount);
        return viewHolder;
    }

    public static final class ViewCache {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public TextView finished;
        public TextView sort;
        public ImageView delText;
        public ImageView iconDiscount;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public TextView progressText;
        public ImageView limitFree;
    }
}
