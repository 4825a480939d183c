/*
 * Shows one shelf row as a horizontally paged grid of book covers, with a strip of page-indicator
 * bars underneath. The adapter parses the shelf's books, keeps at most eight of them for one site
 * type, and exposes a single item whose holder inflates one eight-slot page per group of eight
 * books. bindData fills the slots in order from the book list and hides the unused ones, while the
 * page-change listener recolours the indicator bars. setData refills the list in place and
 * rebuilds the pages only when the book count changes, so the number of slots stays in step with
 * the number of books.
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
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter43 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the most recently created holder so setData can rebuild its pages when the number of
     * books changes; it stays null until onCreateViewHolder runs.
     */
    private ViewHolder43 viewHolder43;
    List<Book> bookList;
    /**
     * Book count that the current pages were built for; setData compares against it to decide
     * whether a rebuild is needed.
     */
    private int oldBookCount;
    /**
     * One inflated page view per group of eight books; it is handed to the pager adapter and
     * refilled by initView.
     */
    private List<View> viewList = new ArrayList<>();
    OnShelfViewClickListener onShelfViewClickListener;
    private ViewPagerAdapter viewPagerAdapter;

    public ViewAdapter43(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            // For this site type only the first eight books are kept, which fits on a single page.
            this.bookList = checkBookCount(bookList);
        }
        oldBookCount = (bookList == null ? 0 : bookList.size());
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    public void setData(BaseShelf baseShelf) {
        List<Book> tmpBookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // The existing list is emptied and refilled in place; if parsing yields null, the row ends
        // up with no books.
        bookList.clear();
        if (tmpBookList != null) {
            if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                bookList.addAll(checkBookCount(tmpBookList));
            } else {
                bookList.addAll(tmpBookList);
            }
        }
        int newBookCount = (bookList == null ? 0 : bookList.size());
        // The page count depends only on the book count, so pages are rebuilt only when that count
        // differs. For example, going from 8 to 11 books goes from one page to two, while an
        // unchanged count just rebinds the existing slots.
        if (newBookCount != oldBookCount && viewHolder43 != null) {
            viewHolder43.initView();
        }
        oldBookCount = newBookCount;
        notifyDataSetChanged();
    }

    /**
     * Returns the first eight books when there are more than eight, the same list when there are
     * eight or fewer, and a new empty list when the site type differs or the input is null. For
     * example, 11 books gives the books at indices 0 to 7.
     */
    private List<Book> checkBookCount(List<Book> oldBookList) {
        List<Book> mBookList = new ArrayList<>();
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE && oldBookList != null) {
            if (oldBookList.size() > 8) {
                for (int i = 0; i < oldBookList.size(); i++) {
                    if (i <= 7) {
                        mBookList.add(oldBookList.get(i));
                    }
                }
                return mBookList;
            } else {
                return oldBookList;
            }
        } else {
            return mBookList;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();//线性布局管理器
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The created holder is also kept in viewHolder43 so setData can reach it later.
        return viewHolder43 = new ViewHolder43(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder43 viewHolder = (ViewHolder43) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        // The whole row is one RecyclerView item; paging happens inside that item's ViewPager.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this adapter's single row layout.
        return 43;
    }

    public class ViewHolder43 extends RecyclerView.ViewHolder {
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        /**
         * Slot views across all pages, in page order: slot k of page p sits at index p*8+k, which
         * matches the index of the book it shows.
         */
        List<TextView> textViews = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        List<RelativeLayout> containerLayouts = new ArrayList<>();

        public ViewHolder43(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initView();
            initVpListener();
        }

        private void bindData() {
            if (bookList == null) return;
            // Slots are filled only when there are at least as many slots as books. Extra slots
            // are made INVISIBLE rather than GONE so the grid keeps its shape; for example, 11
            // books across 16 slots shows indices 0 to 10 and hides 11 to 15.
            if (textViews.size() >= bookList.size()) {
                for (int i = 0; i < textViews.size(); i++) {
                    if (i >= bookList.size()) {
                        containerLayouts.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        containerLayouts.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(bookList.get(i).bookName);
                        ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, imageViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                        // Only the index is captured; the book is read from bookList when the
                        // cover is clicked, so the click uses the list contents at that moment.
                        final int finalI = i;
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("flag", "--------------------点击横滑一排4 个  position:" + finalI);
                                if (onShelfViewClickListener != null) {
                                    onShelfViewClickListener.onBookViewItemClick(bookList.get(finalI));
                                }
                            }
                        });
                    }
                }
            }
            // The pager adapter is created once and is later handed the refilled page list; it is
            // set on the pager on every bind.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        private void initVVpView(View view) {
            // Looks up the eight slots of one page by id and appends them to the holder's lists;
            // calling this once per page, in order, builds the p*8+k indexing.
            ImageView[] imgViews = new ImageView[8];
            TextView[] textViews = new TextView[8];
            RelativeLayout[] relativeLayouts = new RelativeLayout[8];
            int[] imgIds = {R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four, R.id.book_img_five, R.id.book_img_six, R.id.book_img_seven, R.id.book_img_eight};
            int[] texIds = {R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four, R.id.book_name_five, R.id.book_name_six, R.id.book_name_seven, R.id.book_name_eight};
            int[] layoutIds = {R.id.rl_book_container_one, R.id.rl_book_container_two, R.id.rl_book_container_three, R.id.rl_book_container_four, R.id.rl_book_container_five, R.id.rl_book_container_six, R.id.rl_book_container_seven, R.id.rl_book_container_eight};
            for (int i = 0; i < imgViews.length; i++) {
                imgViews[i] = view.findViewById(imgIds[i]);
                textViews[i] = view.findViewById(texIds[i]);
                relativeLayouts[i] = view.findViewById(layoutIds[i]);
                // The local textViews array shadows the field, so the field is reached through
                // this.
                this.textViews.add(textViews[i]);
                imageViews.add(imgViews[i]);
                containerLayouts.add(relativeLayouts[i]);
            }
        }

        private void initView() {
            // Fixed pager height of 310 dp, converted to pixels.
            LinearLayout.LayoutParams getlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 310));
            vp_scroll_book.setLayoutParams(getlayoutParams);

            // The page count is the ceiling of books / 8: 11 books gives 1 + 1 = 2 pages, and zero
            // books gives zero pages.
            int pageSize = bookList.size() / 8;
            if (bookList.size() % 8 > 0) {
                pageSize = pageSize + 1;
            }
            // All slot lists, pages and indicator bars are cleared first so a rebuild does not
            // append to the old entries.
            textViews.clear();
            imageViews.clear();
            containerLayouts.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            for (int i = 0; i < pageSize; i++) {
                View secondPageView = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null, false);
                initVVpView(secondPageView);
                secondPageView.findViewById(R.id.ll_bootom_item).setVisibility(View.VISIBLE);
                viewList.add(secondPageView);
                // With a single page, the indicator strip is hidden and the loop stops before any
                // bar is added.
                if (pageSize == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Adds one small bar per page: bar 0 starts in the selected colour and the others
                // in the idle colour, with a left margin between bars.
                TextView textView = new TextView(context);
                textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3));
                if (i != 0) {
                    linearParams.leftMargin = DensityUtil.dip2px(context, 9);
                }
                textView.setLayoutParams(linearParams);
                if (i == 0) {
                    textView.setBackgroundColor(Color.parseColor("#07A8A7"));
                } else {
                    textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                }
                linearLayout.addView(textView);
            }
        }

        private void initVpListener() {
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Recolours every bar and highlights the selected one; this relies on bar i
                    // matching page i, as initView builds them.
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
