/*
 * Builds the Android view for one home-screen shelf from a BaseShelf whose list holds book JSON,
 * choosing among list, grid, pager, slider and countdown layouts. createView parses the JSON into
 * Book objects, creates the two shared click listeners over that list, resolves the layout type
 * and hands off to one getShelfLayoutViewN builder, then fills in the shared title bar. Every book
 * tap, whatever widget receives it, ends in ShelfViewClickListener.onBookViewItemClick. createView
 * must run before any builder is called directly, because it sets the inflater and the listener
 * fields the builders read. onDestroy cancels the one countdown that the layout-11 builder may
 * start.
 */
package com.solviro.reader.activity.home.views;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ListSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.widget.DisScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance can build many shelves in turn; the inflater, the two click-listener fields and the
 * dots list are overwritten by each build, so each views' wiring is taken from those fields at the
 * moment it is built.
 */
public class ShelfViewCreator {
    private FragmentActivity mContext;
    ShelfViewClickListener shelfClickListener;
    private LayoutInflater mInflater;
    /**
     * Only the most recent layout-11 countdown is held; building a second layout-11 shelf replaces
     * the reference, and onDestroy cancels only the one held here.
     */
    private CountDownTimer countDownTimer;
    /**
     * Page indicator dots of the last layout-8 or layout-10 shelf built; each of those builders
     * replaces the list.
     */
    ArrayList<View> dots;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean showTitleLine = true;
    public ShelfViewCreator(FragmentActivity context, ShelfViewClickListener shelfClickListener) {
        mContext = context;
        this.shelfClickListener = shelfClickListener;
    }

    /**
     * Converts each JSON object in shelf.list to a Book, keeping array order. It returns null
     * rather than an empty list for a null shelf, a null list or an empty array, so builders must
     * cope with a null book list.
     */
    private List<Book> parseBookListFromJsonArray(BaseShelf shelf) {
        if (shelf == null)
            return null;
        JSONArray bookArray = shelf.list;
        if (bookArray == null || bookArray.length() == 0)
            return null;
        List<Book> listBooks = new ArrayList<>();
        int count = bookArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jo = JsonUtil.getJSONObject(bookArray, i);
            listBooks.add(new Book(jo));
        }
        return listBooks;
    }

    /**
     * A non-null layoutType overrides the shelf's own layoutId; the result is null when the shelf
     * has no list or the type cannot be resolved.
     */
    public View createView(BaseShelf shelf, EnumShelfLayoutType layoutType) {
        // A shelf with an empty but non-null array gets past this check; parsing then yields null
        // and the chosen builder receives a null list.
        if (shelf == null || shelf.list == null)
            return null;

        List<Book> listBooks = parseBookListFromJsonArray(shelf);

        // Stored before any builder runs because every builder inflates its layout with this
        // field.
        mInflater = LayoutInflater.from(mContext);
        // Used by the adapter-view layouts (0, 1, 2 and layout 7's grid); it maps a clicked
        // position back into this call's listBooks, and getBook returns null past the end, so such
        // taps are ignored. The field is replaced on each createView call, but each view keeps the
        // instance it was given when built.
        itemClickListener = new SerOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Book book = getBook(position, listBooks);
                if (book != null) {
                    if (shelfClickListener != null)
                        shelfClickListener.onBookViewItemClick(book);
                }
            }
        };
        // Used by the RecyclerView layouts (3, 5, 11), whose adapter hands back the Book itself
        // rather than a position.
        bookClickListener = new BookRecyclerAdapter.OnBookClickListener() {
            @Override
            public void onClick(View view, Book book) {
                if (shelfClickListener != null)
                    shelfClickListener.onBookViewItemClick(book);
            }
        };
        // Only when the caller passes no type is the shelf's layoutId looked up; e.g. layoutId 8
        // resolves to Layout_8, while an unknown id such as 99 resolves to null and no view is
        // returned.
        if (layoutType == null) {
            layoutType = EnumShelfLayoutType.getEnum(shelf.layoutId);
        }


        if (layoutType == null)
            return null;
        View view = null;
        // Enum values without a case here (26, 34, 35 and 41 to 44) fall to default and are drawn
        // as layout 1.
        switch (layoutType) {
            case Layout_0:
                view = getShelfLayoutView0(listBooks);
                break;
            case Layout_1:
                view = getShelfLayoutView1(listBooks);
                break;
            case Layout_2:
                view = getShelfLayoutView2(listBooks);
                break;
            case Layout_3:
                view = getShelfLayoutView3(listBooks);
                break;
            case Layout_4:
                view = getShelfLayoutView4(listBooks);
                break;
            case Layout_5:
                view = getShelfLayoutView5(listBooks);
                break;
            case Layout_6:
                view = getShelfLayoutView6(listBooks);
                break;
            case Layout_7:
                view = getShelfLayoutView7(listBooks);
                break;
            case Layout_8:
                view = getShelfLayoutView8(listBooks);
                break;
            case Layout_9:
                view = getShelfLayoutView9(listBooks);
                break;
            case Layout_10:
                view = getShelfLayoutView10(listBooks);
                break;
            case Layout_11:
                // The difference is in milliseconds, since Date.getTime and getTimeInMillis both
                // return milliseconds: an end time 90 seconds ahead gives 90000, and an end time
                // already passed gives a negative value. With no end time the value stays 0; both
                // 0 and negative values hide the countdown.
                long seconds = 0;
                if (shelf.endTime != null) {
                    long endTimeSeconds = shelf.endTime.getTime();
                    long nowTimeSeconds = Calendar.getInstance().getTimeInMillis();
                    seconds = endTimeSeconds - nowTimeSeconds;
                }
                view = getShelfLayoutView11(listBooks, seconds);
                break;
            default:
                view = getShelfLayoutView1(listBooks);
        }
        // Runs after the builder for every layout, so any layout containing the title, end-date or
        // more-link ids gets them filled in.
        dealShelfTitle(view, shelf);
        return view;
    }

    /**
     * Call when the host is torn down so the countdown stops updating views that are gone; a
     * second call does nothing because the field is cleared.
     */
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Each element is looked up by id and skipped when the layout lacks it, so layouts without a
     * title bar are left untouched.
     */
    private void dealShelfTitle(View rootView, BaseShelf shelf) {
        if (!showTitleLine || rootView == null || shelf == null)
            return;
        TextView count_time_text = (TextView) rootView.findViewById(R.id.count_time_text);
        // The date text is set only when DateUtils returns a non-empty string, but
        // title_linear_end is made visible whenever an end time exists.
        if (count_time_text != null) {
            Date endTime = shelf.endTime;
            if (endTime != null) {
                String date = DateUtils.getDate(endTime);
                if (StringUtil.strNotNull(date)) {
                    count_time_text.setText(date);
                }
                TextView title_linear_end = (TextView) rootView.findViewById(R.id.title_linear_end);
                if (title_linear_end != null) {
                    title_linear_end.setVisibility(View.VISIBLE);
                }
            }
        }
        TextView title = (TextView) rootView.findViewById(R.id.title);
        if (title != null) {
            String shelfName = shelf.shelfName;
            if (StringUtil.strNotNull(shelfName)) {
                title.setText(shelfName);
            }
        }
        // The more link keeps its layout-defined visibility unless moreUrl is non-empty and a
        // listener exists; its click passes back the whole shelf, not just the URL.
        View layout_more = rootView.findViewById(R.id.layout_more);
        if (layout_more != null) {
            String moreUrl = shelf.moreUrl;
            if (StringUtil.strNotNull(moreUrl)) {
                if (shelfClickListener != null) {
                    layout_more.setVisibility(View.VISIBLE);
                    layout_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shelfClickListener.onMoreViewClick(shelf);
                        }
                    });
                }

            }
        }
    }

    /**
     * Set by createView and read by the builders when they attach listeners, so calling a builder
     * before createView attaches null.
     */
    SerOnItemClickListener itemClickListener;
    BookRecyclerAdapter.OnBookClickListener bookClickListener;

    /**
     * Returns the book at position, or null when the list is null or the position is at or past
     * its size; e.g. position 3 in a 3-book list gives null.
     */
    public Book getBook(int position, List<Book> books) {
        if (books == null)
            return null;
        if (position < books.size()) {
            return books.get(position);
        }
        return null;
    }

    /**
     * Single GridView whose items are drawn by the array adapter in its LAYOUT_0 style; the book
     * list is also attached as the view's tag.
     */
    public View getShelfLayoutView0(List<Book> books) {
        BookArrayAdapterNew bookAdapter = new BookArrayAdapterNew(mContext, 0, books, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0);
        GridView gridview = (GridView) mInflater.inflate(R.layout.layout_0, null);
        gridview.setAdapter(bookAdapter);
        gridview.setOnItemClickListener(itemClickListener);
        gridview.setTag(books);
        return gridview;
    }

    /**
     * The returned view is the inflated container, not the ListView inside it, so title-bar ids in
     * that container are reachable by dealShelfTitle.
     */
    public View getShelfLayoutView1(List<Book> books) {
        BookArrayAdapterNew bookAdapter = new BookArrayAdapterNew(mContext, 0, books, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1);
        View view = mInflater.inflate(R.layout.layout_1, null);
        ListView gridview = (ListView) view.findViewById(R.id.listview);
        gridview.setOnItemClickListener(itemClickListener);
        gridview.setAdapter(bookAdapter);
        gridview.setTag(books);
        // Only the SN_DREAM site type removes dividers in layout 1, while layout 2 always removes
        // them.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            gridview.setDivider(null);
        }
        return view;
    }

    public View getShelfLayoutView2(List<Book> books) {
        BookArrayAdapterNew bookAdapter = new BookArrayAdapterNew(mContext, 0, books, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_2);
        View view = mInflater.inflate(R.layout.layout_2, null);
        ListView gridview = (ListView) view.findViewById(R.id.listview);
        gridview.setOnItemClickListener(itemClickListener);
        gridview.setAdapter(bookAdapter);
        gridview.setTag(books);
        gridview.setDivider(null);
        return view;
    }

    /**
     * Grid of book items laid out by a GridLayoutManager; item taps go through bookClickListener.
     */
    public View getShelfLayoutView3(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_3, null);
        RecyclerView gridview = (RecyclerView) view.findViewById(R.id.recyler_shelf);
        // Passing false leaves the parent free to intercept touch events, so scrolling of the
        // enclosing page is not blocked by this grid.
        gridview.getParent().requestDisallowInterceptTouchEvent(false);
        // Four columns by default and three for the RUO_CHU site type; e.g. 8 books give two rows
        // of four, or rows of 3, 3 and 2 for RUO_CHU.
        int spanCount = 4;
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                spanCount = 3;
                break;
        }
        gridview.setPadding(0, 0, DensityUtil.dip2px(mContext, 10), 0);
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        gridview.setLayoutManager(manager);
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h);
        adapter.setOnBookClickListener(bookClickListener);
        gridview.setAdapter(adapter);
        gridview.setHasFixedSize(true);
        // A null list leaves the grid empty instead of failing.
        if (books != null)
            adapter.addAllBook(books);
        return view;
    }

    /**
     * Pager over all books; a tap asks the pager for its current book rather than using a
     * position.
     */
    public View getShelfLayoutView6(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_top, null);
        BookViewPager bookViewPager = (BookViewPager) view.findViewById(R.id.bookViewPager);
        bookViewPager.addBooks(books);
        bookViewPager.setOnSingleTouchListener(new BookViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                Book book = bookViewPager.getBook();
                if (book != null) {
                    if (shelfClickListener != null)
                        shelfClickListener.onBookViewItemClick(book);
                }
            }
        });
        return view;
    }

    public View getShelfLayoutView4(List<Book> books) {
        List<View> list = new ArrayList<>();
        View view = mInflater.inflate(R.layout.layout_advertise, null);
        // An empty or null list returns the inflated view hidden but non-null, so createView still
        // passes it to dealShelfTitle.
        if (books == null || books.size() == 0) {
            view.setVisibility(View.GONE);
            return view;
        }
        AdvertiseViewPager advertiseViewPager = (AdvertiseViewPager) view.findViewById(R.id.advertiseViewPager);
        advertiseViewPager.addBooks(books);
        advertiseViewPager.setOnSingleTouchListener(new AdvertiseViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                Book book = advertiseViewPager.getBook();
                if (book != null) {
                    if (shelfClickListener != null)
                        shelfClickListener.onBookViewItemClick(book);
                }
            }
        });

        return view;
    }

    public View getShelfLayoutView5(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_shelf_horizontal, null);
        if (books == null)
            return view;
        AutofitRecyclerView autofitRecyclerView = (AutofitRecyclerView) view.findViewById(R.id.recyler_shelf);
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.shelf_item_gallery_4);
        adapter.setOnBookClickListener(bookClickListener);
        // Right padding grows as the count shrinks: 4 books get 18dp, 3 get 36dp, 2 get 70dp, 1
        // gets 129dp, and 0 or more than 4 get none. The span count equals the book count, with a
        // floor of 1, so all books share one row; e.g. 6 books give six columns.
        int count = books.size();
        if (count == 4) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 18), 0);
        } else if (count == 3) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 36), 0);
        } else if (count == 2) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 70), 0);
        } else if (count == 1) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 129), 0);
        }else {
            autofitRecyclerView.setPadding(0, 0, 0, 0);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, Math.max(1, count));
        autofitRecyclerView.setLayoutManager(layoutManager);
        autofitRecyclerView.setAdapter(adapter);
        adapter.addAllBook(books);
        autofitRecyclerView.setHasFixedSize(true);
        return view;
    }

    public View getShelfLayoutView7(List<Book> books) {
        List<Book> list1;
        List<Book> list2;
        View view = mInflater.inflate(R.layout.layout_7, null);
        if (books == null)
            return view;
        DisScrollGridView gridView = (DisScrollGridView) view.findViewById(R.id.grid_view);
        // The first four books (or fewer) go to the grid and the rest to the list; e.g. 7 books
        // give a grid of 4 and a list of 3, while 3 books give a grid of 3 and no list. The grid
        // can use the shared itemClickListener because list1 is a prefix of the full list, so
        // positions match.
        list1 = books.subList(0, books.size() > 4 ? 4 : books.size());
        BookArrayAdapterNew bookAdapter1 = new BookArrayAdapterNew(mContext, 0, list1, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_4);
        gridView.setAdapter(bookAdapter1);
        gridView.setOnItemClickListener(itemClickListener);
        if (books.size() > 4) {
            list2 = books.subList(4, books.size());
            BookArrayAdapterNew bookAdapter2 = new BookArrayAdapterNew(mContext, 0, list2, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_5);
            ListView listView = (ListView) view.findViewById(R.id.list_view);
            listView.setAdapter(bookAdapter2);
            // The list needs its own listener because its positions restart at 0 on the fifth
            // book; looking up in list2 maps position 0 to books index 4.
            listView.setOnItemClickListener(new SerOnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    Book book = getBook(position, list2);
                    if (book != null) {
                        if (shelfClickListener != null)
                            shelfClickListener.onBookViewItemClick(book);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Horizontal pager of three-book list pages with a row of indicator dots that follow the
     * selected page.
     */
    public View getShelfLayoutView8(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_8, null);
        if (books == null)
            return view;
        ViewPager viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        LinearLayout layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);
        int count = books.size();
        int pageCount = 0;
        List<View> views = new ArrayList<>();
        int i = 0;
        // count / 3 full pages of three are built first, then one shorter page for any remainder;
        // e.g. 7 books give pages of indexes 0 to 2, 3 to 5, and 6, so pageCount is 3.
        for (; i < count / 3; i++) {
            List<Book> bookList = books.subList(i * 3, (i + 1) * 3);
            View vg = mInflater.inflate(R.layout.recommend_8_listview, null);
            ListView listView = (ListView) vg.findViewById(R.id.listview);
            // Each page's listener captures that page's own sublist, so position 0 on the second
            // page resolves to books index 3.
            listView.setOnItemClickListener(new SerOnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    Book book = getBook(position, bookList);
                    if (null != book) {
                        if (shelfClickListener != null)
                            shelfClickListener.onBookViewItemClick(book);
                    }
                }
            });
            BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
            listView.setAdapter(adapter);
            views.add(vg);
            pageCount++;
        }
        int rest = count % 3;
        if (rest > 0) {
            List<Book> bookList = books.subList(i * 3, count);
            View vg = mInflater.inflate(R.layout.recommend_8_listview, null);
            ListView listView = (ListView) vg.findViewById(R.id.listview);
            listView.setOnItemClickListener(new SerOnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    Book book = getBook(position, bookList);
                    if (null != book) {
                        if (shelfClickListener != null)
                            shelfClickListener.onBookViewItemClick(book);
                    }
                }
            });
            BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
            listView.setAdapter(adapter);
            views.add(vg);
            pageCount++;
        }
        FontViewPagerAdapter adapter = new FontViewPagerAdapter(views);
        viewpager.setAdapter(adapter);
        // The limit is at least the number of pages, so every page stays alive while swiping
        // instead of having its list rebuilt.
        viewpager.setOffscreenPageLimit(pageCount);

        // One dot per page; only the first starts enabled, and the enabled state marks the current
        // page.
        dots = new ArrayList<>();
        for (int j = 0; j < pageCount; j++) {
            ImageView dot = new ImageView(layout_dot.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dip2px(mContext, 3), 2, DensityUtil.dip2px(mContext, 3), 2);
            dot.setLayoutParams(lp);
            dot.setImageResource(R.drawable.selector_dot_book_detail);
            if (j != 0) {
                dot.setEnabled(false);
            }
            dots.add(dot);
            layout_dot.addView(dot);
        }
        // On each page change exactly the dot at the new index is enabled and all others disabled.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    if (i == position) {
                        dots.get(i).setEnabled(true);
                    } else {
                        dots.get(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return view;
    }

    /**
     * Image slider with one book per slide, captioned with the book name.
     */
    public View getShelfLayoutView9(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_9, null);
        if (books == null)
            return view;
        SliderLayout mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);

        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            String picUrl;
            // imageUrl is used only when it is non-empty and starts with "http"; otherwise
            // iconUrlSmall is used, e.g. a relative imageUrl falls back to the small icon.
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                picUrl = book.imageUrl;
            } else {
                picUrl = book.iconUrlSmall;
            }
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description(book.bookName)
                    .image(picUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Bundle bundle = slider.getBundle();
                            Book book = (Book) bundle.getSerializable("book");
                            if (book != null) {
                                if (shelfClickListener != null)
                                    shelfClickListener.onBookViewItemClick(book);
                            }
                        }
                    });
            // The Book travels in the slider's bundle under the key "book", which the click
            // handler reads back, so both places must use the same key.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putSerializable("book", book);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        // A single book does not auto-cycle; with two or more the slider advances every 4000 ms.
        if (books.size() > 1) {
            mDemoSlider.startAutoCycle();
        } else {
            mDemoSlider.stopAutoCycle();
        }
        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The cast requires the host to be a HomeActivity. The listener stops cycling on pause,
        // stop and destroy and restarts it on every resume, whatever the book count.
        HomeActivity homeActivity = (HomeActivity) mContext;
        homeActivity.setOnActivityListener(new HomeActivity.OnActivityListener() {
            @Override
            public void onActivityDestroy() {
                mDemoSlider.stopAutoCycle();
            }

            @Override
            public void onActivityStop() {
                mDemoSlider.stopAutoCycle();
            }

            @Override
            public void onActivityPause() {

                mDemoSlider.stopAutoCycle();
            }

            @Override
            public void onActivityResume() {

                mDemoSlider.startAutoCycle();
            }
        });

        return view;
    }

    /**
     * Auto-cycling slider whose pages each show up to three books in a list.
     */
    public View getShelfLayoutView10(List<Book> books) {
        View view = mInflater.inflate(R.layout.layout_10, null);
        if (books == null)
            return view;
        SliderLayout sliderLayout = (SliderLayout) view.findViewById(R.id.viewpager);
        LinearLayout layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);
        int count = books.size();
        int pageCount = 0;
        int i = 0;
        // Same three-per-page split as layout 8; each page's click listener maps positions into
        // that page's own sublist.
        for (; i < count / 3; i++) {
            List<Book> list1 = books.subList(i * 3, (i + 1) * 3);
            ListSliderView sliderView = new ListSliderView(mContext, list1);
            pageCount++;
            sliderView.setOnListViewItemClickListener(new ListSliderView.OnListViewItemClickListener() {
                @Override
                public void onListViewItemClick(View view, int position) {
                    Book book = getBook(position, list1);
                    if (book != null) {
                        if (shelfClickListener != null)
                            shelfClickListener.onBookViewItemClick(book);
                    }
                }
            });
            sliderLayout.addSlider(sliderView);
        }
        int rest = count % 3;
        if (rest > 0) {
            List<Book> list1 = books.subList(i * 3, count);
            ListSliderView sliderView = new ListSliderView(mContext, list1);
            pageCount++;
            sliderView.setOnListViewItemClickListener(new ListSliderView.OnListViewItemClickListener() {
                @Override
                public void onListViewItemClick(View view, int position) {
                    Book book = getBook(position, list1);
                    if (book != null) {
                        if (shelfClickListener != null)
                            shelfClickListener.onBookViewItemClick(book);
                    }
                }
            });
            sliderLayout.addSlider(sliderView);
        }
        // Dots are built as in layout 8, one per page with only the first enabled.
        dots = new ArrayList<>();
        for (int j = 0; j < pageCount; j++) {
            ImageView dot = new ImageView(layout_dot.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dip2px(mContext, 3), 2, DensityUtil.dip2px(mContext, 3), 2);
            dot.setLayoutParams(lp);
            dot.setImageResource(R.drawable.selector_dot_book_detail);
            if (j != 0) {
                dot.setEnabled(false);
            }
            dots.add(dot);
            layout_dot.addView(dot);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(4000);
        // Cycling depends on page count, not book count: 3 books form one page and do not cycle,
        // while 4 books form two pages and do.
        if (pageCount > 1) {
            sliderLayout.startAutoCycle();
        } else {
            sliderLayout.stopAutoCycle();
        }
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // As in layout 9, the slider stops with the activity's pause, stop and destroy and
        // restarts on each resume.
        HomeActivity homeActivity = (HomeActivity) mContext;
        homeActivity.setOnActivityListener(new HomeActivity.OnActivityListener() {
            @Override
            public void onActivityDestroy() {
                sliderLayout.stopAutoCycle();
            }

            @Override
            public void onActivityStop() {
                sliderLayout.stopAutoCycle();
            }

            @Override
            public void onActivityPause() {

                sliderLayout.stopAutoCycle();
            }

            @Override
            public void onActivityResume() {

                sliderLayout.startAutoCycle();
            }
        });

        return view;
    }

    /**
     * endSeconds holds milliseconds until the end, as computed by createView.
     */
    public View getShelfLayoutView11(List<Book> books, long endSeconds) {
        View view = mInflater.inflate(R.layout.layout_11, null);
        RecyclerView gridview = (RecyclerView) view.findViewById(R.id.recyler_shelf);
        gridview.getParent().requestDisallowInterceptTouchEvent(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        gridview.setLayoutManager(manager);
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h_s);
        adapter.setOnBookClickListener(bookClickListener);
        gridview.setAdapter(adapter);
        gridview.setHasFixedSize(true);
        if (books != null)
            adapter.addAllBook(books);


        TextView day = (TextView) view.findViewById(R.id.extra_day);
        TextView hour = (TextView) view.findViewById(R.id.extra_hour);
        TextView minute = (TextView) view.findViewById(R.id.extra_minute);
        TextView second = (TextView) view.findViewById(R.id.extra_second);
        TextView end = (TextView) view.findViewById(R.id.extra_end);

        View layoutTime = view.findViewById(R.id.extra_time);
        // With time remaining, the day, hour, minute and second fields show the starting value and
        // a timer refreshes them every 1000 ms; with none, both the countdown block and the end
        // label are hidden.
        if (endSeconds > 0) {
            layoutTime.setVisibility(View.VISIBLE);
            end.setVisibility(View.GONE);
            // The TimeUtils getters take no argument, so getTime is called first with the value to
            // show, before they are read.
            TimeUtils.getTime(endSeconds);
            day.setText(TimeUtils.getDay());
            hour.setText(TimeUtils.getHour());
            minute.setText(TimeUtils.getMinute());
            second.setText(TimeUtils.getSeconds());

            // Kept in the field so that onDestroy can cancel it.
            countDownTimer = new CountDownTimer(endSeconds, 1000L) {
                public void onTick(long millisUntilFinished) {
                    TimeUtils.getTime(millisUntilFinished);
                    String day1 = TimeUtils.getDay();
                    day.setText(day1);
                    // Once TimeUtils.day drops below 1 the countdown block is hidden and the end
                    // label shown, while hour, minute and second keep updating.
                    if (TimeUtils.day < 1) {
                        day.setVisibility(View.GONE);
                        layoutTime.setVisibility(View.GONE);
                        end.setVisibility(View.VISIBLE);
                    }
                    hour.setText(TimeUtils.getHour());
                    minute.setText(TimeUtils.getMinute());
                    second.setText(TimeUtils.getSeconds());
                }

                // When the time runs out, the countdown block is hidden and the end label shown.
                public void onFinish() {
                    day.setVisibility(View.GONE);
                    layoutTime.setVisibility(View.GONE);
                    end.setVisibility(View.VISIBLE);

                }
            };
            countDownTimer.start();
        } else {
            layoutTime.setVisibility(View.GONE);
            end.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Implemented by the host; within this class only onBookViewItemClick and onMoreViewClick are
     * called.
     */
    public interface ShelfViewClickListener {
        void onBookViewItemClick(Book book);

        void onOpenWebViewClick(String pageUrl);

        void onDowLoadApkViewClick(String downloadUrl);

        void onMoreViewClick(BaseShelf moduleContent);
    }

    /**
     * Layout codes carried in BaseShelf.layoutId, each with its numeric value and a description
     * string.
     */
    public enum EnumShelfLayoutType {
        Layout_0(0, "废弃，平铺，单行2项"),
        Layout_1(1, "每行一本，带封面、书名、作者和简介"),
        Layout_2(2, "第一本带封面、书名、作者和简介，剩下的分类和简介"),
        Layout_3(3, "每行四本，带封面和书名"),
        Layout_4(4, "旧版的顶部轮播广告条"),
        Layout_5(5, "废弃"),
        Layout_6(6, "青石用，轮播模式，首页顶部"),
        Layout_7(7, "星河用，前两行两列大封面图加书名，剩下的是分类和书名"),
        Layout_8(8, "废弃，星河用，轮播模式，每页三条"),
        Layout_9(9, "轮播模式，每页一本大封面书"),
        Layout_10(10, "星河用，轮播模式，每页三条,自动播放带特效"),
        Layout_11(11, "限免折扣专用"),
        Layout_26(26, "漫画今日更新"),
        Layout_34(34, "完本横着布局"),
        Layout_35(35, "完本竖着布局"),
        Layout_41(41, "云帆一行2本  右侧封面底部简介  带查看更多"),
        Layout_42(42, "云帆 主编力荐横滑，一行4本横滑  1行"),
        Layout_43(43, "云帆 短篇全本横滑，一行4本横滑  2行 带查看更多"),
        Layout_44(44, "云帆 底部固定4个分类");

        private int value;
        private String des;

        EnumShelfLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }

        /**
         * Scans every constant for a matching value and returns null for any value not listed,
         * which createView treats as no view.
         */
        public static EnumShelfLayoutType getEnum(int value) {
            EnumShelfLayoutType[] types = values();
            for (EnumShelfLayoutType type : types) {
                if (type.getValue() == value)
                    return type;
            }
            return null;
        }
    }

}
