/*
 * Turns a JSON array of shelves into rows of a ListView, showing each shelf as a grid, a list, a
 * swipeable pager or a RecyclerView grid of books. createPage parses each element into a Shelf and
 * sets a ShelfLayoutAdapter. That adapter's getView picks a container by the shelf's layoutId and
 * fills it through LayoutAdapter or BookRecyclerAdapter, using books parsed by getBookList. Book
 * clicks reach recommendFrag.openBook, either through onItemClick, which reads the book list
 * stored as the clicked view's tag, or through listeners on the pager and the RecyclerView. Both
 * list adapters inflate rows with the inflater taken from the activity in the constructor.
 */
package com.solviro.reader.util;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.bookstorenew.ShelfLayoutFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for the GridView and ListView containers it builds, so one
 * instance is shared by those shelf rows of the page.
 */
public class GenerateLayout implements AdapterView.OnItemClickListener {
    /**
     * Values compared with each shelf's layoutId: 0 shows ad images in a GridView, 1 a list of
     * two-column items, 2 a list whose first row is two-column and whose other rows are sort rows,
     * and 3 a top pager at position 0 or a RecyclerView grid elsewhere.
     */
    public final static int Layout_0 = 0;
    public final static int Layout_1 = 1;
    public final static int Layout_2 = 2;
    public final static int Layout_3 = 3;
    /**
     * Target of openBook for book clicks, and the source of the activity that starts
     * BookLibraryActivity from the more links.
     */
    public ShelfLayoutFragment recommendFrag;
    public LayoutInflater ll;
    public Activity activity = null;

    /**
     * The activity must not be null, since its inflater is fetched here. Rows are later inflated
     * with a null parent, so layout params on the XML roots are not applied.
     */
    public GenerateLayout(ShelfLayoutFragment recommendFrag, Activity activity) {
        this.recommendFrag = recommendFrag;
        ll = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * Builds one Book per array element, in array order; an empty array yields an empty list. The
     * same list object is later stored as a view tag and backs the inner adapter, so its indexes
     * match adapter positions.
     */
    public List<Book> getBookList(JSONArray list) {
        List<Book> bookList = new ArrayList<Book>();
        int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject jOb = JsonUtil.getJSONObject(list, i);
            bookList.add(new Book(jOb));
        }
        return bookList;
    }

    /**
     * Each call creates a new ShelfLayoutAdapter and replaces whatever adapter the ListView had.
     * The resource id 0 is not used by the overridden getView.
     */
    public void createPage(JSONArray list, ListView listView) {
        List<Shelf> pages = new ArrayList<>();

        int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject jOb = JsonUtil.getJSONObject(list, i);
            pages.add(new Shelf(jOb));
        }
        ShelfLayoutAdapter adapter = new ShelfLayoutAdapter(activity, 0, pages);
        listView.setAdapter(adapter);
    }

    /**
     * Relies on the tag set on the GridView or ListView in ShelfLayoutAdapter.getView. The
     * position indexes straight into that List<Book>, which is the same list that backs the
     * LayoutAdapter, so the clicked row and the book match.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        List<Book> bl = (List<Book>) parent.getTag();
        int i = bl.get(position).bookId;
        recommendFrag.openBook(bl.get(position));
    }

    /**
     * Renders the books of one shelf inside its grid or list container. layoutId picks the row
     * layout; config holds the shelf's parsed config and is stored here but not read by getView.
     */
    class LayoutAdapter extends ArrayAdapter<Book> {

        private int layout_two_column = R.layout.layout_two_column_item;
        private int layout_with_sort = R.layout.layout_with_sort_item;
        private int layout_ad_img = R.layout.layout_ad_img;
        private int layout_grid_item = R.layout.layout_grid_item;
        private int layoutId;
        public JSONObject config;

        public LayoutAdapter(Context context, int textViewResourceId,
                             List<Book> objects) {
            super(context, textViewResourceId, objects);
        }

        public LayoutAdapter(Context context, int textViewResourceId,
                             List<Book> objects, int layoutId, JSONObject config) {
            this(context, textViewResourceId, objects);
            this.layoutId = layoutId;
            this.config = config;
        }

        @Override
        public int getViewTypeCount() {
            // Layout 2 mixes two row layouts, so it reports two types; this keeps the ListView
            // from handing a two-column view to a sort row. Other layouts use the base class's
            // single type.
            return layoutId == Layout_2 ? 2 : super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets type 0 and every later position gets type 1, matching the inflation
            // choice in getView's Layout_2 branch.
            return layoutId == Layout_2 ? position == 0 ? 0 : 1
                    : super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Book book = this.getItem(position);

            CacheHolder holder = null;
            // Views are inflated and looked up only when there is nothing to recycle; on reuse,
            // the holder kept in the tag skips findViewById. A lookup for an id that a layout
            // lacks leaves that holder field null, which is why bookSort and imageView are
            // null-checked below.
            if (convertView == null) {
                switch (layoutId) {
                    case Layout_0:
                        convertView = ll.inflate(layout_ad_img, null);
                        break;
                    case Layout_1:
                        convertView = ll.inflate(layout_two_column, null);
                        break;
                    case Layout_2:
                        if (position == 0) {// 两栏
                            convertView = ll.inflate(layout_two_column, null);
                        } else {// 一栏带序号
                            convertView = ll.inflate(layout_with_sort, null);
                        }
                        break;
                    case Layout_3:
                        convertView = ll.inflate(layout_grid_item,null);
                        break;
                }
                holder = new CacheHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.book_img);
                holder.status = (ImageView) convertView
                        .findViewById(R.id.title_icon_status);
                holder.limitFree = (ImageView) convertView.findViewById(R.id.limit_free);

                holder.bookName = (TextView) convertView
                        .findViewById(R.id.book_name);
                holder.bookAuthor = (TextView) convertView
                        .findViewById(R.id.author);
                holder.bookSort = (TextView) convertView.findViewById(R.id.sort);
                holder.updateTime = (TextView) convertView
                        .findViewById(R.id.update_time);
                holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
                convertView.setTag(holder);
            } else {
                holder = (CacheHolder) convertView.getTag();
            }
            switch (layoutId) {
                case Layout_0:

                   // The root view of layout_ad_img is cast to ImageView, so that layout must have
                   // an ImageView as its root. The ad loads imageUrl, not the small icon URL used
                   // for covers below.
                   ImageView imageView = (ImageView) convertView;
                    ImageLoader.getInstance().displayImage(
                            book.imageUrl, imageView,
                            ImageLoaderOptUtils.getBookCoverOpt());
                    break;
                case Layout_1:
                    holder.bookName.setText(book.bookName);
                    holder.introduce.setText(book.content);
                    holder.bookAuthor.setText("作者：" + book.authorName);
                    holder.updateTime.setText(book.updateTime);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                case Layout_2:
                    // Splits on the first full-width colon only, because of the limit 2. For
                    // example, a name "A：B：C" gives name[0] "A" and name[1] "B：C", shown as "A
                    // :《B：C》".
                    if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
                        String[] name = book.bookName.split("\\：", 2);
                        holder.bookName.setText(String.format("%s :《%s》", name[0], name[1]));
                    } else {
                        holder.bookName.setText(book.bookName);
                    }
                    if (holder.bookSort != null) {
                        holder.bookSort.setText(book.sort);
                    }

                    // Only the first row fills the intro, author and limit-free views and hides
                    // the update time, matching the two-column view inflated for position 0. Later
                    // rows show just the name and sort.
                    if (position == 0) {
                        holder.introduce.setText(book.content);
                        holder.bookAuthor.setText("作者：" + book.authorName);
                        holder.updateTime.setVisibility(View.GONE);
                        holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    }
                    break;
                case Layout_3:
                    holder.bookName.setText(book.bookName);
                    holder.bookAuthor.setText(book.authorName);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
            }
            // Runs for any layout whose row has a book_img view. When the application's
            // showImage() is false, the default cover is set instead of loading iconUrlSmall.
            if (holder.imageView != null) {
                if (ReaderApplication.getInstance().showImage()) {
                    ImageLoader.getInstance().displayImage(
                            book.iconUrlSmall, holder.imageView,
                            ImageLoaderOptUtils.getBookCoverOpt());
                } else {
                    holder.imageView.setImageResource(R.drawable.default_cover);
                }
            }
            return convertView;
        }
    }


    /**
     * Creates one row per Shelf. Each row holds a whole container (grid, list, pager or
     * RecyclerView), built once when the row view is first created.
     */
    class ShelfLayoutAdapter extends ArrayAdapter<Shelf> {
        private float mLastMotionX;
        private float mLastMotionY;
        private float xDistance,yDistance;
        private boolean mIsBeingDragged = true;
        private int currentSelected = 1;
        public ShelfLayoutAdapter(Context context, int textViewResourceId,
                                  List<Shelf> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * One type per row stops rows with different layouts from swapping recycled views; with
         * zero shelves this returns 1.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }

        @Override
        public int getItemViewType(int position) {
            // With a type per position, a recycled row is handed back only to the same position,
            // so a container built for one shelf is not reused for another. On reuse, only the
            // title and more link are refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Shelf shelf = getItem(position);
            final int layoutId = shelf.layoutId;
            if (convertView == null) {
                // The inner adapter is created and stored in shelf.adapter for any layoutId, but
                // only Layout_0, Layout_1 and Layout_2 attach it to a view. Layout_3 feeds bl to
                // the pager or to BookRecyclerAdapter directly.
                List<Book> bl = getBookList(shelf.list);
                LayoutAdapter adapter = new LayoutAdapter(activity, 0, bl,
                        layoutId, shelf.config);
                shelf.adapter = adapter;
                switch (layoutId) {
                    case Layout_0:
                        convertView = ll.inflate(R.layout.layout_0, null);
                        // The root of layout_0 must be a GridView. The tag makes bl available to
                        // onItemClick.
                        GridView gridView =(GridView) convertView;
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(GenerateLayout.this);
                        gridView.setTag(bl);


                        break;
                    case Layout_3:

                        // At position 0, a Layout_3 shelf becomes a swipeable pager of its books.
                        // The title block further down skips position 0 for every layout, so this
                        // row gets no title.
                        if (position == 0 ) {
                            List<BookViewPager> shopCarTopViews= new ArrayList<>();
                            convertView = ll.inflate(R.layout.layout_top, null);
                            final BookViewPager pager=((BookViewPager) convertView.findViewById(R.id.bookViewPager));
                             pager.addBooks(bl);
                            pager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
                                @Override
                                public void onSingleTouch() {
                                    // The pager position is wrapped by the list size, so a
                                    // position past the end still maps to a book: position 7 with
                                    // 5 books opens bl.get(2).
                                    Book mbook=  bl.get(pager.getCurrentItemPositon()%bl.size());
                                    recommendFrag.openBook(mbook);
                                }
                            });

                        } else {
                            convertView = ll.inflate(R.layout.layout_3, null);
                            RecyclerView rv = (RecyclerView) convertView.findViewById(R.id.recyler_shelf);
                            // Passes false so that ancestors of the RecyclerView may still
                            // intercept its touch events.
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            int spanCount;
                            // Uses three columns when Constants.SITE_TYPE is RUO_CHU and four for
                            // any other value.
                            switch (Constants.SITE_TYPE){
                                case RUO_CHU:
                                    spanCount = 3;
                                    break;
                                default:
                                    spanCount = 4;
                                    break;
                            }

                            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
                            rv.setLayoutManager(layoutManager);
                            // Clicks on grid items arrive through BookRecyclerAdapter.onClick,
                            // which reads the book from the item view's tag and forwards it here
                            // to openBook.
                            final BookRecyclerAdapter mShelfAdapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
                            mShelfAdapter.setOnBookClickListener(new OnBookClickListener() {
                                @Override
                                public void onClick(View v, Book book) {
                                    recommendFrag.openBook(book);
                                }
                            });

                            rv.setAdapter(mShelfAdapter);
                            rv.setHasFixedSize(true);
                            // Books are added after the adapter is attached, so the range insert
                            // announced by addAllBook reaches the RecyclerView.
                            mShelfAdapter.addAllBook(bl);

                        }
                        break;
                    case Layout_1:
                    case Layout_2:
                        // Layouts 1 and 2 share the layout_1 container and differ only in their
                        // LayoutAdapter rows; Layout_2 also drops the list dividers.
                        convertView = ll.inflate(R.layout.layout_1, null);
                        ListView mListView = (ListView) convertView
                                .findViewById(R.id.listview);
                        mListView.setOnItemClickListener(GenerateLayout.this);
                        mListView.setAdapter(adapter);
                        mListView.setTag(bl);
                        if (layoutId == Layout_2) {
                            mListView.setDividerHeight(0);
                            mListView.setDivider(null);
                        }
                        break;
                }
            }

            // Runs for fresh and recycled rows alike, so the title stays in step with the shelf.
            // Layout_0 rows and position 0 get no title; for other shelves, the row view must
            // contain R.id.title.
            if (convertView != null && layoutId != Layout_0&&position!=0) {
                TextView title = (TextView) convertView.findViewById(R.id.title);
                title.setText(shelf.shelfName);
                final View more_layout = convertView.findViewById(R.id.layout_more);
                if (more_layout != null) {
                    // The more link is shown only for three exact shelf names. Each one starts
                    // BookLibraryActivity with one string extra: free=true, free=false or
                    // finish=true. Other names leave the link as the layout inflated it.
                    if ("免费新作".equals(shelf.shelfName)) {
                        more_layout.setVisibility(View.VISIBLE);
                        more_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(recommendFrag.getActivity(), BookLibraryActivity.class);
                                intent.putExtra("free","true");
                                recommendFrag.getActivity().startActivity(intent);
                            }
                        });
                    } else if ("VIP精品".equals(shelf.shelfName)) {
                        more_layout.setVisibility(View.VISIBLE);
                        more_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(recommendFrag.getActivity(), BookLibraryActivity.class);
                                intent.putExtra("free","false");
                                recommendFrag.getActivity().startActivity(intent);
                            }
                        });
                    }else if ("完本佳作".equals(shelf.shelfName)) {
                        more_layout.setVisibility(View.VISIBLE);
                        more_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(recommendFrag.getActivity(), BookLibraryActivity.class);
                                intent.putExtra("finish","true");
                                recommendFrag.getActivity().startActivity(intent);
                            }
                        });
                    }
                }
            }
            return convertView;
        }
    }



    /**
     * Callback from BookRecyclerAdapter that carries the clicked item view and its bound Book.
     */
    interface OnBookClickListener{
        void onClick(View v,Book book);
    }

    /**
     * Adapter for the Layout_3 grid. addAllBook appends books, onBindViewHolder binds the cover
     * and name and tags the item view with its Book, and the adapter itself handles item clicks.
     */
    public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
        private static final String TAG="BookRecyclerAdapter";
        /**
         * TYPE_ITEM_TOP and TYPE_ITEM share the value 3, so the type returned by getItemViewType
         * selects the book-item branch of onCreateViewHolder. getItemViewType never returns
         * TYPE_HEADER.
         */
        private static final int TYPE_ITEM_TOP=3;//书籍项

        private static final int TYPE_HEADER=1;
        private static final int TYPE_ITEM = 3;

        /**
         * Held only in addAllBook, so the read of the starting index and the append happen
         * together.
         */
        private final java.lang.Object lock = new java.lang.Object();
        private Context mContext;
        private  int itemResId;
        private OnBookClickListener mOnItemClickListener = null;


        /**
         * Backing list; positions in getItem and onBindViewHolder index straight into it.
         */
        List<Book> books=new ArrayList<>();
        /**
         * Its size is added to the count returned by getItemCount.
         */
        private List<View> footViewList = new ArrayList<>();


        public BookRecyclerAdapter(Context context,int itemResId) {
            this.mContext = context;
            this.itemResId =itemResId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            LogUtil.logd("ShelfBookAdapter", "position=1, viewType=" + viewType);
            // Book items get this adapter as their click listener; the header type inflates
            // infinite_footer_view without a listener.
            if(viewType == TYPE_ITEM_TOP) {
                View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);

                view.setOnClickListener(this);
                viewHolder = new BookViewHolder(view);
            } else if(viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent, false);
                viewHolder = new FooterViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtil.logd(TAG, "onBindViewHolder=" + position);
            if (holder instanceof FooterViewHolder) {
                // footer has nothing to bind
            }  else if (holder instanceof BookViewHolder) {
                // The Book is stored as the item view's tag so that onClick can hand it to the
                // listener.
                final Book book = getItem(position);
                BookViewHolder viewHolder = (BookViewHolder)holder;
                setView(viewHolder, book);
                holder.itemView.setTag(book);
            }
        }

        public class BookViewHolder extends RecyclerView.ViewHolder {
            public ImageView limitFree;
            public ImageView imageView;
            public TextView bookName;
            public TextView notifyNum;
            public TextView introduce;
            public TextView bookAuthor;
            public ImageView titleIconArrow;
            public TextView updateTime;
            public TextView rankCountBg;
            public ImageView delText;
            public ImageView titleIconStatus;
            public TextView progressText;

            public BookViewHolder(View view) {
                super(view);
                imageView = (ImageView) view
                        .findViewById(R.id.book_img);
                bookName = (TextView) view.findViewById(R.id.book_name);
                introduce=((TextView) view.findViewById(R.id.introduce));
                bookAuthor=((TextView) view.findViewById(R.id.author));
                updateTime=((TextView) view.findViewById(R.id.update_time));
                titleIconArrow=(ImageView) view.findViewById(R.id.title_icon_arrow);
                titleIconStatus=(ImageView) view.findViewById(R.id.title_icon_status);
                rankCountBg=(TextView)view.findViewById(R.id.rank_count_bg);
                notifyNum = (TextView) view.findViewById(R.id.notify_num);
                delText = (ImageView) view.findViewById(R.id.del_text);
                progressText = (TextView)view.findViewById(R.id.progress_number);

            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView footerTextView;
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }



        public Book getItem(int position) {
            LogUtil.logd(TAG, "getItem=" + position);
            return books.get(position);
        }
        /**
         * Appends after the current end and announces just that range: with 4 books held and 3
         * added, items 4 to 6 are reported as inserted. An empty argument leaves the list
         * unchanged, so ArrayList.addAll returns false and no notification is sent.
         */
        public boolean addAllBook(List<Book> books){
            synchronized (lock) {
                int start=this.books.size();

               if(this.books.addAll(books)) {
                   notifyItemRangeInserted(start, books.size());
                   return true;
               }
                return false;
            }
        }


        /**
         * Binds only the cover and name; the other holder views are looked up but not filled here.
         * Covers follow the same showImage() switch as LayoutAdapter.
         */
        protected void setView(BookViewHolder holder, Book book) {
            LogUtil.logd("ShelfBookAdapter", "setView..............");
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(
                        book.iconUrlSmall, holder.imageView,
                        ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
            }
            holder.bookName.setText(book.bookName);
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            LogUtil.logd(TAG, "getItemCount=" + (books.size() + footViewList.size()));
            if(books==null)return 0;

            return books.size()+footViewList.size();
        }
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, (Book) v.getTag());
            }
        }

        /**
         * Sets the listener notified when a book item is clicked.
         */
        public void setOnBookClickListener(OnBookClickListener onClickListener) {
            mOnItemClickListener = onClickListener;
        }


    }

    /**
     * Caches the view lookups in a LayoutAdapter row's tag. A field stays null when the row's
     * layout lacks that id.
     */
    public static class CacheHolder {
        public ImageView imageView;
        public ImageView status;
        public ImageView limitFree;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime;
        public TextView introduce;
    }

    /**
     * One shelf parsed from its JSON object: the book array, the display name, the config (held as
     * a string in the JSON and parsed into an object) and the layoutId that picks how
     * ShelfLayoutAdapter draws it. adapter is filled in by ShelfLayoutAdapter.getView.
     */
    class Shelf {
        public JSONObject shelf;
        public JSONArray list;
        public String shelfName;
        public JSONObject config;
        public int layoutId;
        public LayoutAdapter adapter;

        public Shelf(JSONObject shelf) {
            this.shelf = shelf;

            this.list = JsonUtil.getJSONArray(shelf, "list");
            this.shelfName = JsonUtil.getString(shelf, "shelfName");
            this.config = JsonUtil
                    .getJSONObject(JsonUtil.getString(shelf, "config"));
            this.layoutId = JsonUtil.getInt(shelf, "layoutId");
        }


    }
}
