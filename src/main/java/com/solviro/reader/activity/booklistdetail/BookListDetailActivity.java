/*
 * Shows one book list passed in by the launching intent: a header with its name, intro and tags,
 * followed by one row per book with an add-to-shelf button. On start it marks rows whose book is
 * already in local storage and sends a click report for the list. Tapping a row opens the book
 * detail, while tapping the button runs bookFollow. The server reply reaches handleMessage, which
 * stores the book and broadcasts a local_notify intent. The activity also listens for that
 * broadcast, so its own adds and adds made elsewhere flip the matching row to its added state.
 */
package com.solviro.reader.activity.booklistdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BookListDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.fl_root_view)
    RelativeLayout flRootView;
    @BindView(R.id.toolbar)
    RelativeLayout toolBar;
    @BindView(R.id.recycler_view_booklist_detail)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;


    /**
     * Message what codes that tell handleMessage which request a reply belongs to.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    private static final int WHAT_BOOKLIST_CLICK_NUM = 2;

    Unbinder unbinder;
    /**
     * Current follow request; bookFollow hands it to cancelThread before replacing it, and
     * onDestroy does the same.
     */
    private StringSyncThread followSyncThread;
    private StringSyncThread clickSyncThread;
    BookListDetailAdapter adapter;
    /**
     * The same list that initData gives the adapter, so setting a bean's add flag here and calling
     * notifyDataSetChanged is enough to redraw its button; click positions index into it.
     */
    List<ShelfListBean.ListBeanX> listBeans;

    /**
     * Button view from the most recent child click; handleMessage restyles it once a follow
     * request succeeds.
     */
    TextView addLibBtn;
    /**
     * Id of the shown list, sent in the click report and in the refresh event.
     */
    private String shelfId;

    @OnClick({R.id.img_toolbar_back})
    void onViewClick(View view) {
        if (view.getId() == R.id.img_toolbar_back) {
            finish();
        }
    }

    /**
     * Registered in onCreate for the local_notify action and unregistered in onDestroy.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra reads as 0; any value getEnum cannot map gives null, and the
            // intent is ignored.
            EnumLocalTType enumLocalTType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (enumLocalTType == null) {
                return;
            }
            switch (enumLocalTType) {
                case SHELF_SHOW_ADD:
                    int bookId = intent.getIntExtra("bookId", 0);
                    // 0 is the default for a missing bookId extra, so such intents change nothing.
                    if (bookId != 0) {
                        for (int i = 0; i < listBeans.size(); i++) {
                            ShelfListBean.ListBeanX listBean = listBeans.get(i);
                            if (bookId == listBean.getBookId()) {
                                // Only the first matching row is updated; a later duplicate of the
                                // same book keeps its old state.
                                listBean.setAdd(true);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_detail);
        unbinder = ButterKnife.bind(this);
        // initView must run before initData, which fills the adapter created there.
        initView();
        initData();
        // Registered after the views and list exist, since the receiver reads listBeans and the
        // adapter.
        registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }

    private void initView() {
        setToolBarHeight(flRootView, toolBar, "书单详情");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookListDetailAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes listBeans.
                int bookId = listBeans.get(position).getBookId();
                ActivityUtils.goBookDetailActivity(BookListDetailActivity.this, bookId);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The loading view is shown before bookFollow runs; when the book is already on
                // the shelf or there is no network, no request is sent and bookFollow hides it.
                showLoadingView(View.VISIBLE);
                int bookId = listBeans.get(position).getBookId();
                bookFollow(bookId);
                addLibBtn = (TextView) view;
            }
        });

    }

    private void initData() {
        // Requires a ShelfListBean extra under this key.
        ShelfListBean shelfListBean = (ShelfListBean) getIntent().getSerializableExtra("shelfListBean");
        shelfId = shelfListBean.getShelfId();
        listBeans = shelfListBean.getList();
        // Rows whose book is already in local storage start in the added state, so their button is
        // drawn disabled.
        for (int i = 0; i < listBeans.size(); i++) {
            ShelfListBean.ListBeanX listBean = listBeans.get(i);
            Book book = BookService.getBook(listBean.getBookId());
            if (book != null) {
                listBean.setAdd(true);
            }
        }
        adapter.setNewData(listBeans);
        adapter.addHeaderView(getHeadView(shelfListBean));
        // Each opening of the screen sends one click report; its reply is handled under
        // WHAT_BOOKLIST_CLICK_NUM.
        updataClickNum(shelfId);
    }

    /**
     * True for null, for the literal text null, or for text that is empty after trimming; for
     * example, "  " gives true and "a" gives false.
     */
    public boolean isNull(String str) {
        return str == null || str.equals("null") || str.trim().length() == 0;
    }

    private View getHeadView(ShelfListBean shelfListBean) {
        List<String> allTags = shelfListBean.getAllTags();
        View view = View.inflate(this, R.layout.layout_booklist_detail_headview, null);
        LinearLayout llTags = (LinearLayout) view.findViewById(R.id.ll_tags);
        TextView tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
        tvClassName.setText(shelfListBean.getShelfName());
        TextView t = (TextView) view.findViewById(R.id.tv_discribe);
        // An intro that isNull rejects hides the whole describe block instead of showing an empty
        // one.
        if (isNull(shelfListBean.getIntro())) {
            view.findViewById(R.id.ll_describe).setVisibility(View.GONE);
        } else {
            t.setText("   " + shelfListBean.getIntro());
        }
        int paddingLU = DensityUtil.dip2px(this, 4);
        int paddingTB = DensityUtil.dip2px(this, 2);
        int leftM = DensityUtil.dip2px(this, 5);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives a 4dp left margin between tags; the first tag keeps default params, so the row
        // starts flush.
        layoutParams.leftMargin = paddingLU;
        for (int i = 0; i < allTags.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(allTags.get(i));
            textView.setTextColor(Color.parseColor("#b2b2b2"));
            textView.setBackgroundResource(R.drawable.shape_solviro_type_gray_bg);
            // Horizontal padding is 5dp, and vertical padding is 2 raw pixels.
            textView.setPadding(leftM, 2, leftM, 2);
            textView.setTextSize(10);
            if (i > 0) {
                textView.setLayoutParams(layoutParams);
            }
            llTags.addView(textView);
        }
        return view;
    }

    /**
     * Starts an add-to-shelf request only when the book is not in local storage and the network is
     * up. In the other two cases it hides the loading view at once and shows a toast, since no
     * reply will come to hide it.
     */
    final void bookFollow(int bookId) {
        Book book = BookService.getBook(bookId);
        if (book == null) {
            boolean isNetworkConnected = ReaderApplication.getInstance().isNetworkConnected();
            if (isNetworkConnected) {
                cancelThread(followSyncThread);
                showLoadingView(View.VISIBLE);
                // For example, bookId 42 requests /book/follow/42?add=true, and the reply comes
                // back to handleMessage tagged WHAT_BOOK_FOLLOW.
                followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            } else {
                showLoadingView(View.GONE);
                Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            showLoadingView(View.GONE);
            SolviRoToast.showToast("书架中已存在");
        }
    }

    // 上报书单点击
    private void updataClickNum(String shelfId) {
        Map<String, String> headMap = new HashMap<>(16);
        headMap.put("shelfId", shelfId);
        // For example, shelfId abc gives /apk/welfare/click/shelf?shelfId=abc; the value is
        // appended as is.
        clickSyncThread = new StringSyncThread(handler, "/apk/welfare/click/shelf?" + "shelfId=" + shelfId, WHAT_BOOKLIST_CLICK_NUM);
        clickSyncThread.execute();
    }

    final void showLoadingView(int visibility) {
        loadingView.setVisibility(visibility);
    }

    private void showErrowView(int visibility) {
        errorView.setVisibility(visibility);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every reply, of either kind, hides the loading view first.
        showLoadingView(View.GONE);
        // msg.obj holds the response body as a string; code and message are read for both request
        // kinds.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String code = JsonUtil.getString(jsonObject, "code");
        String message = JsonUtil.getString(jsonObject, "message");
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW:
                boolean follow = JsonUtil.getBoolean(jsonObject, "result");
                // On a true result the returned data becomes a Book; if one can be built, the
                // tapped button is disabled and grayed to match the adapter's added style.
                if (follow) {
                    JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
                    Book book = BookService.getBook(data);
                    if (book != null) {
                        addLibBtn.setEnabled(false);
                        addLibBtn.setText("已在书架");
                        addLibBtn.setTextColor(Color.parseColor("#888888"));
                        // The current time in milliseconds is stored as the book's shelf position
                        // before it is saved.
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        // Uses the same action this activity listens on, so its own receiver also
                        // marks the row added in listBeans and redraws it.
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        sendBroadcast(intent);
                    }
                    showLoadingView(View.GONE);
                } else {
                    // A false result shows the server message.
                    SolviRoToast.showToast(message);
                }
                break;
            case WHAT_BOOKLIST_CLICK_NUM:
                // Only this response code posts the refresh event with the list id; other codes
                // are ignored.
                if (code.equals("ob-3")) {
                    EventBus.getDefault().post(new EventClick(EventClick.REFRESH_WELFARE_BOOKLIST, shelfId));
                }
                break;
        }
        // Returning true reports each message as handled.
        return true;
    }


    @Override
    public void onDestroy() {
        // Views are unbound, both request threads are handed to cancelThread, and the receiver
        // from onCreate is unregistered.
        super.onDestroy();
        unbinder.unbind();
        cancelThread(followSyncThread);
        cancelThread(clickSyncThread);
        unregisterReceiver(localReceiver);
    }
}
