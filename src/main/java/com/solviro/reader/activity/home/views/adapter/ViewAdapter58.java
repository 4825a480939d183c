/*
 * Shows a shelf's books as one row holding a ViewPager, with seven books to a page and a row of
 * dot indicators under it. The adapter parses book data from the shelf into bookList, which it
 * shares with its holder. The holder builds one page view per seven books into viewList and
 * collects each page's slot views into flat lists. bindData then fills those slots by index and
 * gives viewList to the pager adapter. setData refills the list, rebuilds the pages through the
 * last created holder only when the book count changes, and asks for a rebind.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class ViewAdapter58 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holder from the most recent onCreateViewHolder, which setData uses to rebuild the pages; it
     * stays null until the row is first created.
     */
    private ViewHolder viewHolder;
    /**
     * Book count the current pages were built for; setData compares the new count against it to
     * decide whether the pages must be rebuilt.
     */
    private int oldBookCount;
    OnShelfViewClickListener onShelfViewClickListener;
    List<Book> bookList;
    /**
     * Page views, one per seven books; initView clears and refills this same list object, which
     * bindData then gives to the pager adapter.
     */
    private List<View> viewList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;

    public ViewAdapter58(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        // The parse can yield null, and the count then starts at 0.
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    public void setData(BaseShelf baseShelf) {
        List<Book> bookList2 = BookUtils.ParseBookListFromJsonArray(baseShelf);
        int bookCountNow = bookList2 == null ? 0 : bookList2.size();
        // The list is refilled in place rather than replaced, so click listeners that read
        // bookList when clicked see the new books.
        bookList.clear();
        if (bookList2 != null) bookList.addAll(bookList2);
        // Only a change in count can change the page count, so equal counts reuse the existing
        // page views. Before onCreateViewHolder has run there is no holder; its constructor
        // builds the pages then.
        if (bookCountNow != oldBookCount) {//以查看书籍数量是否发生变更确认pageCount
            oldBookCount = bookCountNow;
            if (viewHolder != null)
                viewHolder.initView();
        }
        // Triggers onBindViewHolder, which refills the slots and sets the pager adapter again.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal58, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        // The whole pager is a single row of this section.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type; the other shelf adapters here use 7 and 0.
        return 58;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        List<TextView> bookNameViews = new ArrayList<>();
        List<ImageView> coverImages = new ArrayList<>();
        List<TextView> authorViews = new ArrayList<>();
        List<TextView> sortViews = new ArrayList<>();
        List<TextView> introduceViews = new ArrayList<>();
        List<RelativeLayout> itemLayouts = new ArrayList<>();
        /**
         * Slots per page; this must match the seven ids in each table in initVVpView, while only
         * the first three slots of a page have author, sort and intro views.
         */
        private int countInPage = 7;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // initView reads bookList.size(), so the list parsed in the adapter constructor is
            // expected to be non-null by this point.
            initView();
            initVpListener();
        }

        private void bindData() {
            // Without a list, the old pages, texts and adapter are left untouched.
            if (bookList == null) return;
            // Walks every slot on every page. The slot lists are flat, so index j is page j / 7,
            // slot j % 7. Slots past the last book occur only on the final page and are made
            // INVISIBLE, so the page keeps its layout.
            for (int j = 0; j < bookNameViews.size(); j++) {
                if (j >= bookList.size()) {
                    itemLayouts.get(j).setVisibility(View.INVISIBLE);
                    continue;
                }
                itemLayouts.get(j).setVisibility(View.VISIBLE);
                // Only the first three slots of each page have author, sort and intro views,
                // stored three per page, so k = 3*page + slot. Example: j = 8 is page 1, slot 1; 8
                // % 7 = 1 < 3 and k = 8 - 1*4 = 4 = 3*1 + 1. j = 3 is skipped because 3 % 7 = 3.
                if (j % countInPage < 3) {
                    int k = j < 3 ? j : j - (j / countInPage * 4);
                    introduceViews.get(k).setText(bookList.get(j).content);
                    sortViews.get(k).setText(bookList.get(j).sort);
                    authorViews.get(k).setText(bookList.get(j).authorName);
                }
                bookNameViews.get(j).setText(bookList.get(j).bookName);
                String cover = bookList.get(j).iconUrlSmall;
                // TextUtils.isEmpty treats null as empty, so a missing small icon falls back to
                // the full image URL.
                if (TextUtils.isEmpty(cover)) {
                    cover = bookList.get(j).imageUrl;
                }
                ImageLoader.getInstance().displayImage(cover, coverImages.get(j), ImageLoaderOptUtils.getBookCoverOpt());
                // The listener captures the index, not the book, and looks the book up when
                // clicked, so it follows later in-place refills of bookList.
                final int finalI = j;
                itemLayouts.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onShelfViewClickListener != null) {
                            onShelfViewClickListener.onBookViewItemClick(bookList.get(finalI));
                        }
                    }
                });
            }
            if (vp_scroll_book.getCurrentItem() != 0) {//如果当前位置不在第一页，则先回到首页
                vp_scroll_book.setCurrentItem(0);
            }
            // The pager adapter is created once and afterwards handed the same viewList again; it
            // is set on the pager on every bind so that a rebuilt page set is shown.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(viewList);
            } else {
                viewPagerAdapter.bindData(viewList);
            }
            vp_scroll_book.setAdapter(viewPagerAdapter);
        }

        private void initVVpView(View contentView) {
            // Looks up the seven slots of one page and appends them to the holder's flat lists.
            // initView calls it once per page in page order, which produces the index scheme that
            // bindData relies on.
            ImageView[] iv1 = new ImageView[countInPage];
            TextView[] tv1 = new TextView[countInPage];
            TextView[] tv2 = new TextView[countInPage];
            TextView[] tv3 = new TextView[countInPage];
            TextView[] tv4 = new TextView[countInPage];
            RelativeLayout[] rl = new RelativeLayout[countInPage];
            int[] imgId1 = new int[]{
                    R.id.book_img1,
                    R.id.book_img2,
                    R.id.book_img3,
                    R.id.book_img4,
                    R.id.book_img5,
                    R.id.book_img6,
                    R.id.book_img7,
            };
            int[] text1 = new int[]{
                    R.id.book_name1,
                    R.id.book_name2,
                    R.id.book_name3,
                    R.id.book_name4,
                    R.id.book_name5,
                    R.id.book_name6,
                    R.id.book_name7,
            };
            int[] rlId = new int[]{
                    R.id.rl1,
                    R.id.rl2,
                    R.id.rl3,
                    R.id.rl4,
                    R.id.rl5,
                    R.id.rl6,
                    R.id.rl7,
            };
            // These tables have only three entries because the loop reads them only for i < 3.
            int[] text2 = new int[]{
                    R.id.author1,
                    R.id.author2,
                    R.id.author3,
            };
            int[] text3 = new int[]{
                    R.id.sort1,
                    R.id.sort2,
                    R.id.sort3,
            };
            int[] text4 = new int[]{
                    R.id.introduce1,
                    R.id.introduce2,
                    R.id.introduce3,
            };
            for (int i = 0; i < countInPage; i++) {
                if (i < 3) {
                    tv2[i] = (TextView) contentView.findViewById(text2[i]);
                    tv3[i] = (TextView) contentView.findViewById(text3[i]);
                    tv4[i] = (TextView) contentView.findViewById(text4[i]);
                    introduceViews.add(tv4[i]);
                    authorViews.add(tv2[i]);
                    sortViews.add(tv3[i]);
                }
                iv1[i] = (ImageView) contentView.findViewById(imgId1[i]);
                tv1[i] = (TextView) contentView.findViewById(text1[i]);
                rl[i] = (RelativeLayout) contentView.findViewById(rlId[i]);
                bookNameViews.add(tv1[i]);
                coverImages.add(iv1[i]);
                itemLayouts.add(rl[i]);
            }
        }

        private void initView() {
            //计算页数
            int pageCount = bookList.size() / countInPage;
            if (bookList.size() % countInPage > 0) pageCount++;
            //清空数据，每次重置
            bookNameViews.clear();
            coverImages.clear();
            authorViews.clear();
            sortViews.clear();
            introduceViews.clear();
            itemLayouts.clear();
            // viewList is refilled from scratch together with the slot lists, so their indexes
            // line up with the new pages.
            viewList.clear();
            // Old dots are removed so that each dot's child index equals its page number, which
            // onPageSelected relies on.
            linearLayout.removeAllViews();

            for (int i = 0; i < pageCount; i++) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_58_item, null, false);
                initVVpView(contentView);
                viewList.add(contentView);
                // A single page needs no indicator, so the row is hidden and no dot is added. With
                // zero books the loop does not run and the row keeps its previous visibility.
                if (pageCount == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                }
                //当pageCount >1 时显示指示器
                linearLayout.setVisibility(View.VISIBLE);
                TextView indicator = new TextView(context);
                // Each dot is a 5dp square with a 9dp gap before every dot except the first. The
                // first dot starts highlighted, matching page 0, the page bindData returns the
                // pager to.
                indicator.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 5),
                        DensityUtil.dip2px(context, 5));
                if (i != 0) params.leftMargin = DensityUtil.dip2px(context, 9);
                indicator.setLayoutParams(params);
                if (i == 0) {
                    indicator.setBackgroundColor(Color.parseColor("#07A8A7"));
                } else {
                    indicator.setBackgroundColor(Color.parseColor("#EFEFEF"));
                }
                linearLayout.addView(indicator);
            }
        }

        private void initVpListener(){
            // Only page selection is handled: the dot whose index equals the selected page gets
            // the highlight color and every other dot gets the inactive color.
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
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
