/*
 * Shows a shelf of books as one RecyclerView row that holds a ViewPager with five books per page,
 * plus a row of dots for the current page. Each page also carries one intro text and one category
 * line, both taken from its first book. The adapter parses the shelf into bookList. The holder's
 * initView inflates one page per five books and collects the slots into flat lists, and bindData
 * fills them and gives the pages to the pager. setData refills bookList in place, rebuilds the
 * pages when the count changes, then requests a rebind, which resets the pager to its first page.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

/**
 * 书城小说
 */
public class ViewAdapter54 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built on the first bind and afterwards handed the current viewList on each bind.
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Page views in pager order; initView refills it and the pager adapter shows it.
     */
    private List<View> viewList = new ArrayList<>();
    private Context context;
    /**
     * Most recent holder, used by setData to rebuild pages; null before the first
     * onCreateViewHolder.
     */
    private ViewHolder viewHolder;
    /**
     * setData changes this list in place, so the holder and its click listeners always see the
     * current books.
     */
    List<Book> bookList;
    /**
     * Count the current pages were built for; a different count in setData triggers a rebuild.
     */
    private int oldBookCount;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter54(Context context, BaseShelf baseShelf, OnShelfViewClickListener clickListener) {
        this.context = context;
        this.onShelfViewClickListener = clickListener;
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // A null parse result counts as zero books.
        oldBookCount = null == bookList ? 0 : bookList.size();
    }

    /**
     * Example: 12 books replaced by another 12 only rebinds, while 12 to 13 rebuilds the pages,
     * though both give three pages.
     */
    public void setData(BaseShelf baseShelf) {
        List<Book> newbookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        int newsize = null == newbookList ? 0 : newbookList.size();
        // Clearing rather than reassigning keeps the list shared with the holder.
        bookList.clear();
        if (null != newbookList) {
            bookList.addAll(newbookList);
        }
        // pages are rebuilt from the updated list when the book count changes
        if (newsize != oldBookCount) {
            oldBookCount = newsize;
            // before onCreateViewHolder there is no holder yet; its constructor builds the pages
            if (viewHolder != null)
                viewHolder.initView();
        }
        // Leads to bindData through onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.rc_view_layout_horizontal54, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData();
    }

    @Override
    public int getItemCount() {
        // One row holds the whole shelf; the ViewPager does the paging.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this single row.
        return 54;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        TextView introView;
        /**
         * Like introView, this points at the view of the page read last; sortViews keeps one per
         * page.
         */
        TextView sortView;
        /**
         * Slot k on page p sits at index p * 5 + k, matching the book's index in bookList.
         * contentViews and sortViews instead hold one entry per page.
         */
        List<TextView> bookNameViews = new ArrayList<>();
        List<TextView> authorViews = new ArrayList<>();
        List<TextView> sortViews = new ArrayList<>();
        List<TextView> contentViews = new ArrayList<>();
        List<ImageView> coverViews = new ArrayList<>();
        List<RelativeLayout> bookLayouts = new ArrayList<>();
        /**
         * Slots per page; bindData and initView both derive indexes and page counts from it.
         */
        private int countInPage = 5;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before initView and initVpListener, which use the bound pager and indicator
            // row.
            ButterKnife.bind(this, itemView);
            initView();
            initVpListener();
        }

        private void bindData() {
            // An empty list binds no slots but still resets the pager to the rebuilt, empty page
            // list.
            if (null == bookList) return;
            // Covers every slot on every page. Example: 12 books give 3 pages and 15 slots, and
            // slots 12 to 14 become invisible but keep their space.
            for (int i = 0; i < bookNameViews.size(); i++) {
                if (i >= bookList.size()) {
                    bookLayouts.get(i).setVisibility(View.INVISIBLE);
                } else {
                    bookLayouts.get(i).setVisibility(View.VISIBLE);
                    // The first book of a page sets that page's intro and category: book 5 fills
                    // the intro and category of page 1.
                    if (i % countInPage == 0) {
                        contentViews.get(i / countInPage).setText(bookList.get(i).content);
                        sortViews.get(i / countInPage).setText(bookList.get(i).sort);
                    }
                    bookNameViews.get(i).setText(bookList.get(i).bookName);
                    authorViews.get(i).setText(bookList.get(i).authorName);
                    ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, coverViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());

                    // The book is read from bookList at click time, not captured at bind time.
                    final int index = i;
                    bookLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onShelfViewClickListener) {
                                onShelfViewClickListener.onBookViewItemClick(bookList.get(index));
                            }
                        }
                    });
                }
            }

            // Jumps back to the first page, whose dot initView highlighted.
            if (vp_scroll_book.getCurrentItem() != 0) {
                vp_scroll_book.setCurrentItem(0);
            }
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            // Setting the adapter again makes the pager reload its pages even when the same
            // adapter is reused.
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        /**
         * Collects one page's five slots through parallel id arrays, where position k belongs to
         * slot k, and appends them in order, so pages must be read in pager order.
         */
        private void initVVpView(View view) {
            // These local arrays shadow the fields of the same name; below, bare names mean this
            // page's arrays and "this." means the flat lists.
            ImageView[] coverViews = new ImageView[countInPage];
            TextView[] bookNameViews = new TextView[countInPage];
            TextView[] authorViews = new TextView[countInPage];
            TextView[] sortViewArray = new TextView[countInPage];
            RelativeLayout[] bookLayouts = new RelativeLayout[countInPage];
            int[] coverIds = {R.id.book_img, R.id.book_img0, R.id.book_img1, R.id.book_img2, R.id.book_img3};
            int[] bookNameIds = {R.id.book_name, R.id.book_name0, R.id.book_name1, R.id.book_name2, R.id.book_name3};
            int[] authorIds = {R.id.author, R.id.author0, R.id.author1, R.id.author2, R.id.author3};
            int[] bookLayoutIds = {R.id.rl, R.id.rl0, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5};
            introView = (TextView) view.findViewById(R.id.introduce);
            // One intro view and one category view per page, so their list index equals the page
            // index.
            sortView = (TextView) view.findViewById(R.id.sort);
            contentViews.add(introView);
            sortViews.add(sortView);
            for (int i = 0; i < countInPage; i++) {
                coverViews[i] = (ImageView) view.findViewById(coverIds[i]);
                bookNameViews[i] = (TextView) view.findViewById(bookNameIds[i]);
                authorViews[i] = (TextView) view.findViewById(authorIds[i]);
                bookLayouts[i] = (RelativeLayout) view.findViewById(bookLayoutIds[i]);
                this.bookNameViews.add(bookNameViews[i]);
                this.authorViews.add(authorViews[i]);
                this.coverViews.add(coverViews[i]);
                this.bookLayouts.add(bookLayouts[i]);
            }
        }

        /**
         * Clears all slot lists, pages and dots before rebuilding, because initVVpView only
         * appends and leftover entries would shift the indexes.
         */
        private void initView() {
            // Ceiling division: 12 / 5 is 2 with remainder 2, giving 3 pages. 0 books give no
            // pages and no dots and leave the indicator's visibility as it was.
            int pageCount = bookList.size() / countInPage;
            if (bookList.size() % countInPage > 0) {
                pageCount++;
            }
            bookNameViews.clear();
            authorViews.clear();
            sortViews.clear();
            contentViews.clear();
            coverViews.clear();
            bookLayouts.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                // No parent is given; the pager adapter attaches the page.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_54_item, null, false);
                initVVpView(view);
                viewList.add(view);
                // With only one page the dots are hidden, and the loop has nothing left to do.
                if (pageCount == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    // A 5dp square dot for each page, 9dp apart after the first, with the first
                    // dot highlighted to match page 0.
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
                    if (i != 0) {
                        layoutParams.leftMargin = DensityUtil.dip2px(context, 9);
                    }
                    textView.setLayoutParams(layoutParams);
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
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Colours the dot at the selected position and greys the others; dot j stands
                    // for page j.
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        if (j == i) {
                            linearLayout.getChildAt(j).setBackgroundColor(Color.parseColor("#07A8A7"));
                        } else {
                            linearLayout.getChildAt(j).setBackgroundColor(Color.parseColor("#EFEFEF"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }
}
