/*
 * Fills list rows with Book data in one of four row layouts, chosen once per adapter by the
 * shelfLayoutId passed to the constructor. getItemViewType turns that id, and for Layout_2 also
 * the position, into a row view type. getView inflates the matching layout only when no recycled
 * view is offered, caches its child views in a CacheHolder tag, fills the text through
 * setTextForEachView and loads the cover through ImageLoader. The Layout_N and Layout_item_N
 * constants share the values 0 to 3 but mean different things: the first set names a shelf style,
 * the second a row view type.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapter extends ArrayAdapter<Book> {

    /**
     * Shelf styles accepted as layoutId; any other value falls back to the Layout_item_1 row type.
     */
    public static final int Layout_0 = 0; //整张图片
    public static final int Layout_1 = 1; //封面、书名、简介
    public static final int Layout_2 = 2; //封面、书名、分类
    public static final int Layout_3 = 3; //封面、书名、作者
    private int layout_ad_img = R.layout.layout_ad_img; // LAYOUT_0
    private int layout_two_column = R.layout.layout_two_column_item;// LAYOUT_1
    private int layout_with_sort = R.layout.layout_with_sort_item;//LAYOUT_2
    private int layout_grid_item = R.layout.layout_grid_item;// LAYOUT_3
    private LayoutInflater layoutInflater;
    private int shelfLayoutId;

    public BookArrayAdapter(Context context, int textViewResourceId, List<Book> objects, int layoutId) {
        super(context, textViewResourceId, objects);
        this.shelfLayoutId = layoutId;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type getItemViewType returns (3), since ListView keeps one
        // recycle pool per type and expects every type to be below this count.
        return 4;
    }

    public static final int Layout_item_0 = 0; //封面
    public static final int Layout_item_1 = 1; //封面、书名、简介
    public static final int Layout_item_2 = 2; //封面、书名、分类
    public static final int Layout_item_3 = 3; //封面、书名、作者

    @Override
    public int getItemViewType(int position) {
        switch (shelfLayoutId) {
            case Layout_0:
                return Layout_item_0;
            case Layout_1:
                return Layout_item_1;
            case Layout_2:
                // The first row gets the introduction layout and every later row the sort layout;
                // e.g. positions 0, 1, 2 map to types 1, 2, 2.
                if (position == 0) {
                    // 第一个位置为Layout_item_1类型
                    return Layout_item_1;
                } else {
                    return Layout_item_2;
                }
            case Layout_3:
                return Layout_item_3;
            default:
                return Layout_item_1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheHolder cacheHolder = null;
        final Book item = getItem(position);
        // ListView passes back only a view of the same type as this position, so a recycled view
        // already has the layout and CacheHolder this row needs.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case Layout_item_0:
                    convertView = layoutInflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    convertView = layoutInflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    convertView = layoutInflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    convertView = layoutInflater.inflate(layout_grid_item, null);
                    break;
            }
            cacheHolder = new CacheHolder();
            // An id missing from the inflated layout leaves its holder field null, so each layout
            // must hold the ids its setTextForEachView case writes to.
            cacheHolder.imageView = (ImageView) convertView.findViewById(R.id.book_img);
            cacheHolder.status = (ImageView) convertView.findViewById(R.id.title_icon_status);
            cacheHolder.limitFree = (ImageView) convertView.findViewById(R.id.limit_free);
            cacheHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            cacheHolder.bookAuthor = (TextView) convertView.findViewById(R.id.author);
            cacheHolder.bookSort = (TextView) convertView.findViewById(R.id.sort);
            cacheHolder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
            cacheHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
            convertView.setTag(cacheHolder);
        } else {
            cacheHolder = (CacheHolder) convertView.getTag();
        }

        if (getItemViewType(position) == Layout_item_0) {
            // The ad layout's root is cast straight to ImageView, so that layout must be an
            // ImageView at its root; the whole row shows item.imageUrl.
            ImageLoader.getInstance().displayImage(item.imageUrl, (ImageView) convertView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            setTextForEachView(getItemViewType(position), cacheHolder, item);
        }

        // If the layout has a cover slot, it shows the small icon when the application allows
        // images, else the bundled default cover.
        if (cacheHolder.imageView != null) {
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(item.iconUrlSmall, cacheHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                cacheHolder.imageView.setImageResource(R.drawable.default_cover);
            }
        }
        return convertView;
    }

    /**
     * 设置各个视图的文字显示
     */
    private void setTextForEachView(int itemViewType, CacheHolder cacheHolder, Book item) {
        switch (itemViewType) {
            case Layout_item_0:
                break;
            case Layout_item_1:
                cacheHolder.bookName.setText(item.bookName);
                cacheHolder.introduce.setText(item.content);
                String authorName = item.authorName;
                // Only this layout puts a fixed label before the author; Layout_item_3 shows the
                // bare name.
                cacheHolder.bookAuthor.setText("作者：" + authorName);
                cacheHolder.updateTime.setText(item.updateTime);
                cacheHolder.limitFree.setVisibility(item.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_2:
                // A name containing a full-width colon is split at the first one only; e.g.
                // "A：B：C" becomes "A :《B：C》", and "A：" gives "A :《》" because a positive split
                // limit keeps the empty trailing part, so charNames[1] always exists.
                if (StringUtil.strNotNull(item.bookName)
                        && item.bookName.contains("：")) {
                    String[] charNames = item.bookName.split("\\：", 2);
                    cacheHolder.bookName.setText(String.format("%s :《%s》", charNames[0], charNames[1]));
                } else {
                    cacheHolder.bookName.setText(item.bookName);
                }
                if (cacheHolder.bookSort != null) {
                    cacheHolder.bookSort.setText(item.sort);
                }
                break;
            case Layout_item_3:
                cacheHolder.bookName.setText(item.bookName);
                cacheHolder.bookAuthor.setText(item.authorName);
                cacheHolder.limitFree.setVisibility(item.xianMian ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Child views found once per inflated row and kept in the row's tag, so rebinding a recycled
     * row skips findViewById.
     */
    public static class CacheHolder {
        public ImageView imageView;
        public ImageView status;
        public ImageView limitFree;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime;
        public TextView introduce;
    }

}
