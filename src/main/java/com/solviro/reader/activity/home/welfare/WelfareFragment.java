/*
 * Runs the welfare page: a notice marquee, a tab grid, the sign-in award block, three daily book
 * picks, recommended book lists and discount bundles that can be bought with a coupon.
 * onCreateView binds the views, registers for EventBus and the "local_notify" broadcast, then
 * creates the WelfarePresenter and calls loadData. The presenter answers through the IWelfareView
 * callbacks here, each of which fills or hides one block. Buying a bundle is a chain: a bundle tap
 * stores the bundle fields and asks for usable coupons, showBaleBuyDialog and initMealCouponList
 * build the dialog and coupon popup, onClickBuy calls buyTheMeal, and buyMealSuccess handles the
 * reply. Registrations are undone in reverse: EventBus and the view binding in onDestroyView, the
 * receiver in onDestroy.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyActivity;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.home.monthly.MonthlySortNewActivity;
import com.solviro.reader.activity.home.sign.MoreSelectedBooksActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.welfare.mvp.IWelfareView;
import com.solviro.reader.activity.home.welfare.mvp.WelfarePresenter;
import com.solviro.reader.activity.lottery.discount.BaleBuyDialog;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.lottery.discount.ListAdapterCoupon;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.view.MarqueeView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//福利
public class WelfareFragment extends BaseFragment implements IWelfareView, ErrorView.IErrorViewListener, OnRefreshListener {

    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout refreshableView;
    @BindView(R.id.ll_notice)
    View llNotice;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tv_sign_more)
    TextView tvSignMore;//
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;//
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;//
    @BindView(R.id.tv_money)
    TextView tvMoney;//
    @BindView(R.id.tv_receive)
    TextView tvReceive;//
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;//
    @BindView(R.id.tv_books_today_more)
    TextView tvBooksTodayMore;//
    @BindView(R.id.ll_selected_books)
    LinearLayout llSelectedBooks;//
    @BindView(R.id.tv_meal_more)
    TextView tvMealMore;//
    @BindView(R.id.ll_meal_more)
    LinearLayout llMealMore;//
    @BindView(R.id.tv_month_book)
    TextView tvMonthBook;//
    @BindView(R.id.ll_month_meal_more)
    LinearLayout llMonthMealMore;//
    @BindView(R.id.tv_buy)
    TextView tvBuy;//
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    /**
     * This field is assigned again in initView by a findViewById on the same id.
     */
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.rc_meal)
    RecyclerView recyclerViewMeal;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    /**
     * initDayRecommend fills these three arrays together, so index i in each array belongs to the
     * same daily book.
     */
    @BindViews({R.id.book_img1, R.id.book_img2, R.id.book_img3})
    ImageView[] ivDayBookImgs;
    @BindViews({R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3})
    TextView[] tvDayBooksNames;
    @BindViews({R.id.tv_book_des1, R.id.tv_book_des2, R.id.tv_book_des3})
    TextView[] tvDayBooksDes;
    @BindView(R.id.ll_recommented_books)
    LinearLayout llRecommentedBooks;
    @BindView(R.id.rc_recommend_books)
    RecyclerView recyclerRecommend;
    /**
     * These are the same image views as the ivDayBookImgs entries, bound a second time under
     * separate names.
     */
    @BindView(R.id.book_img1)
    ImageView bookImg1;
    @BindView(R.id.book_img2)
    ImageView bookImg2;
    @BindView(R.id.book_img3)
    ImageView bookImg3;
    @BindView(R.id.rc_welfare_tab)
    RecyclerView recyclerViewTab;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    MealAdapter mealAdapter;
    TabAdapter tabAdapter;
    RecommendAdapter recommendAdapter;
    /**
     * Kept for later findViewById lookups of the divider lines and as the anchor view for the
     * coupon popup.
     */
    View rootView;
    /**
     * Created and attached in initData and detached in onDestroyView; load, gift, coupon and
     * purchase requests go through it, and it reports back through the IWelfareView methods.
     */
    WelfarePresenter presenter;
    /**
     * Shared by the gift-receive and bundle-buy flows; a receive click or a tap on an unbought
     * bundle replaces it with a new instance, and the callback that ends the request dismisses it.
     */
    ProgressDialog progressDialog;
    private ImageView imageView_couponCancel;
    private TextView textView_couponOk;
    ListView listView_coupon;
    /**
     * Stays null until initMealCouponList runs, which is why onClickCoupon checks it before
     * showing it.
     */
    PopupWindow popup_coupon;
    /**
     * Rebuilt on each showBaleBuyDialog call; the coupon popup's dismiss listener shows it again.
     */
    BaleBuyDialog baleBuyDialog;
    ListAdapterCoupon couponAdapter;

    /**
     * Of these three request codes, only GO_SIGN_INDEX_ACTIVITY is checked in onActivityResult.
     */
    private final static int GO_MORE_GIFTS = 111;
    private final static int LOGIN_REQUEST_CODE = 112;

    private final static int GO_SIGN_INDEX_ACTIVITY = 113;

    /**
     * Set only by initRecommendList when it gets a non-empty list; refreshViwe returns early while
     * this is still null.
     */
    List<JSONObject> recommendList;

    /**
     * Buy button of the bundle item tapped last; buyMealSuccess relabels it after a successful
     * purchase.
     */
    TextView tvMealItemBuy;
    /**
     * baleId through effectiveDate are copied from the tapped BalesBean before the coupon request,
     * so showBaleBuyDialog and onClickBuy work on the bundle tapped last.
     */
    int baleId;
    int balePriceId;
    String priceNew;
    String baleName;
    /**
     * Number of days of free reading; showBaleBuyDialog treats 30000 or more as a permanent
     * purchase.
     */
    int effectiveDate;
    /**
     * Starts as the id passed to showBaleBuyDialog and is overwritten when a coupon is confirmed
     * in the popup; onClickBuy sends whatever value it holds at that moment.
     */
    int couponId;
    /**
     * Filled from the award code in initSignLayout and sent by the receive click; stays null until
     * initSignLayout has parsed an award.
     */
    private String conditionValue;//领取福利使用的参数

    /**
     * Order matters: views are bound before initView and initData touch them, and the presenter is
     * attached inside initData before the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welfare, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        // The receiver is registered on the host activity, not on the fragment, so it is
        // unregistered through getActivity() in onDestroy.
        getActivity().registerReceiver(loginReceiver, new IntentFilter("local_notify"));
        initView();
        initData();
        return rootView;
    }

    /**
     * Checks the reward dot again each time the page comes back to the foreground, not only after
     * a load.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkShowRedDot();
    }

    /**
     * 书单变化时刷新福利界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshViwe(EventClick baseM) {
        // Only the booklist refresh type is handled here; other EventClick types, including
        // TO_BOOK_STORE_PAGE posted by this fragment, are ignored. The event data is cast to a
        // String shelf id.
        if (baseM.type == EventClick.REFRESH_WELFARE_BOOKLIST) {
            if (recommendList == null) {
                return;
            }
            String shelfId = (String) baseM.data;
            // Each recommended entry is converted to a ShelfListBean to read its shelf id; a quiet
            // reload is issued once for every matching entry.
            for (int i = 0; i < recommendList.size(); i++) {
                String s = recommendList.get(i).toString();
                ShelfListBean shelfListBean = (ShelfListBean) JsonUtil.JsonToBean(s, ShelfListBean.class);
                String id = shelfListBean.getShelfId();
                if (shelfId.equals(id)) {
                    //刷新服务器接口
                    loadData(false);
                }
            }
        }
    }

    /**
     * When logged in, presenter.haveAward decides whether the dot shows; when logged out, the dot
     * is hidden at once without a request.
     */
    public void checkShowRedDot() {
        if (isLogin()) {
            presenter.haveAward();
        } else {
            RedDotUtils.setRedDotStatus(EnumRedDotType.WELFARE_HIDE);
        }
    }

    /**
     * setLoadingView comes from the base fragment; load-more is off, so the refresh layout only
     * pulls down.
     */
    private void initView() {
        setToolBarHeight(rootView, toolBar, "福利");
        refreshableView.setOnRefreshListener(this);
        refreshableView.setEnableLoadmore(false);
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
    }

    /**
     * 签到
     *
     * @param view
     */
    @OnClick({R.id.tv_sign_more, R.id.tv_gift_more, R.id.ll_meal_more, R.id.ll_recommented_books,
            R.id.tv_month_book, R.id.ll_month_meal_more, R.id.tv_buy, R.id.tv_receive, R.id.ll_selected_books, R.id.iv_sign,
            R.id.iv_sort})
    public void onViewClicked(View view) {
        // The sign icon and the gift entry check login first, while tv_sign_more opens the sign
        // page without a login check.
        switch (view.getId()) {
            case R.id.ll_meal_more://套餐更多
                startActivity(new Intent(getActivity(), DiscountActivity.class));
                break;
            case R.id.iv_sign:
                //签到
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignIndexActivity.class), GO_SIGN_INDEX_ACTIVITY);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.tv_sign_more:
                startActivityForResult(new Intent(getActivity(), SignIndexActivity.class), GO_SIGN_INDEX_ACTIVITY);
                break;
            case R.id.tv_gift_more:
                //赠品兑换
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(getActivity(), SignGiftsActivity.class);
                    startActivityForResult(intent, GO_MORE_GIFTS);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    // onActivityResult ignores LOGIN_REQUEST_CODE; a reload after login comes only
                    // from loginReceiver or an EventRefresh.
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.ll_recommented_books:
                startActivity(new Intent(getActivity(), MoreSelectedBooksActivity.class));
                break;
            case R.id.ll_selected_books:
                // Posted on the EventBus instead of starting an activity, because another
                // subscriber switches to the book store page.
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_PAGE, null));
                break;
            /**
             * 每月套餐
             */
            case R.id.tv_month_book:
                startActivity(new Intent(getActivity(), MonthlySortNewActivity.class));
                break;
            case R.id.ll_month_meal_more:
                startActivity(new Intent(getActivity(), MonthlyActivity.class));
                break;
            case R.id.tv_buy:
                Intent intent = new Intent(getActivity(), MonthlyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_receive:
                // The dialog stays up until receiveGift or setLoadingViewVisibility dismisses it;
                // conditionValue is the code stored by initSignLayout.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                presenter.receiveGift(conditionValue);
                break;
            case R.id.iv_sort:
                //分类
                ActivityUtils.goBookClassifyActivity(getActivity());
                break;
            default:
                break;
        }

    }

    /**
     * Retry from the error view does a full load with the page-wide loading view.
     */
    @Override
    public void clickRefresh() {
        loadData(true);
    }

    /**
     * Offline: after 100 ms a toast shows and the refresh animation stops. Online: after 10 ms the
     * error view is hidden, data is requested and the dot is checked again. The animation keeps
     * running until setLoadingViewVisibility calls finishRefresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.network_fail);
                    refreshableView.finishRefresh();
                }
            }, 100);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorView.setVisibility(View.GONE);
                presenter.getOblarenWelfareListdata();
                checkShowRedDot();
            }
        }, 10);
    }

    /**
     * The presenter has to be attached before loadData, because it delivers its results to this
     * view.
     */
    private void initData() {
        presenter = new WelfarePresenter();
        if (null != presenter) {
            presenter.attachView(this);
            loadData(true);
        }
    }

    /**
     * loading true shows the page-wide loading view (first load, retry); false keeps the current
     * content on screen, which is what the sign, gift, login and booklist reloads use.
     */
    final void loadData(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView.setVisibility(View.GONE);
        presenter.getOblarenWelfareListdata();
    }

    /**
     * The presenter calls this when a request ends. Besides setting the loading view, it stops the
     * pull-to-refresh animation and closes any open progress dialog, so both kinds of loading
     * state end together.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        refreshableView.finishRefresh();
        loadingView.setVisibility(visibility);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * 跑马灯
     */
    @Override
    public void initNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {//数据是否为空
            llNotice.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
            marqueeView.setContent(notice);
        }

    }

    /**
     * An empty list hides the grid. Otherwise a new two-column adapter is built on every call. A
     * tab's "type" of 1 opens classification and 2 opens gift exchange; any other value does
     * nothing.
     */
    @Override
    public void initTabList(final List<JSONObject> tabList) {
        if (tabList.size() == 0) {//判空
            recyclerViewTab.setVisibility(View.GONE);
            return;
        }
        recyclerViewTab.setVisibility(View.VISIBLE);
        tabAdapter = new TabAdapter(tabList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewTab.setLayoutManager(gridLayoutManager);
        recyclerViewTab.setAdapter(tabAdapter);
        recyclerViewTab.setNestedScrollingEnabled(false);
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // tabList is captured as final, so positions refer to the list passed in this
                // call.
                JSONObject tabJson = tabList.get(position);
                int type = JsonUtil.getInt(tabJson, "type");
                switch (type) {
                    case 1:
                        //跳转分类
                        ActivityUtils.goBookClassifyActivity(getActivity());
                        break;
                    case 2:
                        //跳转兑换/领取
                        ActivityUtils.goGiftExchangeActivity(getActivity());
                        break;
                }

            }
        });
    }

    /**
     * The receive button starts non-clickable and becomes clickable only when obtain is 1. A null
     * award only disables the button and leaves the earlier texts in place. Example: obtain 1 sets
     * the text "可领取", the orange background and clickable true, while -1 greys the button out.
     */
    @Override
    public void initSignLayout(JSONObject lateAwardBean) {
        tvReceive.setClickable(false);
        if (null == lateAwardBean) return;
        GetSignInfoData.ResultBean.LateAwardBean awardBean = (GetSignInfoData.ResultBean.LateAwardBean) JsonUtil.JsonToBean(lateAwardBean.toString(), GetSignInfoData.ResultBean.LateAwardBean.class);
        // The award code is stored as text so the receive click can pass it to
        // presenter.receiveGift.
        conditionValue = awardBean.getCode() + "";
        tvCountdown.setText(awardBean.getLateDays() + "");
        tvSignedDays.setText(awardBean.getDesc());
        tvMoney.setText(awardBean.getDescription());
        String str = "";
        if (awardBean.getObtain() == -1) {//已领取
            str = "已领取";
            tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
            tvReceive.setClickable(false);
        } else if (awardBean.getObtain() == 0) {//未领取
            str = "未领取";
            tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
            tvReceive.setClickable(false);
        } else if (awardBean.getObtain() == 1) {//可领取
            str = "可领取";
            tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
            tvReceive.setClickable(true);

        }
        tvReceive.setText(str);

    }

    /**
     * A null response only closes the progress dialog. The code "sign-4" means success: the page
     * reloads quietly and a ConfirmDialog shows the description, coin count and card count. Any
     * other code shows the server message as a toast.
     */
    @Override
    public void receiveGift(String s) {
        progressDialog.dismiss();
        if(null != s){
            ReceiveSignGift gift = new Gson().fromJson(s, ReceiveSignGift.class);
            if ("sign-4".equals(gift.getCode())) {//领取成功
                loadData(false);
                ReceiveSignGift.ResultBean resultBean = gift.getResult();
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), resultBean.getDesc(),
                        resultBean.getCoinNum(), resultBean.getCardNum());
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                SolviRoToast.showToast(gift.getMessage());
            }
        }

    }

    /**
     * Entry i fills name, description and cover slot i of the three bound slots; slots past the
     * list size keep their earlier content. The image path is appended to a fixed image host, and
     * each cover's click opens detail for the bookId captured in that pass of the loop.
     */
    @Override
    public void initDayRecommend(List<JSONObject> recommendList) {
        for (int i = 0; i < recommendList.size(); i++) {
            JSONObject jsonObject = recommendList.get(i);
            final int bookId = JsonUtil.getInt(jsonObject, "bookId");
            String bookName = JsonUtil.getString(jsonObject, "bookName");
            tvDayBooksNames[i].setText(bookName);
            String des = JsonUtil.getString(jsonObject, "content");
            tvDayBooksDes[i].setText(des);
            String imgUrl = JsonUtil.getString(jsonObject, "imageUrl");
            ImageLoader.getInstance().displayImage("https://images.bookcdn.example" + imgUrl,
                    ivDayBookImgs[i], ImageLoaderOptUtils.getBookCoverOpt());
            ivDayBookImgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.goBookDetailActivity(getActivity(), bookId);
                }
            });

        }
    }

    /**
     * An empty list hides the header, the list and the line_recommend divider, and leaves
     * this.recommendList unchanged. A non-empty list replaces the field that refreshViwe and the
     * click handler read.
     */
    @Override
    public void initRecommendList(List<JSONObject> recommendList) {
        if (recommendList.size() == 0) {//判空
            llRecommentedBooks.setVisibility(View.GONE);
            recyclerRecommend.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_recommend).setVisibility(View.GONE);
            return;
        }
        llRecommentedBooks.setVisibility(View.VISIBLE);
        recyclerRecommend.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line_recommend).setVisibility(View.VISIBLE);
        this.recommendList = recommendList;
        recommendAdapter = new RecommendAdapter(this.recommendList);
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerRecommend.setAdapter(recommendAdapter);
        recyclerRecommend.setNestedScrollingEnabled(false);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String s = WelfareFragment.this.recommendList.get(position).toString();
                ShelfListBean shelfListBean = (ShelfListBean) JsonUtil.JsonToBean(s, ShelfListBean.class);
                Intent intent = new Intent(getActivity(), BookListDetailActivity.class);
                // The bean goes into the intent as an extra, so ShelfListBean has to be
                // Serializable or Parcelable for this putExtra overload.
                intent.putExtra("shelfListBean", shelfListBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Same show/hide pattern as initRecommendList, but the list is horizontal and only the buy
     * button child inside each item is handled.
     */
    @Override
    public void initMeal(final List<BalesBean> meals) {
        if (meals.size() == 0) {//判空
            llMealMore.setVisibility(View.GONE);
            recyclerViewMeal.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_meal).setVisibility(View.GONE);
            return;
        }
        llMealMore.setVisibility(View.VISIBLE);
        recyclerViewMeal.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line_meal).setVisibility(View.VISIBLE);
        mealAdapter = new MealAdapter(meals);
        recyclerViewMeal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewMeal.setAdapter(mealAdapter);
        recyclerViewMeal.setNestedScrollingEnabled(false);
        mealAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.button_discount_buy) {//购买
                    tvMealItemBuy = (TextView) view;
                    BalesBean balesBean = meals.get(position);
                    // A bundle that is already bought only shows a toast and sends no request.
                    if (!balesBean.isBought()) {
                        // This dialog gets a message here and is dismissed by showBaleBuyDialog
                        // when the coupon answer arrives.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(getResources().getString(R.string.discount_before_buying));
                        baleId = balesBean.getId();
                        balePriceId = balesBean.getBalePrice().getId();
                        priceNew = balesBean.getBalePrice().getPrice();
                        baleName = balesBean.getName();
                        effectiveDate = balesBean.getBalePrice().getEffectiveDate();
                        // The bundle fields are stored before this request so the later dialog
                        // callbacks use this same bundle.
                        presenter.getUsebleConpon(balePriceId);
                    } else {
                        showToast(R.string.discount_bought);
                    }
                }
            }
        });
        recyclerViewMeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * effectiveDate of 30000 or more uses the permanent wording; otherwise the day count goes into
     * the title. Example: effectiveDate 7 gives "…(购买后7天内免费畅读)", and canUseSize 2 gives "2张优惠券可用".
     */
    @Override
    public void showBaleBuyDialog(boolean hasCoupon, int couponId, int canUseSize, String discountMoney) {
        progressDialog.dismiss();
        // The default coupon chosen by the presenter, used unless another one is confirmed in the
        // popup.
        this.couponId = couponId;
        String bookTitle;
        if (effectiveDate >= 30000) {
            bookTitle = "确定购买《" + baleName + "》组合套餐吗？(购买后永久畅读，不再收费)";
        } else {
            bookTitle = "确定购买《" + baleName + "》吗？(购买后" + effectiveDate + "天内免费畅读)";
        }
        baleBuyDialog = new BaleBuyDialog(getActivity());
        baleBuyDialog.showCoupon(hasCoupon);
        baleBuyDialog.setCouponCount(canUseSize + "张优惠券可用");
        baleBuyDialog.setCouponMoney(discountMoney);
        baleBuyDialog.setDiscount(discountMoney);
        baleBuyDialog.setPrice(priceNew);
        baleBuyDialog.setTitle(bookTitle);
        baleBuyDialog.show();
        baleBuyDialog.setBaleDialogListener(new BaleBuyDialog.IBaleDialogListener() {
            @Override
            public void onClickCoupon() {//选择优惠券
                // The buy dialog is closed while the popup is shown, and the popup's dismiss
                // listener shows it again. The list selection is moved back to the current
                // couponId first, so the popup opens on the coupon in use.
                baleBuyDialog.dismiss();
                if (couponAdapter != null) {//选中优惠券
                    int selectedPositionByCouponId = couponAdapter.getSelectedPositionByCouponId(WelfareFragment.this.couponId);
                    couponAdapter.setSelectedPosition(selectedPositionByCouponId);
                    listView_coupon.smoothScrollToPosition(selectedPositionByCouponId);

                }
                if (popup_coupon != null)
                    popup_coupon.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onClickCancel() {//取消购买
                baleBuyDialog.dismiss();
            }

            @Override
            public void onClickBuy() {
                baleBuyDialog.dismiss();
                // Sends the couponId current at tap time, either the presenter's default or the
                // one confirmed in the popup.
                presenter.buyTheMeal(baleId, balePriceId, WelfareFragment.this.couponId);
            }
        });
    }

    @Override
    public void initMealCouponList(List<JSONObject> jsonObjects) {
        // A new popup and adapter are built on each call and replace the earlier ones that the buy
        // dialog callbacks read.
        View viewCoupon = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon_list, null);
        listView_coupon = (ListView) viewCoupon.findViewById(R.id.listView_coupon);
        imageView_couponCancel = (ImageView) viewCoupon.findViewById(R.id.imageView_coupon_cancel);
        textView_couponOk = (TextView) viewCoupon.findViewById(R.id.textView_coupon_ok);
        popup_coupon = new PopupWindow(viewCoupon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popup_coupon弹出窗体的动画效果
        popup_coupon.setAnimationStyle(R.style.anim_bottom_popwindow);//添加动画
        // The ColorDrawable set a few lines below replaces this background; the later call is the
        // one that takes effect.
        popup_coupon.setBackgroundDrawable(new BitmapDrawable());
        popup_coupon.setFocusable(true);
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        popup_coupon.setOutsideTouchable(true);
        popup_coupon.setTouchable(true);
        popup_coupon.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        //设置半透明背景颜色
        //设置弹出窗体的背景
        popup_coupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (baleBuyDialog != null)
                    baleBuyDialog.show();
            }
        });

        couponAdapter = new ListAdapterCoupon(getContext(), jsonObjects);
        listView_coupon.setAdapter(couponAdapter);

        textView_couponOk.setOnClickListener(new View.OnClickListener() {//选择优惠券点击确定
            @Override
            public void onClick(View v) {
                // The dismiss listener shows the buy dialog again; its coupon price, discount and
                // couponId are then updated from the selected coupon's "price" and "id".
                popup_coupon.dismiss();
                if (baleBuyDialog != null) {
                    if (couponAdapter != null) {
                        JSONObject selectedCoupon = couponAdapter.getSelectedCoupon();
                        baleBuyDialog.setCouponMoney(JsonUtil.getString(selectedCoupon, "price"));
                        baleBuyDialog.setDiscount(JsonUtil.getString(selectedCoupon, "price"));
                        //发券id
                        couponId = JsonUtil.getInt(selectedCoupon, "id");
                    }


                }
            }
        });
        imageView_couponCancel.setOnClickListener(new View.OnClickListener() {//选择券点击取消
            @Override
            public void onClick(View v) {
                popup_coupon.dismiss();
            }
        });
        listView_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only marks the selection; couponId changes only when OK is pressed.
                couponAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * The presenter calls this when a request needs login: the session is cleared and the login
     * screen opens.
     */
    @Override
    public void Login() {
        ReaderApplication.getInstance().logout(true);
        startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), LOGIN_REQUEST_CODE);
    }

    /**
     * A "result" of true relabels the tapped button, shows a toast and sends the restart
     * broadcast; the page is not reloaded. On failure, "ac-62" forces logout to login while
     * keeping bookmarks, "pay-1" offers a recharge dialog, and any other code shows the server
     * message or a generic error.
     */
    @Override
    public void buyMealSuccess(JSONObject jsonObject) {
        progressDialog.dismiss();
        String code = JsonUtil.getString(jsonObject, "code");
        String message = JsonUtil.getString(jsonObject, "message");
        if (JsonUtil.getBoolean(jsonObject, "result")) {//购买成功
            if (tvMealItemBuy != null)
                tvMealItemBuy.setText("已购买");
            SolviRoToast.showToast(R.string.discount_buy_success);
            //重启检查任务
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);

        } else {
            if ("ac-62".equals(code)) {//未登录
                SolviRoToast.showToast(R.string.login_please);
                forceLogOutAndToLoginKeepBookMark();
            } else if ("pay-1".equals(code)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.discount_no_enough_money);
                builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), MoneyActivity.class));
                    }
                });
                builder.setNegativeButton("不用了", null);
                builder.show();
            } else {
                if (StringUtil.strNotNull(message)) {
                    SolviRoToast.showToast(message);
                } else {
                    SolviRoToast.showToast(R.string.discount_buy_error);
                }
            }

        }
    }

    @Override
    public void showErrow(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 广播接受登陆行为
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", EnumLocalTType.NONE.getValue());
            final EnumLocalTType localType = EnumLocalTType.getEnum(type);
            if (localType == null) {
                return;
            }
            switch (localType) {
                case LOGIN:
                    loadData(false);
                    break;
            }
        }
    };

    /**
     * Closes any progress dialog so it does not outlive the view, detaches the presenter,
     * unregisters from EventBus, then unbinds the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh event) {
        // Any EventRefresh whose flag is true triggers a quiet reload.
        if (event.getRefresh()) {
            loadData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so only a positive custom result code
        // from the sign page triggers this reload.
        if (requestCode == GO_SIGN_INDEX_ACTIVITY && resultCode > 0) {//签到 打开了签到 刷新
            loadData(false);
        }
    }

    /**
     * Pairs with the registerReceiver call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }
}
