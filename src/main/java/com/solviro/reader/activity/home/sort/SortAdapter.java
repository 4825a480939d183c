/*
 * Binds each category JSON object to a row showing its name, a book count and up to three stacked
 * cover images. getView inflates the constructor's layout only when no recycled view is offered.
 * It caches the row's child views in a ViewHolder stored as the view's tag, then fills them from
 * the item's "name", "value" and "list" fields. Cover URLs come from "iconUrlSmall" in the first
 * entries of "list" and load through the shared ImageLoader with the book-cover options.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortAdapter extends ArrayAdapter<JSONObject> {

    /**
     * Layout inflated for every new row; the same id is also passed to the ArrayAdapter
     * constructor.
     */
    private int resourceId;

    public SortAdapter(Context context, int textViewResourceId, List<JSONObject> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject sort = getItem(position);
        View view;
        ViewHolder viewHolder;
        // A new row looks up its five child views once; a recycled row reuses the holder in its
        // tag, so scrolling repeats no lookups.
        if (convertView == null) {
            //利用LayoutInflater得到视图
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cover3View = (ImageView) view.findViewById(R.id.imageView_sort_cover_3);
            viewHolder.cover2View = (ImageView) view.findViewById(R.id.imageView_sort_cover_2);
            viewHolder.cover1View = (ImageView) view.findViewById(R.id.imageView_sort_cover_1);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.numberView = (TextView) view.findViewById(R.id.number);
            //将ViewHolder的实例存放在视图中
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(JsonUtil.getString(sort, "name"));
        // The count reads "共N册", with N copied from "value"; for example, value 12 gives "共12册".
        viewHolder.numberView.setText("共" + JsonUtil.getString(sort, "value") + "册");
        // Every branch below sets all three image views, so a recycled row never keeps covers from
        // the category it showed before.
        JSONArray books = JsonUtil.getJSONArray(sort, "list");
        if (books != null && books.length() > 0) {
            String cover;
            int length = books.length();
            // With one book, its cover is repeated in all three slots.
            if (length == 1) {
                cover = JsonUtil.getString(JsonUtil.getJSONObject(books, 0), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(cover, viewHolder.cover3View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover, viewHolder.cover2View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover, viewHolder.cover1View, ImageLoaderOptUtils.getBookCoverOpt());
            } else if (length == 2) {
                // With two books, the second cover fills both cover2View and cover1View, so the
                // stack still shows three images.
                cover = JsonUtil.getString(JsonUtil.getJSONObject(books, 0), "iconUrlSmall");
                String cover2 = JsonUtil.getString(JsonUtil.getJSONObject(books, 1), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(cover, viewHolder.cover3View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover2, viewHolder.cover2View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover2, viewHolder.cover1View, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                // With three or more books, the first three covers go to cover3View, cover2View
                // and cover1View in that order, and later entries are not read.
                cover = JsonUtil.getString(JsonUtil.getJSONObject(books, 0), "iconUrlSmall");
                String cover2 = JsonUtil.getString(JsonUtil.getJSONObject(books, 1), "iconUrlSmall");
                String cover3 = JsonUtil.getString(JsonUtil.getJSONObject(books, 2), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(cover, viewHolder.cover3View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover2, viewHolder.cover2View, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(cover3, viewHolder.cover1View, ImageLoaderOptUtils.getBookCoverOpt());
            }
        } else {
            // A missing or empty "list" puts the bundled default cover in every slot.
            viewHolder.cover3View.setImageResource(R.drawable.default_cover);
            viewHolder.cover2View.setImageResource(R.drawable.default_cover);
            viewHolder.cover1View.setImageResource(R.drawable.default_cover);
        }
        return view;
    }

    /**
     * Holds a row's child views so getView can rebind a recycled row without calling findViewById.
     */
    class ViewHolder {
        ImageView cover3View;
        ImageView cover2View;
        ImageView cover1View;
        TextView nameView;
        TextView numberView;
    }

}
