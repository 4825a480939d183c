/*
 * Shows ranking shelves in a side list next to a three-column grid of the chosen shelf's books.
 * loadDataFromNet fetches the template JSON on a StringSyncThread. handleMessage parses the reply
 * into shelfList and the parallel bookListAll, then copies the selected shelf into bookList, which
 * the grid adapter shares. Tapping a shelf swaps bookList in place, the footer opens the shelf's
 * "more" list, and tapping a book opens its detail page. Book data is read from the string cache
 * when present; otherwise it is fetched while the window ignores touches, and stale replies are
 * dropped by comparing request versions.
 */
package com.solviro.reader.activity.home.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankFragmentWelsaNex extends BaseFragment implements
        AdapterView.OnItemClickListener, RecyclerViewAdapterRankListItem.OnBookClickListener,
        RecyclerViewAdapterRankListItem.OnFooterClickListener, ErrorView.IErrorViewListener {

    /**
     * Inflated once in onCreateView and handed to the grid adapter after the first successful load
     * that has shelves.
     */
    private View footerView;

    private View toolBar;

    /**
     * Holds only shelves that parse to at least one book, so index i here matches index i in
     * bookListAll.
     */
    private List<BaseShelf> shelfList = new ArrayList<BaseShelf>();
    /**
     * The same list instance the grid adapter reads, so it is changed with clear/addAll and not
     * replaced, and the adapter keeps seeing the updates.
     */
    private List<Book> bookList = new ArrayList<Book>();
    /**
     * One book list per entry of shelfList, in the same order, rebuilt on every successful load.
     */
    private List<List<Book>> bookListAll = new ArrayList<List<Book>>();
    private RecyclerView recyclerView_all;
    private ListView listView_sort;
    private TextView textView_title;

    private ErrorView errorView;
    private View emptyView;

    private StringSyncThread syncThread;
    /**
     * Request code passed to StringSyncThread and matched in handleMessage to tell the ranking
     * reply apart.
     */
    private final int WHAT_SYNC_LOAD_DATA = 1;
    /**
     * Index of the selected shelf in both shelfList and bookListAll, kept across reloads while it
     * is still in range.
     */
    private int listPosition = 0;

    SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerViewAdapterRankListItem adapterRankListItem;
    private ListViewAdapterRankListSort adapterRankListSort;
    private View book_cover;

    /**
     * Wires the toolbar buttons, pull-to-refresh, shelf list and book grid, and starts the first
     * load. The request is sent before the adapters below exist, and handleMessage uses both
     * adapters, so the reply must arrive after this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.list_view_container_welsanex_ranklist, container, false);

        toolBar = layout.findViewById(R.id.toolbar);
        if (toolBar != null) {
            toolBar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            });
            toolBar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), BookLibraryActivity.class));
                }
            });
        }

        textView_title = (TextView) layout.findViewById(R.id.textView_rank_title);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.refreshable_view);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_purple,
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
            );
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }

        listView_sort = (ListView) layout.findViewById(R.id.listView_rank_list_sort);
        listView_sort.setOnItemClickListener(this);

        recyclerView_all = (RecyclerView) layout.findViewById(R.id.recyclerView_rank_list_all);
        errorView = (ErrorView) layout.findViewById(R.id.error_view);
        errorView.setListener(this);
        emptyView = layout.findViewById(R.id.empty_view);
        // Registers the layout's loading view, which loading() and disLoading() later show and
        // hide.
        setLoadingView(layout);
        loadDataFromNet();

        adapterRankListSort = new ListViewAdapterRankListSort(getActivity(), shelfList);
        listView_sort.setAdapter(adapterRankListSort);
        listView_sort.setOnItemClickListener(this);

        adapterRankListItem = new RecyclerViewAdapterRankListItem(getActivity(), bookList);
        adapterRankListItem.setOnBookClickListener(this);
        adapterRankListItem.setOnFooterClickListener(this);
        recyclerView_all.setAdapter(adapterRankListItem);

        // recyclerView 设置为 3 列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView_all.setLayoutManager(gridLayoutManager);
        recyclerView_all.setHasFixedSize(true);

        // Inflated with no parent because the adapter attaches it as its own grid item later.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_rank_footer, null);

        // Paired with disLoading() in handleMessage, which runs on the first reply of any kind.
        loading();

        // toolbar 高度修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            toolBar.setPadding(0, statusBarHeight, 0, 0);
            int height = (int) getResources().getDimension(R.dimen.toolbar_height);
            LinearLayout.LayoutParams toolbarLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height + statusBarHeight);
            toolBar.setLayoutParams(toolbarLL);
        }
        return layout;
    }

    /**
     * Every reply stops the refresh spinner and the loading view, even a failed one. Only a load
     * reply whose "result" flag is true rebuilds the shelves and books. The method returns true
     * only in that case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        disLoading();

        JSONObject root = JsonUtil.getJSONObject((String) msg.obj);
        int what = msg.what;
        boolean result = false;
        if (what == WHAT_SYNC_LOAD_DATA) {
            if (JsonUtil.getBoolean(root, "result")) {
                result = true;
                JSONArray data = JsonUtil.getJSONArray(root, "data");

                if (shelfList != null) {
                    shelfList.clear();
                }

                // Fills shelfList and drops shelves that have no books. bookListAll is then built
                // from that filtered list, so the two stay index-aligned.
                parseShelfListFromResult(data);

                parseBookListFromBaseShelfList(shelfList);
                if (bookList == null) {
                    bookList = new ArrayList<Book>();
                }
                bookList.clear();

                // If the new data has fewer shelves than listPosition, the first shelf is selected;
                // with no shelves at all, the lists stay empty.
                if (listPosition >= bookListAll.size()) {
                    listPosition = 0;
                    adapterRankListSort.setCheckedPosition(listPosition);
                }
                List<Book> books = bookListAll.isEmpty() ? null : bookListAll.get(listPosition);
                if (books != null) {
                    bookList.addAll(books);
                }

                // The footer is attached only once and only when at least one shelf exists, so
                // onFooterClick can always index shelfList.
                if (adapterRankListItem.getFooterView() == null && !shelfList.isEmpty()) {
                    adapterRankListItem.addFooterView(footerView);
                }
                adapterRankListSort.notifyDataSetChanged();
                adapterRankListItem.notifyDataSetChanged();

                if (!shelfList.isEmpty()) {
                    textView_title.setText(shelfList.get(listPosition).shelfName);
                }
            }

            // Also shown when the reply cannot be parsed, because the "result" flag then reads as
            // false.
            if (errorView != null) {
                errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
            }
        }

        return result;
    }

    /**
     * When offline, it shows a toast after 100 ms and stops the spinner. When online, it reloads
     * after 1000 ms and leaves the spinner running until handleMessage stops it.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.network_fail);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 100);
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadDataFromNet();
                    }
                }, 1000);
            }
        }
    };

    /**
     * 从服务器获取数据的方法
     */
    public void loadDataFromNet() {
        // Does nothing once the fragment is destroyed or when getRelUrl gives an empty path. In
        // either case no reply comes back to clear the spinner.
        if (onDestory)
            return;

        String relUrl = getRelUrl();
        if (StringUtil.strNotNull(relUrl)) {
            syncThread = new StringSyncThread(handler, relUrl, WHAT_SYNC_LOAD_DATA, false);
            syncThread.execute();
        }
    }

    /**
     * Never returns null. A null shelf or a missing or empty JSON list gives an empty list, and
     * otherwise each array entry becomes one Book in array order.
     */
    public List<Book> parseBookListFromBaseShelf(BaseShelf baseShelf) {
        List<Book> books = new ArrayList<Book>();
        if (baseShelf == null) {
            return books;
        }
        JSONArray arrays = baseShelf.list;
        if (arrays == null || arrays.length() == 0) {
            return books;
        }
        int length = arrays.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(arrays, i);
            Book book = new Book(jsonObject);
            books.add(book);
        }
        return books;
    }

    public void parseBookListFromBaseShelfList(List<BaseShelf> shelfList) {
        // Cleared first so that, after the loop, bookListAll.get(i) belongs to shelfList.get(i).
        // Empty input leaves it empty.
        bookListAll.clear();
        if (shelfList == null || shelfList.size() == 0) {
            return;
        }
        List<Book> books;
        int shelfListSize = shelfList.size();
        for (int i = 0; i < shelfListSize; i++) {
            books = parseBookListFromBaseShelf(shelfList.get(i));
            bookListAll.add(books);
        }
    }

    /**
     * Each shelf's books are parsed here only to test emptiness. For example, [A with 3 books, B
     * with 0, C with 2] leaves shelfList as [A, C], and entries that are not JSON objects are
     * skipped.
     */
    public void parseShelfListFromResult(JSONArray jsonObjects) {
        shelfList.clear();
        int length = jsonObjects.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObjects, i);
            BaseShelf baseShelf = null;
            if (jsonObject != null) {
                baseShelf = new BaseShelf(jsonObject);
            }
            if (baseShelf != null) {
                List<Book> books = parseBookListFromBaseShelf(baseShelf);
                if (books != null && books.size() != 0) {
                    shelfList.add(baseShelf);
                }
            }
        }
    }

    /**
     * Clicks from the shelf ListView switch the shown shelf. Any other AdapterView shows a toast
     * of the book name at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // The size check comes first, so an out-of-range position never reaches get().
            if (position < bookListAll.size() && bookListAll != null && bookListAll.get(position) != null) {
                listPosition = position;
                adapterRankListSort.setCheckedPosition(listPosition);

                bookList.clear();
                // Filled in place so the grid adapter, which holds this same list, only needs
                // notifyDataSetChanged.
                bookList.addAll(bookListAll.get(position));
                adapterRankListItem.notifyDataSetChanged();
                textView_title.setText(shelfList.get(position).shelfName);
            }
        } else {
            showToast(bookList.get(position).bookName);
        }
    }

    @Override
    public void onFooterClick() {
        // Uses the selected shelf's more-URL and name. The footer exists only when shelfList is
        // non-empty.
        goToMoreView(shelfList.get(listPosition).moreUrl, shelfList.get(listPosition).shelfName);
    }

    /**
     * Does nothing when the URL is empty or the fragment is detached. showTop is passed as true to
     * the list screen.
     */
    private void goToMoreView(String url, String title) {
        if (StringUtil.strNotNull(url) && isAdded()) {
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", url);
            intent.putExtra("title", title);
            intent.putExtra("showTop", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBookClick(View clickView, Book book) {
        // A footer without the expected root id reaches here with a null tag, which this check
        // ignores.
        if (book != null) {
            book_cover = clickView.findViewById(R.id.imageView_rank_list_book_img);
            openBook(book.bookId);
        }
    }


    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
        loading();
    }


    /**
     * 打开一本新的书
     *
     * @param bookId 书的 id
     */
    public void openBook(final int bookId) {
        String bookStr = StringHelper.loadCacheString(getBookUrl(bookId));
        if (StringUtil.strNotNull(bookStr)) {
            LogUtil.logd("bookStr1", bookStr);
            open(BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookStr), "book")));

        } else if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // Blocks touches on the whole window until the reply calls enableClick, so no second
            // book can be tapped meanwhile.
            disableClick();
            // Kept for the reply: once the fragment is destroyed and detached, getActivity() is
            // null, so enableClick() could no longer restore touches.
            final Activity activity = getActivity();

            // Each request carries this version as arg2. If requests 4 and 5 are both sent, a late
            // reply tagged 4 is dropped once the version is 5, and the loading view stays up until
            // reply 5 arrives.
            openBookVersion = openBookVersion + 1;
            Handler handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (onDestory) {
                        // Touches are restored on the activity the request was made from before
                        // returning early here.
                        if (activity.getWindow() != null) {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                        return false;
                    }

                    if (msg.arg2 < openBookVersion) {
                        return false;
                    }

                    if (loadingView != null) {
                        loadingView.setVisibility(View.INVISIBLE);
                    }

                    enableClick();
                    String result = (String) msg.obj;
                    JSONObject jsonObject = JsonUtil.getJSONObject(result);

                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        // The book id comes back in arg1 from the request, so the cache key
                        // matches the URL that was fetched.
                        int bookId = msg.arg1;
                        LogUtil.logd("bookStr2", result);
                        // Caches the raw reply under the book URL, so the next openBook for this
                        // id takes the cache branch.
                        StringHelper.saveCacheString(result, getBookUrl(bookId));

                        com.solviro.reader.model.domain.Book book = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(result), "book"));
                        open(book);

                    } else {
                        // Shows the server's message when it has one, and otherwise the generic
                        // network_fail text.
                        String message = JsonUtil.getString(jsonObject, "message");
                        if (StringUtil.strIsNull(message)) {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    return false;
                }
            });

            // Sent with request code 100 and a sourceFrom query naming this class. The cache key
            // is the URL without that query.
            StringSyncThread thread = new StringSyncThread(handler, getBookUrl(bookId) + "?sourceFrom=" + getClass().getSimpleName(),
                    100, bookId, openBookVersion, true);

            thread.execute();

        } else if (isAdded()) {
            Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the fragment is detached or the book is null. Otherwise it passes the book
     * to the detail screen as the Serializable extra "book".
     */
    public void open(com.solviro.reader.model.domain.Book book) {
        if (!isAdded()) {
            return;
        }
        if (book != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", book);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The same relative path serves as the request URL and the cache key, which keeps the cache
     * lookup and cache save in step.
     */
    final String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until enableClick clears
     * it.
     */
    public void disableClick() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Does nothing when the fragment is detached. In that case the reply handler clears the flag
     * through the activity it captured.
     */
    public void enableClick() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The relative path that loadDataFromNet requests.
     */
    public String getRelUrl() {
        return "/paihang/template";
    }
}
