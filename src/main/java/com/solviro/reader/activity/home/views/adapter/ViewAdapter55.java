/*
 * Shows a shelf of books as one RecyclerView row holding a ViewPager with four book slots per
 * page, plus a row of indicator dots. initView inflates one page per four books and collects every
 * slot's views into flat lists, and bindData copies book fields into those slots and hands the
 * pages to a ViewPagerAdapter. setData refills bookList, rebuilds the pages through the
 * last-created holder only when the book count changes, and then requests a rebind. Tapping a
 * filled slot passes its book to the shelf click listener.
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

public class ViewAdapter55 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Filled in place by setData rather than replaced, so click listeners that read it at tap time
     * see the current books.
     */
    List<Book> bookList;

    /**
     * Book count the current pages were built for; setData compares against it to decide whether
     * pages must be re-inflated.
     */
    private int oldBookCount;

    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Holder from the latest onCreateViewHolder call; setData uses it to rebuild pages, and it
     * stays null until the row is first created.
     */
    private ViewHolder viewHolder;

    public ViewAdapter55(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    public void setData(BaseShelf shelf) {
        List<Book> list = BookUtils.ParseBookListFromJsonArray(shelf);
        int c = list == null ? 0 : list.size();
        // When the count is unchanged the existing slots are reused and bindData only rewrites
        // their contents; e.g. 8 books replaced by 8 others keep the same two pages.
        bookList.clear();
        if (list != null)
            bookList.addAll(list);

        // rebuild the pages when the number of books changed
        if (c != oldBookCount) {
            oldBookCount = c;
            if (viewHolder != null)
                viewHolder.initView();
        }

        // Triggers onBindViewHolder, which runs bindData on the holder to fill the slots initView
        // built.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }


    /**
     * Inflating the holder also builds its pages, since the ViewHolder constructor calls initView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder = new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.rc_view_layout_horizontal55, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        return 54;
    }

    /**
     * The whole shelf is one row; moving between books happens inside the ViewPager, not in the
     * RecyclerView.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * One inflated page per entry, shared with the ViewPagerAdapter; initView clears and refills
     * it, so the adapter must be rebound afterwards.
     */
    private List<View> viewList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;

        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        /**
         * Parallel flat lists indexed by book position: page p, slot s sits at index p*4+s, e.g.
         * the seventh book (index 6) is page 1, slot 2.
         */
        List<TextView> bookNameViews = new ArrayList<>();
        List<TextView> authorViews = new ArrayList<>();
        List<TextView> sortViews = new ArrayList<>();
        List<TextView> introViews = new ArrayList<>();
        List<ImageView> coverViews = new ArrayList<>();

        List<RelativeLayout> itemLayouts = new ArrayList<>();

        private int countInPage = 4;

        public ViewHolder(View view) {
            super(view);
            // Binding must come first: initView and initVpListener use the pager and indicator
            // fields it sets.
            ButterKnife.bind(this, view);
            initView();
            initVpListener();
        }

        private void bindData() {
            // With no books only the pager adapter is refreshed from viewList, which holds
            // whatever pages initView last built; slot contents are left untouched.
            if (bookList == null || bookList.size() == 0) {
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.bindData(viewList);
                    vp_scroll_book.setAdapter(viewPagerAdapter);
                }
                return;
            }
            // Walks every slot on every page; slots past the last book become INVISIBLE, which
            // keeps their space. E.g. 6 books over 8 slots hide indices 6 and 7.
            for (int i = 0; i < bookNameViews.size(); i++) {
                if (i >= bookList.size()) {
                    itemLayouts.get(i).setVisibility(View.INVISIBLE);
                } else {
                    // The index is captured rather than the Book, so a tap looks up bookList at
                    // click time.
                    final int position = i;
                    itemLayouts.get(i).setVisibility(View.VISIBLE);
                    introViews.get(i).setText(bookList.get(i).content);
                    sortViews.get(i).setText(bookList.get(i).sort);
                    bookNameViews.get(i).setText(bookList.get(i).bookName);
                    authorViews.get(i).setText(bookList.get(i).authorName);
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
            // Returning to the first page fires onPageSelected, which moves the highlighted dot
            // back to the first one.
            if (vp_scroll_book.getCurrentItem() != 0) {
                vp_scroll_book.setCurrentItem(0);
            }
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            // Setting the adapter again makes the pager discard its old pages and rebuild them
            // from viewList.
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        /**
         * Looks up the four slots on one page and appends them to the flat lists, so page order in
         * viewList matches slot order. Only the first countInPage ids of each array are read.
         */
        private void initVVpView(View view) {
            ImageView[] iv = new ImageView[countInPage];
            TextView[] bookName = new TextView[countInPage];
            TextView[] author = new TextView[countInPage];
            TextView[] sort = new TextView[countInPage];
            TextView[] introduce = new TextView[countInPage];
            RelativeLayout[] itemLayout = new RelativeLayout[countInPage];

            int[] bookImgIds = {R.id.book_img, R.id.book_img1, R.id.book_img2, R.id.book_img3};

            int[] bookNameIds = {R.id.book_name, R.id.book_name1, R.id.book_name2, R.id.book_name3};

            int[] authorIds = {R.id.author, R.id.author1, R.id.author2, R.id.author3};

            int[] sortIds = {R.id.sort, R.id.sort1, R.id.sort2, R.id.sort3};

            int[] introIds = {R.id.introduce, R.id.introduce1, R.id.introduce2, R.id.introduce3};

            int[] itemLayoutIds = {R.id.rl, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5};

            for (int i = 0; i < countInPage; i++) {
                iv[i] = (ImageView) view.findViewById(bookImgIds[i]);
                bookName[i] = (TextView) view.findViewById(bookNameIds[i]);
                author[i] = (TextView) view.findViewById(authorIds[i]);
                sort[i] = (TextView) view.findViewById(sortIds[i]);
                introduce[i] = (TextView) view.findViewById(introIds[i]);
                itemLayout[i] = (RelativeLayout) view.findViewById(itemLayoutIds[i]);

                bookNameViews.add(bookName[i]);
                authorViews.add(author[i]);
                sortViews.add(sort[i]);
                introViews.add(introduce[i]);
                coverViews.add(iv[i]);
                itemLayouts.add(itemLayout[i]);
            }
        }

        private void initView() {
            // Page count is the ceiling of books over four: 9 books give 2 full pages plus 1 for
            // the remainder, so 3 pages and 12 slots.
            int pageCount = bookList.size() / countInPage;
            if (bookList.size() % countInPage > 0) {
                pageCount = pageCount + 1;
            }
            // Slots, pages and dots are all cleared before rebuilding; otherwise repeated calls
            // would append duplicate slots and dots.
            bookNameViews.clear();
            authorViews.clear();
            sortViews.clear();
            introViews.clear();
            coverViews.clear();
            itemLayouts.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_55_item, null, false);
                initVVpView(view);
                viewList.add(view);

                // a single page needs no indicator
                if (pageCount == 1) {
                    // The break also skips creating a dot; with zero books the loop never runs and
                    // the indicator's visibility stays as it was.
                    linearLayout.setVisibility(View.GONE);
                    break;
                }

                // one indicator dot per page, the first one highlighted
                linearLayout.setVisibility(View.VISIBLE);
                // Each dot is a 5dp square with 9dp spacing before every dot but the first; dot
                // index equals page index, which onPageSelected relies on.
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
                    // Recolors every dot so only the one at the selected page's index is
                    // highlighted, e.g. selecting page 2 of 3 highlights the third dot.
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
