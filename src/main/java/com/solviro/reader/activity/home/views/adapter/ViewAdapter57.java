/*
 * Shows a shelf of books as one RecyclerView row containing a ViewPager whose pages each hold
 * eight cover-and-title slots, plus indicator dots when there is more than one page. initView
 * inflates the pages and collects their slots into flat lists; bindData writes book titles and
 * covers into those slots and installs the pages in a ViewPagerAdapter. setData refills the shared
 * bookList and then asks for a rebind, which reaches bindData through onBindViewHolder. A tap on a
 * filled slot sends that slot's book to the shelf click listener.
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

public class ViewAdapter57 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Kept as one list object and refilled in place, so slot click listeners read the current
     * books when tapped.
     */
    List<Book> bookList;

    /**
     * Book count the pages were last built for; only a different count makes setData re-inflate
     * pages.
     */
    private int oldBookCount;

    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Latest holder from onCreateViewHolder, used by setData to rebuild pages.
     */
    private ViewHolder viewHolder;

    public ViewAdapter57(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    public void setData(BaseShelf shelf) {
        List<Book> list = BookUtils.ParseBookListFromJsonArray(shelf);
        int c = list == null ? 0 : list.size();
        // With an unchanged count, e.g. 16 books replaced by 16 others, the two existing pages are
        // kept and only their contents are rewritten on rebind.
        bookList.clear();
        if (list != null)
            bookList.addAll(list);

        // rebuild the pages when the number of books changed
        if (c != oldBookCount) {
            oldBookCount = c;
            // Skipped before onCreateViewHolder has run, since the holder's constructor then builds
            // the pages; pages are rebuilt only when the book count differs.
            if (viewHolder != null)
                viewHolder.initView();
        }

        // Leads to onBindViewHolder and so to bindData filling the current slots.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }


    /**
     * Creating the holder also builds its pages, because its constructor calls initView with the
     * current bookList.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.rc_view_layout_horizontal57, parent, false));
        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        return 57;
    }

    /**
     * One row for the whole shelf; moving between books is done by the pager.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Pages shared between initView, which rebuilds them, and the ViewPagerAdapter, which displays
     * them.
     */
    private List<View> viewList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;

        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        /**
         * Flat per-slot lists: index p*8+s is slot s of page p, so book index 9 lands on page 1,
         * slot 1.
         */
        List<TextView> bookNameViews = new ArrayList<>();
        List<ImageView> coverViews = new ArrayList<>();

        List<RelativeLayout> itemLayouts = new ArrayList<>();

        private int countInPage = 8;

        public ViewHolder(View view) {
            super(view);
            // Must precede initView and initVpListener, which use the bound pager and indicator.
            ButterKnife.bind(this, view);
            initView();
            initVpListener();
        }

        private void bindData() {
            // No books: the pager adapter is just refreshed from viewList and slot contents are
            // left as they were.
            if (bookList == null || bookList.size() == 0) {
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.bindData(viewList);
                    vp_scroll_book.setAdapter(viewPagerAdapter);
                }
                return;
            }
            // Covers every slot on every page; slots past the last book are made INVISIBLE, which
            // keeps their space. E.g. 10 books on 16 slots hide indices 10 to 15.
            for (int i = 0; i < bookNameViews.size(); i++) {
                if (i >= bookList.size()) {
                    itemLayouts.get(i).setVisibility(View.INVISIBLE);
                } else {
                    // The index is captured so the tapped book is read from bookList at click
                    // time.
                    final int position = i;
                    itemLayouts.get(i).setVisibility(View.VISIBLE);
                    bookNameViews.get(i).setText(bookList.get(i).bookName);
                    ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, coverViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                    itemLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onShelfViewClickListener != null) {
                                onShelfViewClickListener.onBookViewItemClick(bookList.get(position));
                            }
                        }
                    });
                }
            }
            // Moving to page 0 fires onPageSelected, which resets the highlighted dot to the first
            // one.
            if (vp_scroll_book.getCurrentItem() != 0) {
                vp_scroll_book.setCurrentItem(0);
            }
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            // Reassigning the adapter makes the pager drop its old pages and rebuild them from
            // viewList.
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        /**
         * Finds the eight slots on one page by id and appends them after those of earlier pages.
         */
        private void initVVpView(View view) {
            ImageView[] iv = new ImageView[countInPage];
            TextView[] bookName = new TextView[countInPage];
            RelativeLayout[] itemLayout = new RelativeLayout[countInPage];

            int[] bookImgIds = {R.id.book_img0, R.id.book_img1, R.id.book_img2, R.id.book_img3,
                    R.id.book_img4, R.id.book_img5, R.id.book_img6, R.id.book_img7};

            int[] bookNameIds = {R.id.book_name0, R.id.book_name1, R.id.book_name2, R.id.book_name3,
                    R.id.book_name4, R.id.book_name5, R.id.book_name6, R.id.book_name7};

            int[] itemLayoutIds = {R.id.rl0, R.id.rl1, R.id.rl2, R.id.rl3,
                    R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7};

            for (int i = 0; i < countInPage; i++) {
                iv[i] = (ImageView) view.findViewById(bookImgIds[i]);
                bookName[i] = (TextView) view.findViewById(bookNameIds[i]);
                itemLayout[i] = (RelativeLayout) view.findViewById(itemLayoutIds[i]);

                bookNameViews.add(bookName[i]);
                coverViews.add(iv[i]);
                itemLayouts.add(itemLayout[i]);
            }
        }

        private void initView() {
            // Ceiling of books over eight: 17 books give 2 plus 1 for the remainder, so 3 pages
            // and 24 slots.
            int pageCount = bookList.size() / countInPage;
            if (bookList.size() % countInPage > 0) {
                pageCount++;
            }
            // Clearing first keeps repeated calls from stacking duplicate slots, pages and dots.
            bookNameViews.clear();
            coverViews.clear();
            itemLayouts.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_57_item, null, false);
                initVVpView(view);
                viewList.add(view);

                // a single page needs no indicator
                if (pageCount == 1) {
                    // Breaking also skips the dot; with no books the loop does not run and the
                    // indicator keeps its previous visibility.
                    linearLayout.setVisibility(View.GONE);
                    break;
                }

                // one indicator dot per page, the first one highlighted
                linearLayout.setVisibility(View.VISIBLE);
                // 5dp square dots, 9dp apart; dot i belongs to page i, which onPageSelected
                // depends on.
                TextView textView = new TextView(context);
                textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5));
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

        private void initVpListener() {
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only the dot whose index equals the selected page is highlighted; all others
                    // get the plain color.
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
