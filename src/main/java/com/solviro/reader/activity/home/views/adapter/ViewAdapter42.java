/*
 * Shows one horizontally paged shelf row. Books are split into pages of four, each page is an
 * inflated four-slot layout inside a ViewPager, and a row of dots below marks the current page.
 * The list always holds one item, and its holder is kept in a field so that setData can rebuild
 * the pages when the number of books changes. initView builds the pages, slot views and dots from
 * bookList. bindData then writes titles and covers into the slots and installs the pages in the
 * pager.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.adapter.ViewPagerAdapter;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter42 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private ViewPagerAdapter viewPagerAdapter;
    private Context context;
    /**
     * This is the last holder from onCreateViewHolder; setData uses it to rebuild pages outside a
     * bind.
     */
    private ViewHolder42 viewHolder42;
    OnShelfViewClickListener onShelfViewClickListener;
    /**
     * Holds the book count the current pages were built for; setData compares the new count
     * against it to decide on a rebuild.
     */
    private int oldBookCount;
    /**
     * These are the page views for the pager; initView clears and refills this same list object
     * rather than replacing it.
     */
    private List<View> viewList = new ArrayList<>();
    List<Book> bookList;


    public ViewAdapter42(Context context, BaseShelf shelfData, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(shelfData);
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    public void setData(BaseShelf shelfData) {
        List<Book> newDataList = BookUtils.ParseBookListFromJsonArray(shelfData);
        int newBookCount = newDataList == null ? 0 : newDataList.size();
        // bookList is refilled in place, so the holder, which reads the outer field, sees the new
        // books.
        bookList.clear();
        if (newDataList != null)
            bookList.addAll(newDataList);
        // pages are rebuilt from the new list when the book count changes
        if (newBookCount != oldBookCount) {
            oldBookCount = newBookCount;
            // before onCreateViewHolder there is no holder yet; its constructor builds the pages
            if (viewHolder42 != null)
                viewHolder42.initView();
        }
        // When the count is unchanged the old pages are kept, and this rebind only rewrites their
        // titles and covers.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder replaces the stored one, and its constructor builds pages from the
        // current bookList.
        viewHolder42 = new ViewHolder42(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal, parent, false));
        return viewHolder42;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder42 viewHolder = (ViewHolder42) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    public class ViewHolder42 extends RecyclerView.ViewHolder {
        // enclosing adapter, reached by the click listener classes
        final ViewAdapter42 adapter = ViewAdapter42.this;
        /**
         * titles, images and containers are flat lists of slot views across all pages, so index i
         * serves book i on page i/4, slot i%4.
         */
        List<TextView> titles;
        List<ImageView> images;
        List<RelativeLayout> containers;
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;

        public ViewHolder42(final View itemView) {
            super(itemView);
            titles = new ArrayList<>();
            images = new ArrayList<>();
            containers = new ArrayList<>();
            ButterKnife.bind(this, itemView);
            initView();
            initVpListener();
        }

        private void bindData() {
            if (bookList == null) {
                return;
            }
            // Slots are filled only when they can hold every book. For example, 6 books give two
            // pages and 8 slots: books fill slots 0 to 5, and slots 6 and 7 are hidden.
            if (titles.size() >= bookList.size()) {
                for (int i = 0; i < titles.size(); i++) {
                    if (i >= bookList.size()) {
                        containers.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        containers.get(i).setVisibility(View.VISIBLE);
                        titles.get(i).setText(bookList.get(i).bookName);
                        ImageLoader.getInstance().displayImage(
                                bookList.get(i).iconUrlSmall, images.get(i),
                                ImageLoaderOptUtils.getBookCoverOpt());
                        final int position = i;
                        // The listener is replaced on every bind and looks up bookList by slot
                        // index when clicked.
                        images.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("flag", "--------------------点击横滑一排4 个  position:" + position);
                                if (onShelfViewClickListener != null) {
                                    onShelfViewClickListener.onBookViewItemClick(bookList.get(position));
                                }
                            }
                        });
                    }

                }
            }
            // The pager returns to the first page on each bind, which also fires onPageSelected
            // and recolours the dots to match.
            if (vp_scroll_book.getCurrentItem() != 0) {
                vp_scroll_book.setCurrentItem(0);
            }
            // The pager adapter is created once; later binds reuse it and hand it the current page
            // list.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }

            // The adapter is set again even when reused, so the pager shows pages that initView
            // has rebuilt.
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        private void initVVpView(View viewList) {
            ImageView[] imagev = new ImageView[4];
            TextView[] titles = new TextView[4];
            RelativeLayout[] containers = new RelativeLayout[4];
            int[] imageIds = {R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four};
            int[] titleIds = {R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four};
            int[] containerIds = {R.id.rl_book_container_one, R.id.rl_book_container_two, R.id.rl_book_container_three, R.id.rl_book_container_four};
            for (int i = 0; i < 4; i++) {
                imagev[i] = (ImageView) viewList.findViewById(imageIds[i]);
                titles[i] = (TextView) viewList.findViewById(titleIds[i]);
                containers[i] = (RelativeLayout) viewList.findViewById(containerIds[i]);
                // The local arrays share names with the holder's lists, so this. is needed to
                // append to the lists; slots go in order one to four, keeping list index equal to
                // book index.
                this.titles.add(titles[i]);
                this.images.add(imagev[i]);
                this.containers.add(containers[i]);
            }
        }


        private void initView() {
            // The page count rounds up: 9 books give 2 full pages plus 1, so 3 pages, and 0 books
            // give 0 pages.
            int pageNum = bookList.size() / 4;
            if (bookList.size() % 4 > 0)
                pageNum++;
            // Slot lists, pages and dots are emptied first, so a rebuild does not append to the
            // old ones.
            titles.clear();
            images.clear();
            containers.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            // With 0 pages the loop adds nothing, so the indicator has no dots and keeps the
            // visibility it had before.
            for (int i = 0; i < pageNum; i++) {
                View v = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null, false);
                initVVpView(v);

                viewList.add(v);
                if (pageNum == 1) {//单页不显示指示点
                    linearLayout.setVisibility(View.GONE);
                    break;
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                    // Each dot is 15dp by 3dp, converted to pixels by DensityUtil, and every dot
                    // after the first gets a 9dp left gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3));
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dip2px(context, 9);
                    }
                    textView.setLayoutParams(params);
                    // Dot 0 starts selected because the pager is shown from page 0.
                    if (i == 0) {
                        textView.setBackgroundColor(Color.parseColor("#07A8A7"));
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    }

                    linearLayout.addView(textView);
                }
            }
        }

        private void initVpListener() {
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Dot i was added for page i, so the dot matching the selected page gets the
                    // selected colour and all the others get the plain one.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (i == position) {
                            linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#07A8A7"));
                        } else {
                            linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#EFEFEF"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
