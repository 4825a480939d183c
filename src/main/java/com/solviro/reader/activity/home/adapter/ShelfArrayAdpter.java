/*
 * Adapts a list of BaseShelf entries into home-screen views, one per shelf, and picks a builder by
 * each shelf's layoutId. getView first turns the shelf's JSON array into Book objects with
 * getBookList. It then passes them to the matching getShelfLayoutView method and decorates the
 * result with the shelf's end date, title and a more button. Each builder inflates a new view and
 * sends book taps back to the fragment's openBook, downLoadApk or showWeb. GridView and ListView
 * shelves also store their book list as the view's tag, so onItemClick can look up the tapped
 * book.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架View适配器
 */
public class ShelfArrayAdpter extends ArrayAdapter<BaseShelf> implements AdapterView.OnItemClickListener {

    /**
     * Inflater created once from the constructor's context and reused by every builder.
     */
    public LayoutInflater ll;
    /**
     * Fragment that receives every book, web and download action, and whose activity starts
     * BookListActivity and BookLibraryActivity.
     */
    BaseNetListFragment baseNetListFragment;

    public ShelfArrayAdpter(Context context, BaseNetListFragment baseNetListFragment, int textViewResourceId, List<BaseShelf> objects) {
        super(context, textViewResourceId, objects);
        this.baseNetListFragment = baseNetListFragment;
        ll = LayoutInflater.from(context);
    }

    /**
     * Values of BaseShelf.layoutId that getView switches on; any value not listed here falls back
     * to the Layout_1 builder.
     */
    public static final int Layout_0 = 0;
    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;
    public static final int Layout_3 = 3;
    public static final int Layout_4 = 4;
    public static final int Layout_5 = 5;
    public static final int Layout_def = 1;


    /**
     * Builds the view for the shelf at position. convertView is passed to the builders, but each
     * of them inflates a new view, so a recycled view is never reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseShelf b = getItem(position);
        int layoutId = b.layoutId;
        View layoutView = null;
        // Parsed again on every call; an absent or empty array yields an empty list, which the
        // builder still receives.
        List<Book> books = getBookList(b.list);
        switch (layoutId) {
            case Layout_0:
                layoutView = getShelfLayoutView0(position, convertView, parent, books, layoutId);
                break;
            case Layout_1:
                layoutView = getShelfLayoutView1(position, convertView, parent, books, layoutId);
                break;
            case Layout_2:
                layoutView = getShelfLayoutView2(position, convertView, parent, books, layoutId);
                break;
            case Layout_3:
                layoutView = getShelfLayoutView3(position, convertView, parent, books, layoutId);
                break;
            case Layout_4:
                layoutView = getShelfLayoutView4(position, convertView, parent, books, layoutId);
                break;
            case Layout_5:
                layoutView = getShelfLayoutView5(position, convertView, parent, books, layoutId);
                break;
            default:
                layoutView = getShelfLayoutView1(position, convertView, parent, books, layoutId);
                break;
        }
        if (layoutView == null)
            return layoutView;
        // A layout-0 shelf in the first position gets none of the date, title or more-button
        // decoration below; every other shelf does, as far as its layout contains those views.
        if (!(layoutId == Layout_0 && position == 0)) {
            TextView count_time = (TextView) layoutView.findViewById(R.id.count_time_text);
            // This block runs only when the layout has a count_time_text view and the shelf has an
            // endTime. title_linear_end is made visible even when DateUtils.getDate gives no
            // usable text, since only setText is guarded.
            if (count_time != null && b.endTime != null) {
                String date = DateUtils.getDate(b.endTime);
                if (StringUtil.strNotNull(date))
                    count_time.setText(date);
                TextView title_linear_end = (TextView) layoutView.findViewById(R.id.title_linear_end);
                if (title_linear_end != null)
                    title_linear_end.setVisibility(View.VISIBLE);
            }
            TextView titleview = (TextView) layoutView.findViewById(R.id.title);
            if (titleview != null && StringUtil.strNotNull(b.shelfName)) {
                titleview.setText(b.shelfName);
            }
            View layout_more = layoutView.findViewById(R.id.layout_more);
            // A non-empty moreUrl makes the more button open BookListActivity for that URL through
            // setShelfMoreView.
            if (layout_more != null && StringUtil.strNotNull(b.moreUrl)) {
                layout_more.setVisibility(View.VISIBLE);
                layout_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShelfMoreView(b.moreUrl, b.shelfName);
                    }
                });
            }
            // Without a moreUrl, the more button is shown only for three fixed shelf names, each
            // opening BookLibraryActivity with a different extra: "free" as "true", "free" as
            // "false", or "finish" as "true". Any other name leaves the button as the inflated
            // layout has it.
            if (layout_more != null && StringUtil.strIsNull(b.moreUrl)
                    ) {
                if ("\u514d\u8d39\u65b0\u4f5c".equals(b.shelfName)) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), BookLibraryActivity.class);
                            i.putExtra("free", "true");
                            baseNetListFragment.getActivity().startActivity(i);
                        }
                    });
                } else if ("VIP\u7cbe\u54c1".equals(b.shelfName)) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), BookLibraryActivity.class);
                            i.putExtra("free", "false");
                            baseNetListFragment.getActivity().startActivity(i);
                        }
                    });
                } else if ("\u5b8c\u672c\u4f73\u4f5c".equals(b.shelfName)) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), BookLibraryActivity.class);
                            i.putExtra("finish", "true");
                            baseNetListFragment.getActivity().startActivity(i);
                        }
                    });
                }


            }
        }
        return layoutView;
    }


    /**
     * Layout 0: the inflated root itself is the GridView. The book list goes into its tag so
     * onItemClick can map a clicked position back to a Book.
     */
    public View getShelfLayoutView0(int position, View convertView, ViewGroup parent, List<Book> bookList, int
            layoudId) {
        BookArrayAdapter bookArrayAdapter = new BookArrayAdapter(getContext(), 0, bookList, layoudId);
        convertView = ll.inflate(R.layout.layout_0, null);
        GridView gridView = (GridView) convertView;
        gridView.setAdapter(bookArrayAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setTag(bookList);
        return convertView;
    }

    /**
     * Layout 1: a ListView inside the inflated layout shows the books, with the same tag-based
     * click lookup as layout 0.
     */
    private View getShelfLayoutView1(int position, View convertView, ViewGroup parent, List<Book> bookList, int
            layoudId) {
        BookArrayAdapter bookArrayAdapter = new BookArrayAdapter(getContext(), 0, bookList, layoudId);
        convertView = ll.inflate(R.layout.layout_1, null);
        ListView listview = (ListView) convertView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(bookArrayAdapter);
        listview.setTag(bookList);
        return convertView;
    }

    private View getShelfLayoutView2(int position, View convertView, ViewGroup parent, List<Book> bookList, int
            layoudId) {
        BookArrayAdapter bookArrayAdapter = new BookArrayAdapter(getContext(), 0, bookList, layoudId);
        convertView = ll.inflate(R.layout.layout_2, null);
        ListView listview = (ListView) convertView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview.setAdapter(bookArrayAdapter);
        listview.setTag(bookList);
        // Layout 2 differs from layout 1 only in its layout resource and in removing the list
        // divider.
        listview.setDivider(null);
        return convertView;
    }

    public View getShelfLayoutView3(int position, View convertView, ViewGroup parent, final List<Book> bookList, int
            layoudId) {
        // Position 0 shows the books as a BookViewPager carousel; any other position shows them in
        // a grid.
        if (position == 0) {//轮播图
            convertView = ll.inflate(R.layout.layout_top, null);
            final BookViewPager bookViewPager = (BookViewPager) convertView.findViewById(R.id.bookViewPager);
            bookViewPager.addBooks(bookList);
            bookViewPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    // The pager position is reduced modulo the list size, so it may exceed the
                    // list length: with 3 books, pager position 7 opens book index 1.
                    Book book = bookList.get(bookViewPager.getCurrentItemPositon() % bookList.size());
                    baseNetListFragment.openBook(book.bookId);
                }
            });

        } else {
            convertView = ll.inflate(R.layout.layout_3, null);
            RecyclerView bookRecyler = (RecyclerView) convertView.findViewById(R.id.recyler_shelf);
            // Passing false lets the parent intercept touch events for this grid again.
            bookRecyler.getParent().requestDisallowInterceptTouchEvent(false);
            int span_count = 3;
            // RUO_CHU sites use 3 columns and all others 4, so the initial 3 is always
            // overwritten.
            switch (Constants.SITE_TYPE) {
                case RUO_CHU:
                    span_count = 3;
                    break;
                default:
                    span_count = 4;
                    break;
            }
            // Fewer columns get a wider left inset: DensityUtil.dip2px of 18 for 3 columns,
            // against 13 for 4.
            if (span_count == 4) {
                bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 13), 0, 0, 0);
            } else if (span_count == 3) {
                bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 18), 0, 0, 0);
            }
            bookRecyler.setLayoutManager(new GridLayoutManager(getContext(), span_count));
            BookRecyclerAdapter bookRecyclerAdapter = new BookRecyclerAdapter(getContext(), R.layout
                    .home_list_book_item_h);
            bookRecyclerAdapter.setOnBookClickListener(new BookRecyclerAdapter.OnBookClickListener() {
                @Override
                public void onClick(View view, Book book) {
                    baseNetListFragment.openBook(book.bookId);
                }
            });
            bookRecyler.setAdapter(bookRecyclerAdapter);
            // Tells the RecyclerView that adapter content changes do not change its own size.
            bookRecyler.setHasFixedSize(true);
            bookRecyclerAdapter.addAllBook(bookList);
        }
        return convertView;
    }

    /**
     * Layout 4: an advertising carousel. A null or empty list still returns the inflated view, but
     * set to GONE so it takes no space in the list.
     */
    private View getShelfLayoutView4(int position, View convertView, ViewGroup parent, final List<Book> bookList, int
            layoudId) {
        List<String> imgUrls = new ArrayList<>();
        convertView = ll.inflate(R.layout.layout_advertise, null);
        if (bookList == null || bookList.size() == 0) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        final AdvertiseViewPager adPager = (AdvertiseViewPager) convertView.findViewById(R.id.advertiseViewPager);
        adPager.addBooks(bookList);
        adPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Book book = bookList.get(adPager.getCurrentItemPositon() % bookList.size());
                String url = book.url;
                // A positive bookId wins over any URL. Otherwise a non-empty URL ending in "apk"
                // is downloaded, and any other URL opens in a web view titled with the book name.
                // With neither, the tap does nothing.
                if (book.bookId > 0) {//打开书
                    baseNetListFragment.openBook(book.bookId);
                } else if (StringUtil.strNotNull(url)) {
                    if (book.url.endsWith("apk")) {//下载app
                        baseNetListFragment.downLoadApk(url);
                    } else {//打开Webview
                        baseNetListFragment.showWeb(url, book.bookName);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Layout 5: a single horizontal row of books, inflated against parent without attaching, so
     * the parent's layout params apply.
     */
    private View getShelfLayoutView5(int position, View convertView, ViewGroup parent, List<Book> bookList, int
            layoudId) {
        ViewGroup convertV = (ViewGroup) ll.inflate(R.layout.layout_shelf_horizontal, parent, false);
        AutofitRecyclerView bookRecyler = (AutofitRecyclerView) convertV.findViewById(R.id.recyler_shelf);
        BookRecyclerAdapter bookRecyclerAdapter = new BookRecyclerAdapter(getContext(), R.layout.shelf_item_gallery_4);
        bookRecyclerAdapter.setOnBookClickListener(new BookRecyclerAdapter.OnBookClickListener() {
            @Override
            public void onClick(View view, Book book) {
                baseNetListFragment.openBook(book.bookId);
            }
        });
        // The left padding shrinks as the book count grows: 129 for one book, 70 for two, 36 for
        // three and 14 for four, each converted with DensityUtil.dip2px. Zero books or more than
        // four get no padding.
        int size = bookList.size();
        if (size == 4) {
            bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 14), 0, 0, 0);
        } else if (size == 3) {
            bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 36), 0, 0, 0);
        } else if (size == 2) {
            bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 70), 0, 0, 0);
        } else if (size == 1) {
            bookRecyler.setPadding(DensityUtil.dip2px(getContext(), 129), 0, 0, 0);
        } else {
            bookRecyler.setPadding(0, 0, 0, 0);
        }
        // There is one column per book, so all books sit in a single row. An empty list still
        // gets one column, since GridLayoutManager needs a span count of at least 1.
        bookRecyler.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, bookList.size())));
        bookRecyler.setAdapter(bookRecyclerAdapter);
        bookRecyclerAdapter.addAllBook(bookList);
        bookRecyler.setHasFixedSize(true);
        return convertV;
    }


    /**
     * Opens BookListActivity for a shelf's more URL, passing the shelf name as its title and
     * showTop as true.
     */
    final void setShelfMoreView(String url, String title) {
        Intent i = new Intent(getContext(), BookListActivity.class);
        i.putExtra("bookListUrl", url);
        i.putExtra("title", title);
        i.putExtra("showTop", true);
        baseNetListFragment.getActivity().startActivity(i);
    }

    /**
     * Shared tap handler for layout 0, 1 and 2 shelves. It reads the book list from the tapped
     * AdapterView's tag, set by those builders, and applies the same rules as the advert carousel,
     * except that web pages open without a title.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Book> objects = (List<Book>) parent.getTag();
        Book book = objects.get(position);
        String url = book.url;
        if (book.bookId > 0) {//打开书
            baseNetListFragment.openBook(book.bookId);
        } else if (StringUtil.strNotNull(url)) {
            if (book.url.endsWith("apk")) {//下载app
                baseNetListFragment.downLoadApk(url);
            } else {//打开Webview
                baseNetListFragment.showWeb(url);
            }
        }
    }

    /**
     * Converts each element of the shelf's JSON array into a Book, keeping the array's order; a
     * null or empty array gives a new empty list rather than null.
     */
    public List<Book> getBookList(JSONArray array) {
        List<Book> list = new ArrayList<>();
        if (array == null || array.length() == 0)
            return list;

        JSONObject object;
        for (int i = 0, len = array.length(); i < len; i++) {
            object = JsonUtil.getJSONObject(array, i);
            Book book = new Book(object);
            list.add(book);
        }
        return list;
    }
}
