/*
 * Adapts a list of Book objects to list rows in seven styles, given as an EnumBookArrayLayoutType
 * through the constructor or setmBookArrayLayoutType. getItemViewType maps the style, and for
 * LAYOUT_2 also the position, onto six row view types. getView inflates the layout for that type
 * when no recycled view is passed, caches the child views in a CacheHolder tag, fills the text
 * through setTextForEachView and loads the cover with ImageLoader. A style must be set before the
 * list asks for rows, because getItemViewType switches on it. setmBookArrayLayoutType only stores
 * the style and does not refresh rows already shown.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapterNew extends BaseAdapter {

    /**
     * Each constant's value is an integer code read by getValue and matched by getEnum;
     * getItemViewType ignores it, and for LAYOUT_5 (value 5, type 2) and LAYOUT_6 (value 6, type
     * 5) the two differ. Every des is empty.
     */
    public enum EnumBookArrayLayoutType {
        LAYOUT_0(Layout_item_0, ""),//完整的一张图片
        LAYOUT_1(Layout_item_1, ""),//封面、书名、简介
        LAYOUT_2(Layout_item_2, ""),//封面、书名、分类
        LAYOUT_3(Layout_item_3, ""),//封面、书名、作者
        LAYOUT_4(Layout_item_4, ""),//封面、书名
        LAYOUT_5(5, ""),//封面、书名、分类
        LAYOUT_6(6, ""),
        ;

        private int value;
        private String des;

        EnumBookArrayLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        /**
         * Linear scan over the constants returning the first whose value matches, or null when
         * none does; e.g. getEnum(7) is null.
         */
        public static EnumBookArrayLayoutType getEnum(int value) {
            for (EnumBookArrayLayoutType e : EnumBookArrayLayoutType.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public int getValue() {
            return this.value;
        }

        public String getDes() {
            return this.des;
        }
    }

    private int layout_ad_img = R.layout.layout_ad_img; // LAYOUT_0
    private int layout_two_column = R.layout.layout_two_column_item;// LAYOUT_1
    private int layout_with_sort = R.layout.layout_with_sort_item;//LAYOUT_2
    private int layout_grid_item = R.layout.layout_grid_item;// LAYOUT_3
    private int layout_grid_item_2 = R.layout.layout_grid_item_2;// LAYOUT_4
    private int layout_list_wide_img = R.layout.layout_list_item_wide_img;// LAYOUT_6

    public static final int Layout_item_0 = 0; //封面
    public static final int Layout_item_1 = 1; //封面、书名、简介
    public static final int Layout_item_2 = 2; //封面、书名、分类
    public static final int Layout_item_3 = 3; //封面、书名、作者
    public static final int Layout_item_4 = 4; //封面、书名
    public static final int Layout_item_5 = 5;
    private List<Book> bookList;
    private LayoutInflater mInflater;
    private EnumBookArrayLayoutType mBookArrayLayoutType;

    /**
     * Leaves the layout type unset, so getItemViewType throws if called, until a layout type is
     * set.
     */
    public BookArrayAdapterNew(Context context, int layoutId, List<Book> objects) {
        this.bookList = objects;
        mInflater = LayoutInflater.from(context);
    }

    public BookArrayAdapterNew(Context context, int layoutId, List<Book> books, EnumBookArrayLayoutType bookArrayLayoutType) {
        this.mBookArrayLayoutType = bookArrayLayoutType;
        this.bookList = books;
        mInflater = LayoutInflater.from(context);
    }

    public void setmBookArrayLayoutType(EnumBookArrayLayoutType bookArrayLayoutType) {
        this.mBookArrayLayoutType = bookArrayLayoutType;

    }

    @Override
    public int getViewTypeCount() {
        // Six types, 0 to 5, cover every value getItemViewType returns; ListView needs each type
        // below this count.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mBookArrayLayoutType) {
            case LAYOUT_0:
                return Layout_item_0;
            case LAYOUT_1:
                return Layout_item_1;
            case LAYOUT_2:
                // Row 0 uses the introduction layout and later rows the sort layout.
                if (position == 0) {
                    // 第一个位置为Layout_item_1类型
                    return Layout_item_1;
                } else {
                    return Layout_item_2;
                }
            case LAYOUT_3:
                return Layout_item_3;
            case LAYOUT_4:
                return Layout_item_4;
            // LAYOUT_5 shares the sort-row layout with LAYOUT_2 but has no special first row.
            case LAYOUT_5:
                return Layout_item_2;
            case LAYOUT_6:
                return Layout_item_5;
            default:
                return Layout_item_1;
        }
    }

    @Override
    public int getCount() {
        return null == bookList ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; otherwise List.get throws for a position outside the list.
        return null == bookList ? null : bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheHolder cacheHolder = null;
        Book item = (Book) getItem(position);
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case Layout_item_0:
                    convertView = mInflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    convertView = mInflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    convertView = mInflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    convertView = mInflater.inflate(layout_grid_item, null);
                    break;
                case Layout_item_4:
                    convertView = mInflater.inflate(layout_grid_item_2, null);
                    break;
                case Layout_item_5:
                    convertView = mInflater.inflate(layout_list_wide_img, null);
                    break;
            }
            cacheHolder = new CacheHolder();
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

        // A null list has no rows, so only a null element in the list reaches this point; the row
        // then keeps whatever the freshly inflated or recycled view shows.
        if (item == null) {
            return convertView;
        }
        final Book bookItem = item;
        if (getItemViewType(position) == Layout_item_0) {
            // The full-row image uses the getBookCoverOptH options instead of the cover options,
            // and the layout root must be an ImageView for this cast.
            ImageLoader.getInstance().displayImage(bookItem.imageUrl, (ImageView) convertView, ImageLoaderOptUtils.getBookCoverOptH());
        } else {
            setTextForEachView(getItemViewType(position), cacheHolder, bookItem);
        }
        if (cacheHolder.imageView != null) {
            if (ReaderApplication.getInstance().showImage()) {
                // Prefers imageUrl when strNotNull accepts it and it starts with http (which also
                // covers https); otherwise the smaller iconUrlSmall is loaded.
                if (StringUtil.strNotNull(bookItem.imageUrl) && bookItem.imageUrl.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(bookItem.imageUrl, cacheHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                } else {
                    ImageLoader.getInstance().displayImage(bookItem.iconUrlSmall, cacheHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                }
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
                // No label precedes the author here, and the concatenation yields the text null
                // when authorName is null.
                cacheHolder.bookAuthor.setText("" + authorName);
                cacheHolder.updateTime.setText(item.updateTime);
                cacheHolder.limitFree.setVisibility(item.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_2:
                // The full name is shown as it is, without the colon split BookArrayAdapter
                // applies.
                cacheHolder.bookName.setText(item.bookName);
                if (cacheHolder.bookSort != null) {
                    cacheHolder.bookSort.setText(item.sort);
                }
                break;
            case Layout_item_3:
                cacheHolder.bookName.setText(item.bookName);
                cacheHolder.bookAuthor.setText(item.authorName);
                cacheHolder.limitFree.setVisibility(item.xianMian ? View.VISIBLE : View.GONE);
                break;
            // Layout_item_5 has no case, so a wide-image row gets only the cover set in getView.
            case Layout_item_4:
                cacheHolder.bookName.setText(item.bookName);
                cacheHolder.limitFree.setVisibility(item.xianMian ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Child views found once per inflated row and kept in its tag; a field stays null when the
     * layout lacks that id.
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
