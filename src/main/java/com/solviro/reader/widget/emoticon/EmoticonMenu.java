package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.activity.home.adapter.EmoticonGridAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每页 3 行 7 列，最后一格是删除键，左右滑动翻页；有多组表情时底部一排组图标，点图标跳到该组第一页。
 */
public class EmoticonMenu extends EmoticonMenuBase {

    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private final ViewPager pager;
    private final LinearLayout tabs;
    private final List<View> pages = new ArrayList<View>();

    public EmoticonMenu(Context context) {
        this(context, null);
    }

    public EmoticonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void init(List<EmoticonGroup> groups) {
        pages.clear();
        tabs.removeAllViews();
        int tabSize = (int) (40 * getResources().getDisplayMetrics().density);
        for (EmoticonGroup group : groups) {
            final int firstPage = pages.size();
            List<EnumEmoticon> list = group.getEmoticonList();
            for (int start = 0; start < list.size(); start += PAGE_SIZE) {
                List<EnumEmoticon> items = new ArrayList<EnumEmoticon>(
                        list.subList(start, Math.min(list.size(), start + PAGE_SIZE)));
                items.add(EnumEmoticon.DELETE);
                pages.add(buildPage(items, group.getType()));
            }
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(group.getIcon());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(firstPage);
                }
            });
            tabs.addView(tab, new LayoutParams(tabSize, tabSize));
        }
        tabs.setVisibility(groups.size() > 1 ? VISIBLE : GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View buildPage(final List<EnumEmoticon> items, EnumEmoticon.EmoticonType type) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new EmoticonGridAdapter(getContext(), 1, items,
                type == null ? EnumEmoticon.EmoticonType.NORMAL : type));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                EnumEmoticon emoticon = items.get(position);
                if (emoticon == EnumEmoticon.DELETE) {
                    listener.onDeleteImageClicked();
                } else {
                    listener.onExpressionClicked(emoticon);
                }
            }
        });
        return grid;
    }

    public ViewPager getPagerView() {
        return pager;
    }
}
