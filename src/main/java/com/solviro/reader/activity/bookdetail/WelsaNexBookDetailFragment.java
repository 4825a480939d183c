/*
 * Shows one book's detail screen as a scrolling list. The header holds the cover, counts,
 * introduction and a pager of recommended books. The rows are the author's other works and the
 * latest reviews, and the footer leads to all reviews. The detail JSON is read from the cache
 * under the book's key; when it is absent, the base class fetches it, and the reply is cached and
 * answered by detaching and re-attaching the fragment so every view is rebuilt from it.
 * onActivityCreated turns that JSON into the shared jsonList and calls renderView for the header,
 * while buttons go through onClick to reading, chapters, voting, following and sharing. Follow,
 * unfollow and vote requests run on StringSyncThread and report to handleMessage by what code,
 * which updates the local shelf and refreshes the buttons; posted runnables reach private fields
 * through the static accessors at the end so scrolling can fade in the toolbar background.
 */
package com.solviro.reader.activity.bookdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.EditReviewActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.FitListViewViewPager;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.view.SinaWeiboShareBookDialog;
import com.solviro.reader.view.SinaWeiboShareBookDialogCloseListener;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.oblaren.reader.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CoverImageLoadListener;
import unnamed.HeaderBgLayoutRunnable;
import unnamed.RecommendPageChangeListener;
import unnamed.StatusBarHeightRunnable;
import unnamed.ToolbarBgLayoutRunnable;

/**
 * Registers itself as the listener for its own buttons, the list's scroll changes, share-dialog
 * closing, progress-dialog cancelling, and the loading start and end of its recommendation pages.
 */
public class WelsaNexBookDetailFragment extends BaseNetListFragment implements DialogInterface.OnCancelListener, View.OnClickListener, SinaWeiboShareBookDialogCloseListener, BaseOpenBookFragment.OnLoadingNetDataCompleteListener, BaseOpenBookFragment.OnLoadingNetDataStartListener, ObservableListView.OnScrollChangedListener {
    /**
     * Shared by the vote, follow and unfollow requests; handleMessage dismisses whichever one is
     * showing as soon as any reply arrives.
     */
    private ProgressDialog progressDialog;
    private Book book;
    private JSONObject bookJson;
    private View rootView;
    private ObservableListView listView;
    private BookDetailAdapter bookDetailAdapter;
    private View headerView;
    private View commentFooterView;
    /**
     * Set by onCancel; once true, handleMessage still closes the dialog but then ignores the
     * reply.
     */
    private boolean cancelled;
    /**
     * The id that handleMessage removes from the local shelf when an unfollow request (what 3)
     * succeeds; followBook stores it just before starting that request.
     */
    private int bookIdToRemove;
    /**
     * Each request kind keeps its own thread so onDestroy can cancel all three, and a new follow
     * or vote can cancel the earlier one of its kind.
     */
    private StringSyncThread followThread;
    private StringSyncThread unfollowThread;
    private StringSyncThread voteThread;
    /**
     * Read by getCacheKey, getRelUrl and refreshFollowButton; onClick shadows it with the id of
     * the loaded book.
     */
    private int bookId;
    private int authorId;
    private String bookName;
    // 封面地址
    private String coverUrl;
    private ImageView coverImage;
    private View recommendLayout;
    private FitListViewViewPager recommendViewPager;
    private ViewPagerAdapterRecommend recommendPagerAdapter;
    /**
     * renderView pages the recommendations six books at a time: fullRecommendPages counts complete
     * pages, recommendRemainder the books left over, and recommendPageCount both together, so 14
     * books give 2, 2 and 3.
     */
    private int fullRecommendPages;
    private int recommendPageCount;
    private int recommendRemainder;
    private final int recommendPageSize = 4;
    private LinearLayout recommendDotsLayout;
    /**
     * One dot per recommendation page, with the list index matching the page index; only the first
     * dot starts enabled.
     */
    private List<ImageView> dotViews;
    private PopupWindow sharePopup;
    private View toolbarView;
    private View headerBgView;
    /**
     * Stays 0 below API 19, where setupToolbarLayout returns early; onScrollChanged adds it to the
     * fade range only on API 19 and above.
     */
    private int statusBarHeight;
    private View toolbarBgView;
    private boolean hasLoaded = false;
    /**
     * Written through setScrollBase and setScrollMax by the posted runnables; together with the
     * status bar height they set the scroll distance over which the toolbar background goes from
     * transparent to opaque.
     */
    private float scrollBase;
    private float scrollMax;
    private TextView moreReviewsText;
    /**
     * Chooses where the footer link leads: the full review list when true, the review editor when
     * false.
     */
    private boolean hasReviews;

    /**
     * 精品推荐书籍
     */
    List<JSONObject> recommendBooks = new ArrayList<JSONObject>();


    /**
     * 作者其他作品
     */
    List<JSONObject> otherWorkBooks = new ArrayList<JSONObject>();

    /**
     * 评论列表
     */
    List<JSONObject> reviewItems = new ArrayList<JSONObject>();

    /**
     * Starts with hasReviews true, so the footer opens the review list until onActivityCreated
     * finds that the detail JSON has no review items.
     */
    public WelsaNexBookDetailFragment() {
        // Required empty public constructor
        hasReviews = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The book comes from the launching intent; when it is absent (the store and the other
        // callers give only bookId), the book, id, author and name are read from the cached detail
        // JSON instead, which getRelUrl fetches first when the cache does not hold it.
        book = (Book) getActivity().getIntent().getSerializableExtra("book");
        // An intent book wins over the BOOK_ID extra; with neither, getIntExtra yields 0 and the
        // cache key becomes "/book/0".
        bookId = book != null ? book.getBookId() : getActivity().getIntent().getIntExtra(IntentKey.BOOK_ID, 0);
        // The cache is read before any view exists; a null result is what makes getRelUrl return a
        // fetch URL.
        bookJson = JsonUtil.getJSONObject(StringHelper.loadCacheString(getCacheKey(), false));
        if (book != null) {
            bookId = book.getBookId();
            // 作者id
            authorId = book.getAuthorId();
            bookName = book.getBookName();
        } else if (bookJson != null) {
            readBookJson();
        }
    }

    /**
     * Fills book, bookId, authorId and bookName from the "book" object of bookJson. onCreate calls
     * it for a cached detail, and handleMessage calls it after a fetch but before the views are
     * rebuilt, so the new adapter gets the right authorId.
     */
    private void readBookJson() {
        JSONObject bookInfo = JsonUtil.getJSONObject(bookJson, "book");
        book = BookService.getBook(bookInfo);
        bookId = JsonUtil.getInt(bookInfo, "id");
        authorId = JsonUtil.getInt(bookInfo, "authorId");
        bookName = JsonUtil.getString(bookInfo, "name");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle saveInstanceState) {
        rootView = layoutInflater.inflate(com.oblaren.reader.R.layout.fragment_book_detail_sn, container, false);

        listView = (ObservableListView) rootView.findViewById(com.oblaren.reader.R.id.list_view); // listview

        // The toolbar buttons live in rootView and the chapter, vote and donate buttons live in
        // the header; all of them are routed to onClick.
        rootView.findViewById(com.oblaren.reader.R.id.img_toolbar_back).setOnClickListener(this);
        rootView.findViewById(com.oblaren.reader.R.id.detail_share_btn).setOnClickListener(this);
        rootView.findViewById(com.oblaren.reader.R.id.read_button).setOnClickListener(this);
        rootView.findViewById(com.oblaren.reader.R.id.follow_button).setOnClickListener(this);


        // The footer is inflated without a parent and later added as not selectable, so a tap on
        // it reaches only the text's own click listener and never onItemClick.
        commentFooterView = layoutInflater.inflate(com.oblaren.reader.R.layout.layout_comment_bottom, null);
        // 查看更多
        moreReviewsText = (TextView) commentFooterView.findViewById(com.oblaren.reader.R.id.layout_more);
        moreReviewsText.setVisibility(View.VISIBLE);
        // Default footer text; onActivityCreated replaces it when the book has no reviews.
        moreReviewsText.setText("查看全部评论>>");
        moreReviewsText.findViewById(com.oblaren.reader.R.id.layout_more).setOnClickListener(this);

        // Header and footer are both added before setAdapter, which older ListView versions
        // require.
        listView.addFooterView(commentFooterView, null, false);

        // 头部view
        headerView = layoutInflater.inflate(com.oblaren.reader.R.layout.book_detail_header, null);
        //章节按钮
        headerView.findViewById(com.oblaren.reader.R.id.book_chapter_list).setOnClickListener(this);

        headerBgView = headerView.findViewById(com.oblaren.reader.R.id.img_header_bg);
        toolbarBgView = rootView.findViewById(com.oblaren.reader.R.id.toolbar_bg);

        if (toolbarBgView != null) {
            toolbarBgView.post(new ToolbarBgLayoutRunnable(this));
        }

        // 点赞、推荐、捧场
        headerView.findViewById(com.oblaren.reader.R.id.diamond_1).setOnClickListener(this);
        headerView.findViewById(com.oblaren.reader.R.id.support_1).setOnClickListener(this);
        headerView.findViewById(com.oblaren.reader.R.id.donate_1).setOnClickListener(this);

        // 头部加入头
        listView.addHeaderView(headerView, null, false);
        // Image loading continues during slow scrolling and pauses only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        listView.setOnScrollChangedListener(this);

        // 两种item，一种是书籍、一种是评论
        bookDetailAdapter = new BookDetailAdapter(getActivity(), jsonList, authorId);
        listView.setAdapter(bookDetailAdapter);

        listView.setOnItemClickListener(this);


        // 配置分享按钮
        ShareBookView shareBookView = new ShareBookView(getActivity());
        // The share listener gets the "book" object of the detail known at this point; that object
        // is absent before a first fetch and present after the rebuild.
        shareBookView.setListener(new ShareBookListener(getActivity(), JsonUtil.getJSONObject(bookJson, "book")));
        sharePopup = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touchable, focusable popup closes on an
        // outside touch or Back on older platform versions.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(com.oblaren.reader.R.style.BookShareBottomBarAnim);
        // The cancel button inside the share view is routed to onClick, which dismisses the popup.
        shareBookView.findViewById(com.oblaren.reader.R.id.btn_share_cancel).setOnClickListener(this);

        setLoadingView(rootView);

        headerBgView.post(new HeaderBgLayoutRunnable(this));

        // Runs only after headerBgView and toolbarBgView are found, because it resizes the toolbar
        // background and posts a runnable to the header background.
        setupToolbarLayout();

        return rootView;
    }

    /**
     * 设置顶部样式
     */
    @SuppressLint("NewApi")
    private void setupToolbarLayout() {

        // api version < 19不支持沉浸式模式
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19, statusBarHeight stays 0 and the toolbar layout from XML is kept as it
            // is.
            return;
        }

        // 设置顶部高度，为状态栏留出空间
        toolbarView = rootView.findViewById(com.oblaren.reader.R.id.toolbar_book_detail);

        // The root no longer takes the system-window padding, so the toolbar area is sized here by
        // hand to sit under the status bar.
        rootView.setFitsSystemWindows(false);

        // The status bar height comes from the application object; the toolbar height comes from
        // the dimension resource, converted to pixels.
        statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
        int toolbarHeight = (int) getResources().getDimension(com.oblaren.reader.R.dimen.toolbar_height);

        // 重设置layout，参看toolbar_bg layout和toolbar_book_detail layout
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight + toolbarHeight
        );


        // The background covers the status bar and the toolbar together, for example 72 + 168 =
        // 240 px. The toolbar keeps its own height and is pushed down by a top margin equal to the
        // status bar height.
        toolbarBgView.setLayoutParams(bgLayoutParams);


        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toolbarHeight
        );
        toolbarParams.setMargins(0, statusBarHeight, 0, 0);
        toolbarView.setLayoutParams(toolbarParams);


        if (headerBgView == null) {
            System.out.println("--------->setToolBarHeight     bgView为 空");
        } else {
            headerBgView.post(new StatusBarHeightRunnable(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);

        listView.setVisibility(View.VISIBLE);

        // 作者其他作品
        JSONObject jsonObject = bookJson;

        // 作者其他作品 section title
        JSONArray otherWorkArray = JsonUtil.getJSONArray(jsonObject, "others");
        // Each section is a marker object ("header" true, with its title in "name") followed by
        // its items. All of them are appended to jsonList in order so the adapter can tell the
        // rows apart, and the other works are also kept in otherWorkBooks.
        if (otherWorkArray != null && otherWorkArray.length() > 0) {
            JSONObject jsonObject1 = new JSONObject();
            JsonUtil.put(jsonObject1, "name", "作者其他作品");
            JsonUtil.put(jsonObject1, "header", true);
            jsonList.add(jsonObject1);

            for (int i = 0; i < otherWorkArray.length(); i++) {
                JSONObject jsonObject2 = JsonUtil.getJSONObject(otherWorkArray, i);
                jsonList.add(jsonObject2);
                otherWorkBooks.add(jsonObject2);
            }
            bookDetailAdapter.notifyDataSetChanged();
        }

        // 良心推荐
        JSONArray goodRecommendArray = JsonUtil.getJSONArray(jsonObject, "data");
        // 推荐
        if (goodRecommendArray != null && goodRecommendArray.length() > 0) {
            // 良心推荐 section title
            JSONObject jsonObject3 = new JSONObject();
            JsonUtil.put(jsonObject3, "name", "精品推荐");
            JsonUtil.put(jsonObject3, "header", true);
            // Recommended books are collected only into recommendBooks for the pager that
            // renderView builds; they get no rows in the list.
            for (int i = 0; i < goodRecommendArray.length(); i++) {
                JSONObject jsonObject4 = JsonUtil.getJSONObject(goodRecommendArray, i);
                recommendBooks.add(jsonObject4);
            }
        }

        // 评论
        JSONObject jsonObject6 = JsonUtil.getJSONObject(jsonObject, "reviewRF");
        // Review items are tagged "comment" true before being added, and they are also kept in
        // reviewItems.
        JSONArray itemArray = JsonUtil.getJSONArray(jsonObject6, "items");
        // 评论
        if (itemArray != null && itemArray.length() > 0) {
            hasReviews = true;
            // 评论列表 section title
            JSONObject jsonObject5 = new JSONObject();
            JsonUtil.put(jsonObject5, "name", "评论列表");
            JsonUtil.put(jsonObject5, "header", true);
            jsonList.add(jsonObject5);

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject4 = JsonUtil.getJSONObject(itemArray, i);
                JsonUtil.put(jsonObject4, "comment", true);
                jsonList.add(jsonObject4);
                reviewItems.add(jsonObject4);
            }
            bookDetailAdapter.notifyDataSetChanged();
        } else {
            // With no reviews, the footer becomes an invitation, and hasReviews sends its tap to
            // the review editor instead of the list.
            moreReviewsText.setText("该书还没有评论哦，马上去评论>>");
            hasReviews = false;
        }

        JSONObject bookInfo = JsonUtil.getJSONObject(jsonObject, "book");
        // The header is filled only when the detail has a "book" object, and renderView receives
        // that object rather than the whole response.
        if (bookInfo != null) {
            LogUtil.logd("BookDetailFragment", "bookJson=" + bookInfo);
            renderView(bookInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start so the follow button matches the local shelf after the user
        // returns from other screens.
        refreshFollowButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request threads are cancelled on destroy; handleMessage also returns early once the
        // base class flags the fragment as destroyed.
        cancelThread(followThread);
        cancelThread(voteThread);
        cancelThread(unfollowThread);
    }


    /**
     * 渲染bookJson
     * @param bookJson json
     */
    public void renderView(JSONObject bookJson) {
        // Expects the "book" object of the detail; inside this method that parameter shadows the
        // field of the same name.
        View finishedView = headerView.findViewById(com.oblaren.reader.R.id.img_book_finish);
        View progressView = headerView.findViewById(com.oblaren.reader.R.id.img_book_progress);
        TextView nameText = (TextView) rootView.findViewById(com.oblaren.reader.R.id.textView_toolbar_book_detail_title);
        TextView authorText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.author_name);
        TextView sortText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.textView_book_detail_sort);
        TextView wordsText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.textView_book_detail_words);
        TextView clickText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.textView_book_detail_click_num);
        TextView lastUpdateText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.textView_book_detail_update);
        TextView lastChapterNameText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.textView_book_detail_last_chapter_name);
        TextView diamondNumText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.diamond);
        TextView supportNumText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.support);
        TextView donateNumText = (TextView) headerView.findViewById(com.oblaren.reader.R.id.donate);
        TextView readButton = (TextView) rootView.findViewById(com.oblaren.reader.R.id.read_button);
        ExpandableTextView introText = (ExpandableTextView) headerView.findViewById(com.oblaren.reader.R.id.expand_text_view_intro);

        coverImage = (ImageView) headerView.findViewById(com.oblaren.reader.R.id.imgView);

        String name = JsonUtil.getString(bookJson, "name");
        String author = JsonUtil.getString(bookJson, "author");
        String words = JsonUtil.getString(bookJson, "words");
        String clickNum = JsonUtil.getString(bookJson, "dianjiNum");
        String sort = JsonUtil.getString(bookJson, "sort");
        String diamondNum = JsonUtil.getString(bookJson, "zuanShiNum");
        String supportNum = JsonUtil.getString(bookJson, "tuijianNum");
        String donateNum = JsonUtil.getString(bookJson, "pengChangNum");
        String showTime = JsonUtil.getString(bookJson, "showTime");
        String lastChapterName = JsonUtil.getString(bookJson, "lastChapterName");
        String intro = JsonUtil.getString(bookJson, "introduce").trim();

        coverUrl = JsonUtil.getString(bookJson, "iconUrlSmall");
        JsonUtil.getBoolean(bookJson, "xianMian");
        int finish = JsonUtil.getInt(bookJson, "finished");

        // Only finished == 1 shows the finished mark; any other value shows the in-progress mark
        // instead.
        boolean isFinished = finish == 1;
        if (isFinished) {
            finishedView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            finishedView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        nameText.setText(name);


        authorText.setText(author + " 著");
        sortText.setText(sort);
        wordsText.setText(words + " 字");

        clickText.setText(clickNum + " 次点击");


        lastUpdateText.setText("最近更新 " + showTime);
        lastChapterNameText.setText(lastChapterName);

        diamondNumText.setText(diamondNum);
        supportNumText.setText(supportNum);
        donateNumText.setText(donateNum);

        introText.setText(intro);

        // 判断是否已经保存书签了，如果已经保存了则修改按钮为继续阅读
        if (BookmarkService.getBookmark(JsonUtil.getInt(bookJson, "bookId")) != null) {
            // A bookmark saved for this object's "bookId" changes the read button's label to
            // continue reading; without one, the label from the layout stays.
            readButton.setText("继续阅读");
        }

        // The cover is loaded only when the application setting allows images, and the load
        // listener is handed this fragment.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(coverUrl, coverImage, new CoverImageLoadListener(this));
        }

        refreshFollowButton();

        //*******************处理recommendLayout开始******************//////////

        recommendLayout = headerView.findViewById(com.oblaren.reader.R.id.layout_book_detail_recommend);
        recommendViewPager = (FitListViewViewPager) recommendLayout.findViewById(com.oblaren.reader.R.id.viewPager_book_detail_recommend);

        int recommendListSize = recommendBooks.size();
        List<Fragment> dummyFragments = new ArrayList<Fragment>();
        // 每组6本，整组数量及余数
        fullRecommendPages = recommendListSize / 6;
        recommendPageCount = fullRecommendPages;
        recommendRemainder = recommendListSize % 6;
        // 全部是每组6张的分组
        for (int i = 0; i < fullRecommendPages; i++) {
            // 分组放置的list
            List<Book> bookList = new ArrayList<Book>();
            // 以循环拿对应范围内的数据（每组6个数据，分组放入fragment）
            for (int j = i * 6; j < (i + 1) * 6; j++) {
                JSONObject jsonObject = recommendBooks.get(j);
                Book book = BookService.getBook(jsonObject);
                bookList.add(book);
            }
            // Each page is a child fragment that receives its books as a serialized list under
            // "book_list" and reports its loading start and end back through onLoadingStart and
            // onLoadingComplete.
            RecommendDummyFragment dummyFragment = new RecommendDummyFragment();
            dummyFragment.setOnCompleteListener(this);
            dummyFragment.setOnStartListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("book_list", (Serializable) bookList);
            dummyFragment.setArguments(bundle);
            // 第i组（6个Book对象）
            dummyFragments.add(dummyFragment);
        }
        // 若余数大于0
        if (recommendRemainder > 0) {
            List<Book> bookList = new ArrayList<Book>();
            // 余下的书籍从 fullRecommendPages * 6 开始
            for (int i = fullRecommendPages * 6; i < recommendListSize; i++) {
                JSONObject jsonObject = recommendBooks.get(i);
                Book book = BookService.getBook(jsonObject);
                bookList.add(book);
            }
            RecommendDummyFragment dummyFragment = new RecommendDummyFragment();
            dummyFragment.setOnCompleteListener(this);
            dummyFragment.setOnStartListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("book_list", (Serializable) bookList);
            dummyFragment.setArguments(bundle);
            dummyFragments.add(dummyFragment);
            recommendPageCount++;
        }
        // The pages are nested inside this fragment, so they go through the child fragment
        // manager.
        recommendPagerAdapter = new ViewPagerAdapterRecommend(getChildFragmentManager(), dummyFragments);
        recommendViewPager.setAdapter(recommendPagerAdapter);

        // The page count is at most one more than the number of full pages, so this limit keeps
        // every page in memory; 14 books give 3 pages and a limit of 3.
        recommendViewPager.setOffscreenPageLimit(fullRecommendPages + 1);

        // 下方小圆点
        recommendDotsLayout = (LinearLayout) recommendLayout.findViewById(com.oblaren.reader.R.id.layout_book_detail_recommend_dots);
        dotViews = new ArrayList<ImageView>();

        ImageView dotImageView;
        // One dot per page, with 3 dp margins on each side when an activity is available and fixed
        // pixels otherwise. Only the first dot is enabled so the selector marks page 0 as current;
        // the page-change listener below is given this fragment and can reach the dots through
        // getDotViews.
        for (int i = 0; i < recommendPageCount; i++) {
            dotImageView = new ImageView(recommendDotsLayout.getContext());
            // params
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (getActivity() != null) {
                imageViewParams.setMargins(DensityUtil.dip2px(getActivity(), 3.0F), 2, DensityUtil.dip2px(getActivity(), 3.0F), 2);
            } else {
                imageViewParams.setMargins(4, 2, 8, 2);
            }
            // 设置layout
            dotImageView.setLayoutParams(imageViewParams);
            dotImageView.setImageResource(com.oblaren.reader.R.drawable.selector_dot_book_detail);
            if (i != 0) {
                dotImageView.setEnabled(false);
            }
            dotViews.add(dotImageView);
            recommendDotsLayout.addView(dotImageView);
        }

        recommendViewPager.addOnPageChangeListener(new RecommendPageChangeListener(this));
        //*******************处理recommendLayout结束******************//////////
    }

    /**
     * A book counts as followed when the local shelf holds it under bookId; the button's selected
     * state and its label both follow from that.
     */
    private void refreshFollowButton() {
        TextView followButton = (TextView) rootView.findViewById(com.oblaren.reader.R.id.follow_button);
        Book shelfBook = BookService.getBook(bookId);
        followButton.setSelected(shelfBook != null);
        followButton.setText(shelfBook != null ? "取消收藏" : "收藏");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The order matters: a destroyed fragment touches nothing, the progress dialog is closed
        // for every other reply, and only then are cancelled replies and what 11 turned away
        // unhandled.
        if (onDestory) {
            return false;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (cancelled) {
            return false;
        }

        if (msg.what == 11) {
            return false;
        }

        final String ret = (String) msg.obj;
        LogUtil.logd("message", ret);

        // Every case reads this parsed reply; when a result fails and carries no message, a
        // default text is shown instead.
        final JSONObject retJsonObject = JsonUtil.getJSONObject(ret);
        // what codes match the threads started here: 1 is follow, 2 is vote, 3 is unfollow, and
        // WHAT_SYNC_LOAD_DATA is the detail that getRelUrl fetches.
        switch (msg.what) {
            case WHAT_SYNC_LOAD_DATA: {
                disLoading();
                if (JsonUtil.getBoolean(retJsonObject, "result")) {
                    // cached as BaseOpenBookFragment.openBook caches it; the views are then made
                    // again from it
                    StringHelper.saveCacheString(ret, getCacheKey());
                    // The new detail replaces bookJson and refills the ids before the detach and
                    // attach below rebuild the view, so onCreateView and onActivityCreated run
                    // again from it; commitAllowingStateLoss lets that commit go through even
                    // after state has been saved.
                    bookJson = retJsonObject;
                    readBookJson();
                    getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
                } else {
                    String fail = JsonUtil.getString(retJsonObject, "message");
                    // A failed fetch shows the server's message, or the network-failure text when
                    // the server sent none.
                    showToast(StringUtil.strIsNull(fail) ? getString(R.string.network_fail) : fail);
                }
                break;
            }

            case 1: {
                boolean result = JsonUtil.getBoolean(retJsonObject, "result");
                if (result) {
                    JSONObject dataBookJson = JsonUtil.getJSONObject(retJsonObject, "data");
                    Book newBook = BookService.getBook(dataBookJson);
                    // 设置shelfItem时间来排序
                    Calendar calendar = Calendar.getInstance();
                    if (newBook != null) {
                        // The follow time in milliseconds becomes the book's shelf position, so
                        // the shelf can order books by it.
                        newBook.setPositionInShelf(calendar.getTimeInMillis());
                        BookService.addOrUpdateBook(newBook);
                    }
                    // 通知书架重新加载
                    Intent localIntent = new Intent("local_notify");
                    // The "local_notify" broadcast with RELOAD_SHELF_FROM_DB asks the shelf to
                    // reload from the database; the unfollow case sends the same broadcast.
                    localIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(localIntent);
                } else {
                    String fail = JsonUtil.getString(retJsonObject, "message");
                    if (StringUtil.strIsNull(fail)) {
                        fail = "收藏失败";
                    }
                    showToast(fail);
                }
                // Runs after both success and failure, so the label always matches what the shelf
                // holds.
                refreshFollowButton();
                break;
            }

            case 2:
                String message = JsonUtil.getString(retJsonObject, "message");
                // On success, the returned message becomes the new count, a toast confirms the
                // vote, and the cached detail is deleted so the next opening fetches fresh counts
                // instead of the old ones.
                if (JsonUtil.getBoolean(retJsonObject, "result")) {
                    // arg1 is looked up as a header view id; the vote request was started with the
                    // tapped button's id, and the child tagged "numTxt" inside that button shows
                    // the count.
                    View tmpView = headerView.findViewById(msg.arg1);
                    TextView numTxt = (TextView) tmpView.findViewWithTag("numTxt");
                    if (numTxt != null) {
                        numTxt.setText(message);
                    }
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
                    }
                    // 清空缓存
                    StringHelper.deleteCache(getCacheKey());
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "操作失败，请稍后重试";
                    }
                    if (isAdded()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 3:
                boolean result = JsonUtil.getBoolean(retJsonObject, "result");
                if (result) {
                    // Removes the id that followBook kept, then has the shelf reload and the
                    // button refresh; on failure the shelf is left unchanged.
                    BookService.delBook(bookIdToRemove);
                    Intent localIntent = new Intent("local_notify");
                    localIntent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(localIntent);
                    refreshFollowButton();
                } else {
                    String fail = JsonUtil.getString(retJsonObject, "message");
                    if (StringUtil.strIsNull(fail)) {
                        fail = "收藏失败";
                    }
                    showToast(fail);
                }

                break;

            default:
                break;
        }

        // Returns true only for replies that got past the early exits, whatever the switch did
        // with them.
        return true;
    }

    /**
     * One key per book: book 1024 is cached under "/book/1024". onCreate, the fetch handler and
     * the vote handler all use this key.
     */
    private String getCacheKey() {
        return "/book/" + bookId;
    }

    @Override
    public String getRelUrl() {
        // A fetch URL is returned only while no detail is loaded; once the cache or a fetch has
        // supplied one, this returns null.
        return bookJson == null ? NetUtil.getBookRelUrl(bookId) : null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    /**
     * listItem点击处理
     *
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第一项为头部，不处理
        if (position != 0) {
            // Positions include the header, so with the one header row, position 3 is jsonList
            // index 2; position 0 is the header itself and is skipped above.
            int pos = position - listView.getHeaderViewsCount();
            // Rows of view type 1 open a book by its "bookId" and rows of type 2 open a review;
            // any other view type does nothing.
            int viewType = bookDetailAdapter.getItemViewType(pos);
            JSONObject itemJson = jsonList.get(pos);
            switch (viewType) {
                case 1:
                    openBook(JsonUtil.getInt(itemJson, "bookId"));
                    break;

                case 2:
                    JSONObject userJson = JsonUtil.getJSONObject(itemJson, "userVO");
                    // The reviewer is flagged as the author when the "userVO" id equals this
                    // book's authorId.
                    boolean isAuthor = JsonUtil.getInt(userJson, "id") == authorId;
                    openReview(JsonUtil.getInt(itemJson, "id"), isAuthor);
                    break;

            }
        }
    }

    /**
     * Opens the review detail with the book name, the author flag and showType "time".
     */
    protected void openReview(int reviewId, boolean isAuthor) {
        Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("is_author", isAuthor);
        intent.putExtra("showType", "time");
        startActivity(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle outSate) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // No button works until a book is known, the back button included, nor while the fragment
        // is detached.
        if (book == null || !isAdded()) {
            return;
        }

        // This local id comes from the loaded book and shadows the field in every branch below.
        int bookId = book.getBookId();

        int viewId = view.getId();

        if (view.getId() == com.oblaren.reader.R.id.follow_button) {
            followBook(bookId);

        } else if (view.getId() == com.oblaren.reader.R.id.read_button) {
            // Clicks and the loading view are switched off around starting the reader and switched
            // back on as soon as startActivity returns.
            disableClick();
            loading();
            // the reader at the book's bookmark, as the shelf and the reading history open it
            Intent intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("book", book);
            intent.putExtra("bookName", bookName);
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            // Without a bookmark, no chapterId is sent.
            if (bookmark != null) {
                intent.putExtra("chapterId", bookmark.getChapterId());
            }
            startActivity(intent);
            disLoading();
            enableClick();

        } else if (view.getId() == com.oblaren.reader.R.id.book_chapter_list) {
            Intent intent = new Intent(getActivity(),
                    ChapterListActivity.class);

            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            // A bookmark whose chapter id is 0 is treated the same as having no bookmark.
            if (bookmark != null && bookmark.getChapterId() != 0) {
                intent.putExtra("chapterId", bookmark.getChapterId());
            }
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.putExtra("book", book);

            // The full detail travels along as a string only when it is known.
            if (bookJson != null) {
                intent.putExtra("bookJsonStr", bookJson.toString());
            }
            startActivity(intent);

        } else if (view.getId() == com.oblaren.reader.R.id.diamond_1
                || view.getId() == com.oblaren.reader.R.id.support_1) {
            // Votes need a connection. The diamond and support buttons share this path and differ
            // only in the type that getVoteType returns.
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            int type = getVoteType(view);

            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true,
                    true);
            // A new vote cancels any earlier one still running, so only one what-2 reply is
            // expected. The button id travels with the request so the count view can be found
            // afterwards.
            cancelThread(voteThread);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("type", type);
            voteThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId,
                    2, view.getId(), param);
            voteThread.execute(EnumMethodType.POST);
        } else if (view.getId() == com.oblaren.reader.R.id.donate_1) {
            Intent intent = new Intent(getActivity(), MoreActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("title", "捧场");
            startActivity(intent);
        } else if (view.getId() == com.oblaren.reader.R.id.img_toolbar_back) {
            getActivity().finish();
        } else if (viewId == com.oblaren.reader.R.id.detail_share_btn) { // 分享
            showShareBookBottomBar();
        } else if (viewId == com.oblaren.reader.R.id.btn_share_cancel) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else if (viewId == com.oblaren.reader.R.id.layout_more) {
            if (!hasReviews) {
                // 去写书评
                Intent intent = new Intent(getActivity(), EditReviewActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ReviewListActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("authorId", authorId);
                startActivity(intent);
            }
        }
    }

    /**
     * Maps the tapped button to a vote type for the configured site. support_1 gives that site's
     * support type and any other view gives its monthly type; HEI_YAN and unlisted sites share the
     * default case, so support_1 on RUO_CHU gives RUOCHUSUPPORT.
     */
    private int getVoteType(View view) {
        int type;

        switch (Constants.SITE_TYPE) {

            case HEI_YAN:
            default:
                if (view.getId() == com.oblaren.reader.R.id.support_1) {
                    type = EnumBookVoteType.SUPPORT
                            .getValue();
                } else {
                    type = EnumBookVoteType.MONTHLY
                            .getValue();
                }
                break;

            case RUO_CHU:
                if (view.getId() == com.oblaren.reader.R.id.support_1) {
                    type = EnumBookVoteType.RUOCHUSUPPORT
                            .getValue();
                } else {
                    type = EnumBookVoteType.RUOCHUMONTHLY
                            .getValue();
                }
                break;
            case RUO_XIA:
                if (view.getId() == com.oblaren.reader.R.id.support_1) {
                    type = EnumBookVoteType.EVLARIO_SUPPORT
                            .getValue();
                } else {
                    type = EnumBookVoteType.EVLARIO_MONTHLY
                            .getValue();
                }
                break;
            case SN_DREAM:
                if (view.getId() == com.oblaren.reader.R.id.support_1) {
                    type = EnumBookVoteType.WELSANEX_SUPPORT
                            .getValue();
                } else {
                    type = EnumBookVoteType.WELSANEX_MONTHLY
                            .getValue();
                }
                break;
        }
        return type;
    }

    /**
     * 收藏或取消收藏
     *
     * @param bookId bookId
     */
    private void followBook(int bookId) {
        if (!isAdded()) {
            return;
        }

        // When the user is not logged in, a toast is shown, the base class's logout-and-login path
        // runs, and no request is sent.
        if (!isLogin()) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            }
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        // Whether the local shelf holds the book decides the direction: if absent, a follow (what
        // 1) starts; if present, an unfollow (what 3) starts with add=false.
        if (BookService.getBook(bookId) == null) {
            // Following needs a connection; the unfollow branch below starts its request without
            // checking for one.
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if (getActivity() != null) {
                    progressDialog = ProgressDialog.show(getActivity(),
                            getString(R.string.dialog_title),
                            getString(R.string.follow_waiting), true,
                            true);
                }

                cancelThread(followThread);
                followThread = new StringSyncThread(handler, "/book/follow/"
                        + bookId, 1);
                followThread.execute(new EnumMethodType[0]);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Saved for handleMessage, which removes this id from the shelf once the unfollow
            // succeeds.
            bookIdToRemove = bookId;
            if (getActivity() != null) {
                progressDialog = ProgressDialog.show(getActivity(),
                        getString(R.string.dialog_title),
                        getString(R.string.del_follow_waiting), true,
                        true);
            }
            unfollowThread = new StringSyncThread(handler, "/book/follow/"
                    + bookId + "?add=false", 3);
            unfollowThread.execute(new EnumMethodType[0]);
        }
    }


    @Override
    public boolean onBack() {
        return super.onBack();
    }

    /**
     * The popup is shown at the bottom of rootView only while the fragment has both an activity
     * and a view.
     */
    public void showShareBookBottomBar() {
        LogUtil.logd("BookDetailFragment", "showShareBookBottomBar");
        if (getActivity() != null && rootView != null) {
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // From here on, handleMessage closes the dialog for each reply and then drops it.
        cancelled = true;
    }

    @Override
    public void onSinaWeiboShareBookDialogclose() {
    }

    @Override
    public void onLoadingComplete() {
        // Called by the recommendation pages, which use it to drive this fragment's loading view.
        disLoading();
    }

    @Override
    public void onLoadingStart() {
        loading();
    }

    /**
     * 设置滚动时toolbar
     *
     * @param observableListView 被滑动view
     * @param scrollY            滑动的距离
     */
    @Override
    public void onScrollChanged(ObservableListView observableListView, int scrollY) {
        float alpah;
        // Alpha is the scroll distance divided by the fade range. With scrollMax 600, scrollBase
        // 200 and a 60 px status bar on API 19+, the range is 460, so scrollY 230 gives 0.5; the
        // lines below then clamp the value to 0..1.
        if (Build.VERSION.SDK_INT >= 19) {
            alpah = scrollY * 1.0f / (scrollMax - scrollBase + statusBarHeight);
        } else {
            alpah = scrollY * 1.0f / (scrollMax - scrollBase);
        }
        alpah = alpah > 1.0f ? 1.0f : alpah;
        alpah = alpah < 0f ? 0f : alpah;

        if (toolbarBgView != null) {
            toolbarBgView.setAlpha(alpah);
        }
    }

    @Override
    public void showToast(String msg) {
        if (isAdded()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static accessors for private fields, used by the helper runnables and listeners that are
     * built with this fragment; each setter returns the value it stores.
     */
    public static float getScrollMax(WelsaNexBookDetailFragment fragment) {
        return fragment.scrollMax;
    }

    public static float setScrollBase(WelsaNexBookDetailFragment fragment, float scrollBase) {
        fragment.scrollBase = scrollBase;
        return scrollBase;
    }

    public static int getStatusBarHeight(WelsaNexBookDetailFragment fragment) {
        return fragment.statusBarHeight;
    }

    public static View getToolbarBgView(WelsaNexBookDetailFragment fragment) {
        return fragment.toolbarBgView;
    }

    public static List getDotViews(WelsaNexBookDetailFragment fragment) {
        return fragment.dotViews;
    }

    public static float setScrollMax(WelsaNexBookDetailFragment fragment, float scrollMax) {
        fragment.scrollMax = scrollMax;
        return scrollMax;
    }

    public static View getHeaderBgView(WelsaNexBookDetailFragment fragment) {
        return fragment.headerBgView;
    }
}
