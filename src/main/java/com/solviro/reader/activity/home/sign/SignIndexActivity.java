/*
 * Drives the daily sign-in screen: it asks a presenter for sign-in state, renders the reply, and
 * turns taps into sign, make-up sign, reward claim, reminder toggle and navigation calls. The
 * activity attaches itself as the presenter's view in initData, and the presenter answers through
 * setSignInfo, changeSignState, changeRemindSignState, receiveGift, repairSginSuccess,
 * setFailView, setErrorView and setLoadingViewVisibility. setSignInfo fills IS_SIGN, signBean,
 * lateDays, conditionValue and allAwardBeans, which the click handler then reads, so taps before
 * the first successful load see their defaults. resultCode is set by successful sign actions and
 * reported to the caller in finish.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.MsgCodeStatus;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.entry.SignData;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.view.ConfirmSignDialog;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到首页
 */
public class SignIndexActivity extends BaseFragmentActivity implements IGetSignInfoContact.IGetSignView {
    /**
     * Request code for the gift list screen; onActivityResult reloads the page when that screen
     * returns 200.
     */
    private static final int GO_MORE_GIFTS = 0x6f;
    private String TAG = "SignIndexActivity";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.text_toolbar_save)
    TextView tvTitleRight;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_sign_now)
    TextView tvSignNow;
    @BindView(R.id.tv_receive_gift)
    TextView tvReceiveGift;
    @BindView(R.id.tv_free_area)
    TextView tvFreeArea;
    @BindView(R.id.tv_shop_area)
    TextView tvShopArea;
    @BindView(R.id.tv_turntable)
    TextView tvTurntable;
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.rv_recommend_books)
    RecyclerView rvRecommenBooks;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.tv_selected_books_more)
    TextView tvSelectedBooksMore;
    @BindView(R.id.sign_remind_button)
    SwitchButton signRemindButton;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.click_remind_btn)
    View viewClickRemind;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.error_view)
    View error_view;
    /**
     * True once today is signed; decides whether tapping ll_sign opens the calendar or signs now.
     */
    private boolean IS_SIGN;
    private int lateDays;
    private SignCalenderDialog dialog;
    private GetSignInfoData.ResultBean.SignBean signBean;
    /**
     * Mirrors the server's reminder setting and is flipped locally only after the server confirms
     * a toggle.
     */
    private boolean SIGN_REMIND;
    /**
     * Code of the current streak award as a string, sent with the claim request.
     */
    private String conditionValue;
    /**
     * -1 until a sign action succeeds: 200 after a normal sign, 201 after a make-up sign. Note
     * that -1 equals Activity.RESULT_OK.
     */
    private int resultCode = -1;
    GetSignInfoPresenter getSignInfoPresenter;
    private Unbinder unbinder;
    /**
     * Replaced by each successful load and handed to the gift list screen.
     */
    private List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans = new ArrayList<>();
    /**
     * Request code used when a make-up sign reply sends the user to MoneyActivity.
     */
    public static final int REQUEST_CODE_MONEY = 0x66;

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Window flags and the no-title feature must be set before setContentView below, or
            // requestWindowFeature throws.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_index);
        // Binding must follow setContentView so the annotated views exist; before this every bound
        // field is null.
        unbinder = ButterKnife.bind(this);
        //EventBus注册
        EventBus.getDefault().register(this);
        // initView runs before initData because loadData may already touch error_view.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar));
        textToolbarTitle.setText("签到");
        tvTitleRight.setText("规则");
        // The switch ignores taps; click_remind_btn receives them, and the checked state changes
        // only from server replies.
        signRemindButton.setClickable(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getSignInfoPresenter = new GetSignInfoPresenter();
        if (getSignInfoPresenter != null) {
            // Attached before the first request so the presenter's callbacks have a view to reach.
            getSignInfoPresenter.attachView(this);
        }

        loadData();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_MORE_GIFTS:
                // Only a 200 result from the gift list triggers a reload; other results keep the
                // current data.
                if (resultCode == 200) {
                    loadData();
                }
                break;
        }
    }

    private void loadData() {
        // Offline, the error view is shown and no request is sent; tapping error_view calls this
        // method again to retry.
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            return;
        }
        error_view.setVisibility(View.GONE);
        getSignInfoPresenter.loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0x106b, new Intent());
    }

    @OnClick({R.id.img_back, R.id.error_view, R.id.ll_sign, R.id.tv_receive, R.id.tv_free_area, R.id.tv_shop_area, R.id.tv_turntable, R.id.tv_gift_more, R.id.tv_selected_books_more, R.id.text_toolbar_save, R.id.click_remind_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (IS_SIGN) {
                    setResult(0x106b, new Intent());
                }
                // finish() is overridden below and passes resultCode to the caller.
                finish();
                break;
            case R.id.error_view:
                loadData();
                break;
            case R.id.ll_sign:
                // Already signed: open the calendar so past days can be made up. Not signed: send
                // today's sign request.
                if (IS_SIGN) {
                    dialog = new SignCalenderDialog();
                    Bundle bundle = new Bundle();
                    // Before the first load signBean is null, so the dialog gets empty strings
                    // instead.
                    bundle.putString("detail", signBean == null ? "" : signBean.getDetail());
                    bundle.putString("repairDetail", signBean == null ? "" : signBean.getRepairDetail());
                    bundle.putInt("lateDays", lateDays);
                    dialog.setArguments(bundle);
                    dialog.setSignListener(new SignCalenderDialog.SignListener() {
                        @Override
                        public void onListener(View view, long itemValue) {
                            // The picked day arrives as a timestamp and is formatted as yyyy-MM-dd
                            // before it goes to repairSign.
                            String data = TimeUtils.timeStamp2Date(itemValue, "yyyy-MM-dd");
                            getSignInfoPresenter.repairSign(data);
                        }
                    });
                    // The dialog is kept in a field because repairSginSuccess dismisses it once
                    // the make-up reply arrives.
                    dialog.show(getSupportFragmentManager(), "SignCalenderDialog");
                } else {
                    getSignInfoPresenter.clickSign();
                }
                break;
            case R.id.tv_receive:
                // tvReceive is clickable only when setSignInfo saw obtain == 1, so this normally
                // sends a conditionValue that has already been loaded.
                getSignInfoPresenter.receiveGift(conditionValue);
                break;
            case R.id.tv_free_area:
                startActivity(new Intent(this, FreeAreaActivity.class));
                break;
            case R.id.tv_shop_area:
                Intent intent = new Intent(this, LotteryActivity.class);
                intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN_OBLAREN);
                intent.putExtra("title", "兑换商城");
                startActivity(intent);
                break;
            case R.id.tv_turntable:
                ActivityUtils.goFestivalActivity(this, 0);
                break;
            case R.id.tv_gift_more:
                // Starts the gift list for a result, so its return reaches onActivityResult under
                // GO_MORE_GIFTS.
                ActivityUtils.goFestivalActivity(this, allAwardBeans, GO_MORE_GIFTS);
                break;
            case R.id.tv_selected_books_more:
                startActivity(new Intent(this, MoreSelectedBooksActivity.class));
                break;
            case R.id.text_toolbar_save:
                ActivityUtils.goSignRuleActivity(this);
                break;
            case R.id.click_remind_btn:
                // Only sends the request; the switch moves in changeRemindSignState.
                getSignInfoPresenter.remindSign();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Paired with ButterKnife.bind in onCreate.
            unbinder.unbind();
        }
        if (getSignInfoPresenter != null) {
            // Paired with attachView in initData.
            getSignInfoPresenter.detachView();
        }
        // Paired with register in onCreate; otherwise this activity would stay subscribed to
        // EventRefresh.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置签到信息
     */
    @Override
    public void setSignInfo(JSONObject object) {
        // A null reply is ignored and the screen keeps what it showed before.
        if (object == null)
            return;
        String code = JsonUtil.getString(object, "code");
        // "ob-3" is the success code here; any other code shows the server's message and leaves
        // the screen unchanged.
        if (!"ob-3".equals(code)) {
            String message = JsonUtil.getString(object, "message");
            SolviRoToast.showToast(message);
            return;
        }
        // The JSON object is turned back into text so Gson can map the whole reply onto
        // GetSignInfoData.
        GetSignInfoData.ResultBean result = new Gson().fromJson(object.toString(), GetSignInfoData.class).getResult();
        signBean = result.getSign();
        SIGN_REMIND = result.isRemind();
        signRemindButton.setChecked(SIGN_REMIND);
        String remindTime = result.getRemindTime();
        tvRemindTime.setText("若当日未签到，" + remindTime + "点提醒我");
        // isSign is a string; a value other than "true" or "false" leaves IS_SIGN as it was.
        if ("true".equals(result.getIsSign())) {
            IS_SIGN = true;
        } else if ("false".equals(result.getIsSign())) {
            IS_SIGN = false;
        }
        if (IS_SIGN) {
            tvSignNow.setText("签到日历");
            tvReceiveGift.setText("连签礼包");
        } else {
            tvSignNow.setText("立即签到");
            tvReceiveGift.setText("领福利");
        }
        GetSignInfoData.ResultBean.LateAwardBean lateAward = result.getLateAward();
        // Stored so the calendar dialog can receive it later.
        lateDays = lateAward.getLateDays();
        tvCountdown.setText(lateAward.getLateDays() + "");
        tvSignedDays.setText(lateAward.getDesc());
        tvMoney.setText(lateAward.getDescription());
        // Appending "" turns the numeric code into a string, for example 3 becomes "3".
        conditionValue = lateAward.getCode() + "";
        String text = "";
        // obtain -1 means already claimed, 0 means not reached yet, and 1 means claimable. Only 1
        // makes the button tappable. Any other value leaves the text empty and keeps the previous
        // background.
        if (lateAward.getObtain() == -1) {
            text = "已领取";
            tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
            tvReceive.setClickable(false);
        } else if (lateAward.getObtain() == 0) {
            text = "未领取";
            tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
            tvReceive.setClickable(false);
        } else if (lateAward.getObtain() == 1) {
            text = "可领取";
            tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
            tvReceive.setClickable(true);
        }
        tvReceive.setText(text);
        allAwardBeans = result.getAllAward();
        // The "more" entry appears only when there are at least two awards. The list is also
        // posted as a sticky event so a subscriber registered later can still read it.
        if (allAwardBeans.size() > 1) {
            tvGiftMore.setVisibility(View.VISIBLE);
            EventBus.getDefault().postSticky(allAwardBeans);
        }
        List<GetSignInfoData.ResultBean.ShelfBean.ListBean> shelfBeans = new ArrayList<>();
        shelfBeans = result.getShelf().getList();
        // The horizontal recommendation row is hidden when the server sends no books.
        if (shelfBeans != null && shelfBeans.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            SignBooksAdapter signBooksAdapter = new SignBooksAdapter(this, shelfBeans);
            rvRecommenBooks.setLayoutManager(linearLayoutManager);
            rvRecommenBooks.setAdapter(signBooksAdapter);
        } else {
            rvRecommenBooks.setVisibility(View.GONE);
        }
        List<ShelfListBean> shelfList = new ArrayList<>();
        shelfList = result.getShelfList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelectedBooks.setLayoutManager(linearLayoutManager);
        rvSelectedBooks.setHasFixedSize(true);
        rvSelectedBooks.setNestedScrollingEnabled(false);
        SignSelectedBooksAdapter signSelectedBooksAdapter = new SignSelectedBooksAdapter();
        rvSelectedBooks.setAdapter(signSelectedBooksAdapter);
        // setNewData hands the list to the adapter, so adapter positions match indexes in
        // shelfList.
        signSelectedBooksAdapter.setNewData(shelfList);
        // Copied into an effectively final variable so the anonymous listener can read it; click
        // positions index this same list.
        List<ShelfListBean> finalShelfList = shelfList;
        signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShelfListBean shelfListBean = finalShelfList.get(position);
                Intent detail = new Intent(SignIndexActivity.this, BookListDetailActivity.class);
                detail.putExtra("shelfListBean", shelfListBean);
                startActivity(detail);
            }
        });
    }

    /**
     * 改变签到状态
     */
    @Override
    public void changeSignState(String data) {
        // A null reply is ignored.
        if (data == null)
            return;
        SignData signData = new Gson().fromJson(data, SignData.class);
        String code = signData.getCode();
        // "sign-2" is success. The labels switch at once, and loadData then refreshes the rest of
        // the page from the server.
        if ("sign-2".equals(code)) {
            resultCode = 200;
            IS_SIGN = true;
            tvSignNow.setText("签到日历");
            tvReceiveGift.setText("连签礼包");
            getSignInfoPresenter.loadData();
            // The dialog shows the coins awarded for today's sign-in.
            final ConfirmSignDialog dialog = new ConfirmSignDialog(this, "签到成功", signData.getResult().getAwardShellNum(), "连续签到领赠币/抽奖机会哦~");
            dialog.show();
            dialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            SolviRoToast.showToast(signData.getMessage());
        }
    }

    /**
     * 改变签到提醒状态
     */
    @Override
    public void changeRemindSignState(String data) {
        if (data == null)
            return;
        MsgCodeStatus msgCodeStatus = new Gson().fromJson(data, MsgCodeStatus.class);
        String code = msgCodeStatus.getCode();
        // The reply carries no new state, so on "ob-3" the local flag is toggled from its current
        // value and pushed to the switch.
        if ("ob-3".equals(code)) {
            SIGN_REMIND = !SIGN_REMIND;
            signRemindButton.setChecked(SIGN_REMIND);
        } else {
            String message = msgCodeStatus.getMessage();
            SolviRoToast.showToast(message);
        }
    }

    @Override
    public void setFailView() {
        SolviRoToast.showToast("请求失败");
    }

    /**
     * 领取礼包
     */
    @Override
    public void receiveGift(String data) {
        // A null reply is ignored.
        if (data == null)
            return;
        ReceiveSignGift receiveSignGift = new Gson().fromJson(data, ReceiveSignGift.class);
        String code = receiveSignGift.getCode();
        // "sign-4" is success. The page reloads so the claim button shows its new state, and a
        // dialog lists the coins and cards received.
        if ("sign-4".equals(code)) {
            loadData();
            ReceiveSignGift.ResultBean result = receiveSignGift.getResult();
            final ConfirmDialog dialog = new ConfirmDialog(this, result.getDesc(), result.getCoinNum(), result.getCardNum());
            dialog.show();
            dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            String message = receiveSignGift.getMessage();
            SolviRoToast.showToast(message);
        }
    }

    /**
     * 接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh eventRefresh) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can update views. A false
        // refresh flag is ignored.
        if (eventRefresh.getRefresh()) {
            loadData();
        }
    }

    @Override
    public void repairSginSuccess(JSONObject object) {
        try {
            // getString throws JSONException when "code" or "message" is missing. The catch below
            // skips the switch, but the calendar is still dismissed.
            String code = object.getString("code");
            String message = object.getString("message");
            switch (code) {
                // "sign-8" is make-up success: resultCode becomes 201, the awarded coins are
                // shown, and the page reloads.
                case "sign-8":
                    resultCode = 201;
                    JSONObject result = object.getJSONObject("result");
                    int awardShellNum = result.getInt("awardShellNum");
                    final ConfirmSignDialog confirmSignDialog = new ConfirmSignDialog(this, "补签成功", awardShellNum, "补签日期不影响签到礼包获取");
                    confirmSignDialog.show();
                    confirmSignDialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            confirmSignDialog.dismiss();
                        }
                    });
                    getSignInfoPresenter.loadData();
                    break;
                case "sign-7":
                    SolviRoToast.showToast(message);
                    break;
                // "sign-9" opens MoneyActivity for a result. Codes other than sign-7, sign-8 and
                // sign-9 do nothing here.
                case "sign-9":
                    Intent intent = new Intent(SignIndexActivity.this, MoneyActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MONEY);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // repairSign is only called from the calendar listener, so dialog is set whenever this
        // reply arrives; it closes on every outcome.
        dialog.dismiss();
    }

    @Override
    public void finish() {
        // Every exit path through finish passes resultCode, so the caller sees -1, 200 or 201
        // depending on the last sign action.
        setResult(resultCode);
        super.finish();
    }

    @Override
    public void setErrorView() {
        // Shown by the presenter on request failure; tapping it retries through loadData.
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // The presenter sets the visibility, for example View.VISIBLE while a request runs.
        loading_view.setVisibility(visibility);
    }
}
