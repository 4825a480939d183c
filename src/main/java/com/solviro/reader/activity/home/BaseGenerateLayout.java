/*
 * Turns shelf data into ListView rows. Each createPage overload ends by wrapping a List<BaseShelf>
 * in a ShelfArrayAdpter and setting it on the given list view, which replaces any earlier adapter.
 * The JSON overloads first build one BaseShelf per array entry. They pick its layout from a
 * per-position map first, then from the default set by setDefaultLayoutId, and otherwise leave the
 * choice to BaseShelf. As an item click listener, it reads the clicked book from the list view's
 * tag and asks the owning fragment to open it, so that tag must hold a List<Book> in row order.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseGenerateLayout implements AdapterView.OnItemClickListener {
    public BaseNetListFragment baseNetListFragment;
    public static final int Layout_0 = 0;
    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;
    public static final int Layout_3 = 3;
    public static final int Layout_4 = 4;

    /**
     * Layout_0 (zero) means "no default": createPage passes a layout to BaseShelf only when this
     * value is above zero.
     */
    private int Layout_def = Layout_0;

    public BaseGenerateLayout(Context context, BaseNetListFragment baseNetListFragment) {
        this.context = context;
        this.baseNetListFragment = baseNetListFragment;
    }

    public void setDefaultLayoutId(int layoutId) {
        Layout_def = layoutId;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void createPage(ListView lv, List<BaseShelf> list) {
        ShelfArrayAdpter adapter = new ShelfArrayAdpter(context, baseNetListFragment, 0, list);
        lv.setAdapter(adapter);
    }

    public void createPage(JSONArray modelArray, ListView shelfListView) {
        List<BaseShelf> shelfList = new ArrayList<>();
        int length = modelArray.length();
        for (int i = 0; i < length; i++) {
            //处理Json里的数据
            JSONObject object = JsonUtil.getJSONObject(modelArray, i);
            BaseShelf baseShelf = null;
            // A default of zero or below uses the one-argument BaseShelf constructor. For example,
            // after setDefaultLayoutId(2) every entry is built with layout 2.
            if (Layout_def > 0) {
                baseShelf = new BaseShelf(object, Layout_def);
            } else {
                baseShelf = new BaseShelf(object);
            }

            shelfList.add(baseShelf);
        }
        ShelfArrayAdpter adapter = new ShelfArrayAdpter(context, baseNetListFragment, 0, shelfList);
        shelfListView.setAdapter(adapter);
    }

    public void createPage(JSONArray modelArray, ListView shelfListView, Map<Integer, Integer> itemLayout) {
        List<BaseShelf> shelfList = new ArrayList<>();
        BaseShelf baseShelf = null;
        for (int i = 0; i < modelArray.length(); i++) {
            JSONObject object = JsonUtil.getJSONObject(modelArray, i);
            //优先使用指定位置的布局
            Integer layout = itemLayout.get(i);
            if (layout != null) {
                baseShelf = new BaseShelf(object, layout);
                shelfList.add(baseShelf);
            } else {
                if (Layout_def > 0) {
                    baseShelf = new BaseShelf(object, Layout_def);
                } else {
                    baseShelf = new BaseShelf(object);
                }
                shelfList.add(baseShelf);
            }
        }
        ShelfArrayAdpter adapter = new ShelfArrayAdpter(context, baseNetListFragment, 0, shelfList);
        shelfListView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes straight into the tag list, so its order must match the rows
        // shown.
        List<Book> bookList = (List<Book>) parent.getTag();
        Book book = bookList.get(position);
        int bookId = book.bookId;
        //open book now
        baseNetListFragment.openBook(bookId);
    }
}
