/*
 * Runs the account recharge screen. At start it sends requests for user balances, a tip text, a
 * top advert shelf and a flag that picks the WeChat channel, and it fetches the exchange ratio
 * separately. Each thread reply comes back to handleMessage, keyed by its what code. A fixed
 * amount picked from the tab (30, 50 or 100) or a typed amount is written into moneyInput, and
 * pay() reads it from there. pay() checks the network and visitor state, then posts an Alipay,
 * official WeChat or WFT order; the reply starts the payment while a progress dialog is shown and
 * hidden through the same handler. Payment results arrive through onActivityResult, the WeChat
 * broadcast receiver or EventBus events, and each one reloads the user info.
 */
package com.solviro.reader.activity.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.money.MoneyAdFragment;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.MoneyFinishEvent;
import com.solviro.reader.mvp.entry.WxPayAndUpdateReadEvent;
import com.solviro.reader.mvp.entry.WxPayEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.ActivityJumpUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the advert fragment's listener and as the error view's retry
 * listener, so these callbacks all land in this class.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoneyActivity extends BaseFragmentActivity implements View.OnClickListener, MoneyAdFragment.OnDiscoverClickListener, ErrorView.IErrorViewListener {
    private static final String TAG = "MoneyActivity";

    /**
     * Message what codes that tie each request thread's reply to its case in handleMessage; they
     * must stay distinct from MONEY_ADVERTISE and the progress codes 10 and 11.
     */
    private static final int WHAT_USER_INFO = 1;
    private static final int ALIPAY_GET_SIGN = 2;
    private static final int WXPAY_CREATE_PREORDER = 3;
    private static final int WFTPAY_CREATE_PREORDER = 4;
    private static final int WEIXIN_PAY_CHANNEL_SYNC = 5;
    private static final int HWPAY_CREATE_PREORDER = 6;
    private static final int WHAT_TIP_INFO = 7;

    /**
     * 广告加载
     */
    private static final int MONEY_ADVERTISE = 5201;

    /**
     * Values passed to pay() to choose the channel.
     */
    private static final int PAY_MODE_ALIPAY = 0;
    private static final int PAY_MODE_WEIXIN = 1;

    private ScrollView scrollView;
    private TextView moneyTextView;
    private TextView shellTextView;
    private TextView zuanshiTextView;
    /**
     * Holds the chosen amount as text. pay() reads only this view, and empty text means no amount
     * has been chosen yet.
     */
    TextView moneyInput;
    private View button_alipay;
    private View button_weixin;
    private LinearLayout pay_wx;
    private ErrorView errorView;

    private RelativeLayout layout_money_advertisement;
    private MoneyAdFragment moneyAdFragment;
    private FrameLayout money_advertise_fragment;

    /**
     * The most recent order request; each new order replaces it, and onDestroy cancels it.
     */
    private StringSyncThread paySyncThread;
    protected StringSyncThread showShellThread;

    private StringSyncThread weixinPayChannelSyncThread;

    /**
     * Posted to the handler by showLoading and hideLoading, so the dialog is created and dismissed
     * inside handleMessage.
     */
    final private static int WHAT_SHOW_PROGRESS = 10;
    final private static int WHAT_HIDE_PROGRESS = 11;

    /**
     * Only REQUEST_CODE_LOGIN_MONEY is tested in onActivityResult; any other request code that
     * returns data is read as a payment result.
     */
    private static final int REQUEST_CODE_LOGIN_MONEY = 12;   //新用户登录
    private static final int REQUEST_CODE_SHOW_SHELL = 13;  //贝壳显示

    private ProgressDialog pd;

    private LinearLayout moneyPart1;
    private LinearLayout moneyPart2;
    private LinearLayout moneyPart3;

    /**
     * Optional target from the launching intent; it is added to order parameters when present.
     */
    private int recharge_bookId;
    private int recharge_chapterId;
    private String recharge_chapterIds;

    /**
     * Last fixed amount picked from the tab; it stays 0 until a tab item is clicked.
     */
    int selectMoney;
    //最低充值金额
    static int MIN_MONEY = 1;
    /**
     * Upper bound on the typed amount; for example, typing 1000 disables both pay buttons and
     * clears moneyInput.
     */
    private static final int MAX_MONEY = 999;

    private TextView tvTip;

    //提示信息
    private StringSyncThread tipSyncThread;
    @BindView(R.id.ll_newer_pay_type)
    View newUserPayLayout;

    /**
     * When true, a visitor login skips the bind-phone dialog and goes on to place the order.
     */
    private boolean continuePay = false;
    private LinearLayout ll_novice_task;
    private LinearLayout ll_normal_charger;
    /**
     * From the launching intent. It swaps the layout, replaces the order amount with noviceMoney,
     * adds discountId on HEI_YAN, and closes the screen after a successful payment.
     */
    boolean isNovice = false;

    private InputMethodManager mInputMethodManager;

    EditText moneydefine;

    LinearLayout pay_ali;
    WeiXinUtil weiXinUtil;
    private ImageView wxPayLogoView;
    private ImageView aliPayLogoView;

    /**
     * Channel used by the novice charge button; changeNoviceCharger shows it on the two check
     * images.
     */
    private boolean isSelectWx = true; //是否选择微信支付
    private ImageView iv_charger;
    private ImageView ali_iv_charger;
    private TabView tabLayout;

    @BindView(R.id.tv_heidou)
    TextView tv_heidou;
    @BindView(R.id.tv_heidou_line)
    TextView tv_heidou_line;
    @BindView(R.id.tv_exchange_ratio)
    TextView tv_exchange_ratio;
    @BindView(R.id.tv_yb1)
    TextView tv_yb1;
    @BindView(R.id.tv_yb2)
    TextView tv_yb2;
    @BindView(R.id.tv_yb3)
    TextView tv_yb3;


    /**
     * Amount sent for every novice order, whatever moneyInput holds.
     */
    private int noviceMoney = 12;
    private LinearLayout payChannelGroup;
    //汇率
    int pay_exchange_ratio = 100;
    /**
     * Sent as the operatorId query parameter when the exchange ratio is requested.
     */
    private int operatorId = 112;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        ButterKnife.bind(this);

        // Read before the toolbar is set up because the title depends on it.
        isNovice = getIntent().getBooleanExtra("isNovice", false);

        setToolBarHeight(root, toolbar, !isNovice ? "账户充值" : "新用户充值");

        Intent i = getIntent();
        recharge_bookId = i.getIntExtra("config_recharge_bookid", 0);
        recharge_chapterId = i.getIntExtra("config_recharge_chapterid", 0);
        recharge_chapterIds = i.getStringExtra("config_recharge_chapterids");

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Kept hidden until a successful user info reply reaches refreshView.
        scrollView.setVisibility(View.INVISIBLE);

        ll_novice_task = (LinearLayout) findViewById(R.id.ll_novice_task);
        ll_normal_charger = (LinearLayout) findViewById(R.id.ll_normal_charger);
        setLoadingView(root);


        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        pay_ali = (LinearLayout) findViewById(R.id.pay_zfb);
        pay_ali.setOnClickListener(this);
        pay_wx = (LinearLayout) findViewById(R.id.pay_wx);
        pay_wx.setOnClickListener(this);

        tvTip = (TextView) findViewById(R.id.tv_tip);

        moneyTextView = (TextView) findViewById(R.id.money_text_view);
        shellTextView = (TextView) findViewById(R.id.shell_text_view);
        zuanshiTextView = (TextView) findViewById(R.id.zuanshi_text_view);
        moneyInput = (TextView) findViewById(R.id.input);

        // The bean label, the shell value and its divider appear only on HEI_YAN.
        tv_heidou.setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        shellTextView.setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        tv_heidou_line.setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);

        layout_money_advertisement = (RelativeLayout) findViewById(R.id.layout_money_advertisement);

        // Reuses a fragment the manager already restored on recreation, so a second copy is not
        // added to the same container.
        moneyAdFragment = (MoneyAdFragment) getSupportFragmentManager().findFragmentById(R.id.money_advertise_fragment);
        if (moneyAdFragment == null) {
            moneyAdFragment = new MoneyAdFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.money_advertise_fragment, moneyAdFragment);
            ft.commitAllowingStateLoss();
        }
        moneyAdFragment.setOnDiscoverClickListener(this);
        // These requests run at the same time, and their replies reach handleMessage in whatever
        // order they finish.
        syncAdvertisement();
        syncTipDataFromNetThread();
        syncDataFromNetThread();

        syncWeixinPayChannelInfo();

        findViewById(R.id.layout_history_order).setOnClickListener(this);
        findViewById(R.id.layout_history_deal).setOnClickListener(this);

        moneyPart1 = (LinearLayout) findViewById(R.id.money_part1);
        moneyPart2 = (LinearLayout) findViewById(R.id.money_part2);
        moneyPart3 = (LinearLayout) findViewById(R.id.money_part3);

        // Highlights the middle part only; selectMoney and moneyInput are not set here.
        setMoneyPartSelect(1);

        initDefineMoney();
        initWeixin();
        alipayManager = new AlipayManager(this);
        ll_novice_task.setVisibility(isNovice ? View.VISIBLE : View.GONE);
        ll_normal_charger.setVisibility(isNovice ? View.GONE : View.VISIBLE);

        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.tv_right_charger).setOnClickListener(this);

        iv_charger = (ImageView) findViewById(R.id.iv_charger);
        ali_iv_charger = (ImageView) findViewById(R.id.ali_iv_charger);
        // WeChat is the default novice channel; the next call syncs the check images to it.
        isSelectWx = true;
        changeNoviceCharger();
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        getExchangeRate();
    }

    private void getExchangeRate() {
        // Asks the server for the ratio. A failed call leaves the labels as the layout set them.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("operatorId", String.valueOf(operatorId));
        NetModel model = new NetModel();
        model.doGet(SolviRoApi.PAY_EXCHANGE_PATIO_URL, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = JsonUtil.getString(object, "code");
                // Only a "sys-200" reply touches the labels. For example, a ratio of 100 gives
                // 3000, 5000 and 10000 for the 30, 50 and 100 items.
                if (code != null && code.equals("sys-200")) {
                    int ratio = JsonUtil.getInt(object, "result");
                    // A zero or negative result keeps the current ratio, but the labels are still
                    // rewritten with it.
                    if (ratio > 0) {
                        pay_exchange_ratio = ratio;
                    }
                    tv_exchange_ratio.setText(String.format(getString(R.string.money_choose_amount), pay_exchange_ratio));
                    tv_yb1.setText(String.valueOf(30 * pay_exchange_ratio) + "岩币");
                    tv_yb2.setText(String.valueOf(50 * pay_exchange_ratio) + "岩币");
                    tv_yb3.setText(String.valueOf(100 * pay_exchange_ratio) + "岩币");

                }
            }

            @Override
            public void onFail(String err) {

            }
        });

    }

    private void changeNoviceCharger() {
        // Exactly one of the two images shows the selected state.
        iv_charger.setImageResource(isSelectWx ? R.drawable.charger_yes : R.drawable.charger_no);
        ali_iv_charger.setImageResource(!isSelectWx ? R.drawable.charger_yes : R.drawable.charger_no);
    }

    private void syncAdvertisement() {
        // Only these two sites have an advert shelf; other sites send no request and leave the
        // advert layout as inflated.
        if (EnumSiteType.HEI_YAN != Constants.SITE_TYPE && EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            return;
        }

        // The reply arrives as MONEY_ADVERTISE.
        advertisementThread = new StringSyncThread(handler, getAdUrl(), MONEY_ADVERTISE);
        advertisementThread.execute();
    }

    private void initAdFragment(JSONArray result) {
        moneyAdFragment.setData(result);
    }

    private StringSyncThread advertisementThread;

    private void syncWeixinPayChannelInfo() {
        // Asks whether WeChat payments should go through the WFT channel. The answer is stored in
        // ConfigService and read by pay() on the next payment.
        weixinPayChannelSyncThread = new StringSyncThread(handler, "/advertise/check?key=use.wft.weixin.pay",
                WEIXIN_PAY_CHANNEL_SYNC);
        weixinPayChannelSyncThread.execute();
    }

    /**
     * 广告的地址
     */
    public String getAdUrl() {
        // Empty for any other site. The same string is also the cache key used in the
        // MONEY_ADVERTISE case.
        String adUrl = "";

        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            adUrl = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD";
        } else if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            adUrl = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD_OBLAREN";
        }

        return adUrl;
    }

    private void initDefineMoney() {
        moneydefine = (EditText) findViewById(R.id.define);
        moneydefine.addTextChangedListener(new TextWatcher() {
            // Set just before the watcher clears the field itself, so the nested afterTextChanged
            // caused by that setText("") returns at once.
            private boolean myChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = moneydefine.getText().toString();
                if (myChange) {
                    myChange = false;
                    return;
                }
                // "0" and empty text go to the else branch and clear both views. "5" enables the
                // buttons and copies 5 into moneyInput. "1500" first copies the value, then the
                // MAX check disables the buttons and clears moneyInput.
                if (!"0".equals(content) && !"".equals(content)) {
                    int amount = StringUtil.str2Int0(content);
                    if (amount > 0) {
                        pay_ali.setEnabled(true);
                        setButtonEnabled(true, "");
                        moneyInput.setText(content);
                    }
                    // With MIN_MONEY at 1 this catches any value below 1 left after parsing.
                    if (amount < MIN_MONEY) {
                        setButtonEnabled(false, "不能小于" + MIN_MONEY + "元");
                        moneyInput.setText("");
                        return;
                    }
                    if (amount > MAX_MONEY) {
                        setButtonEnabled(false, "不能大于" + MAX_MONEY + "元");
                        moneyInput.setText("");
                        return;
                    }
                    setButtonEnabled(true, "");
                    moneyInput.setText(content);
                } else {
                    // The clear below triggers this watcher again; myChange makes that second call
                    // return without work.
                    myChange = true;
                    moneydefine.setText("");
                    moneyInput.setText("");
                }
            }
        });

        moneydefine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the field deselects all parts, because index -1 matches no case; losing
                // focus hides the keyboard.
                if (hasFocus) {
                    setMoneyPartSelect(-1);
                } else {
                    hideKeybord();
                }
            }
        });

        tabLayout = (TabView) findViewById(R.id.select_money);
        tabLayout.setListener(new ItemsView.IItemsViewListener() {
            @Override
            public void clickItem(int position, View view) {
                setMoneyPartSelect(position);
                // Positions outside 0 to 2 keep the previous selectMoney.
                switch (position) {
                    case 0:
                        selectMoney = 30;
                        break;
                    case 1:
                        selectMoney = 50;
                        break;
                    case 2:
                        selectMoney = 100;
                        break;
                }
                // Clearing the field runs the watcher's else branch, which empties moneyInput. The
                // fixed amount is therefore written only after this clear; written before, it
                // would be wiped.
                moneydefine.setText("");
                moneydefine.clearFocus();
                hideKeybord();
                moneyInput.setText(String.valueOf(selectMoney));
            }
        });
    }


    final void setMoneyPartSelect(int selectIndex) {
        // Everything is cleared first, so an index outside 0 to 2 leaves no part selected.
        moneyPart1.setSelected(false);
        moneyPart2.setSelected(false);
        moneyPart3.setSelected(false);

        switch (selectIndex) {
            case 0:
                moneyPart1.setSelected(true);
                break;
            case 1:
                moneyPart2.setSelected(true);
                break;
            case 2:
                moneyPart3.setSelected(true);
                break;
        }
    }

    private void initWeixin() {
        // Registers with WeChat and listens for the site's pay-result action; onDestroy
        // unregisters the receiver.
        weiXinUtil = new WeiXinUtil(this);
        weiXinUtil.regToWx();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
        registerReceiver(weixinReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        // Rebuilds and re-registers the WeChat helper only when the field is null.
        if (weiXinUtil == null) {
            weiXinUtil = new WeiXinUtil(this);
            weiXinUtil.regToWx();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending order and tip requests when the screen goes away; handleMessage also
        // returns early once onDestory is set.
        cancelThread(paySyncThread);
        cancelThread(tipSyncThread);

        unregisterReceiver(weixinReceiver);
        EventBus.getDefault().unregister(this);

    }

    /**
     * 刷新界面数据
     */
    final void syncDataFromNetThread() {
        // Hides any earlier error view before retrying, because a null reply turns it back on in
        // handleMessage.
        errorView.setVisibility(View.INVISIBLE);
        loading();
        syncThread = new StringSyncThread(handler, "/userinfo?operators=true", WHAT_USER_INFO);
        syncThread.execute();
    }

    /**
     * 刷新提示
     */
    private void syncTipDataFromNetThread() {
        loading();
        // The reply under WHAT_TIP_INFO shows tvTip, or hides it when the data is empty.
        tipSyncThread = new StringSyncThread(handler, SolviRoApi.ANDROID_URL_CONFIG + "topup_prompt_teenager", WHAT_TIP_INFO);
        tipSyncThread.execute();
    }

    public void setButtonEnabled(boolean flag, String string) {
        // Both pay buttons are switched together.
        pay_ali.setEnabled(flag);
        pay_wx.setEnabled(flag);
    }

    @Override
    public void onClick(View view) {
        // rl_alipay and rl_weixin only change the novice selection; tv_right_charger pays with it.
        // The back image returns RESULT_OK with an empty intent.
        switch (view.getId()) {
            case R.id.img_back:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.layout_history_order:
                toOrderHistorykPage();
                break;
            case R.id.layout_history_deal:
                toDealHistorykPage();
                break;
            case R.id.pay_zfb:
                pay(PAY_MODE_ALIPAY);
                break;
            case R.id.pay_wx:
                pay(PAY_MODE_WEIXIN);
                break;
            case R.id.rl_alipay:
                isSelectWx = false;
                changeNoviceCharger();
                break;
            case R.id.rl_weixin:
                isSelectWx = true;
                changeNoviceCharger();
                break;

            case R.id.tv_right_charger:
                pay(isSelectWx ? PAY_MODE_WEIXIN : PAY_MODE_ALIPAY);
                break;
        }
    }

    /**
     * 支付
     *
     * @param mode 支付方式PAY_MODE_ALIPAY,PAY_MODE_WEIXIN
     */
    private void pay(int mode) {
        // A NumberFormatException from parsing the amount is caught at the end and turns into an
        // input prompt.
        try {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                String money = moneyInput.getText().toString();
                // This check runs before the novice override, so a novice order also needs text in
                // moneyInput.
                if (money.equals("") || money.length() == 0) {
                    Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                int amount = StringUtil.str2Int(money);

                if (isNovice) {
                    amount = noviceMoney;
                }


                // Uses the value saved by the last WEIXIN_PAY_CHANNEL_SYNC reply, or false if none
                // was saved; ZHANG_WEN uses WFT whatever that value is.
                boolean isUseWFTWeixin = ConfigService.getBooleanValue("config_weixin_pay_use_wft", false);

                isUseWFTWeixin = (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN ? true : isUseWFTWeixin);
                int payMode = mode;

                {
                    // 检查是否是游客登陆, 游客登陆不允许付款
                    if (isVisitorLogin() && !continuePay) {
                        visitorPayAlertDialog();
                    } else {

                        if (payMode == PAY_MODE_ALIPAY) {

                            placeAliPayOrder(amount);
                        } else {
                            // Both order methods check the app again and post nothing when it is
                            // missing.
                            if (!weiXinUtil.isWXAppInstalledAndSupported()) {
                                showToast(getString(R.string.wx_not_installed));
                            }
                            // 微信支付分为微信官方通道和中转通道
                            if (isUseWFTWeixin) {
                                placeWftWeixinPayOrder(amount);
                            } else {
                                placeWeixinPayOrder(amount);
                            }
                        }
                    }
                }
            } else {
                showToast(getString(R.string.network_check_error));
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            showToast(getString(R.string.please_input_number));
        }
    }

    private AlipayManager alipayManager;

    /**
     * 支付宝下单
     */
    private void placeAliPayOrder(int amount) {
        // bookId and chapterId are sent only when bookId is non-zero, and chapterIds only when it
        // is non-empty. discountId is added for novice orders on HEI_YAN.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("amount", amount + "");
        if (recharge_bookId != 0) {
            paramMap.put("bookId", recharge_bookId + "");
            paramMap.put("chapterId", recharge_chapterId + "");
        }
        if (recharge_chapterIds != null) {
            if (!"".equals(recharge_chapterIds)) {
                paramMap.put("chapterIds", recharge_chapterIds);
            }
        }
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            if (isNovice) {
                paramMap.put("discountId", "1");
            }
        }
        paySyncThread = new StringSyncThread(handler, "/accounts/alipay4client", ALIPAY_GET_SIGN, paramMap);
        // Posted as a POST. The reply under ALIPAY_GET_SIGN hides the progress dialog that
        // showLoading opens.
        paySyncThread.execute(EnumMethodType.POST);
        showLoading();
    }

    /**
     * 微信官方下单
     *
     * @param amount 充值的钱数
     */
    private void placeWeixinPayOrder(int amount) {

        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("amount", amount + "");
            if (recharge_bookId != 0) {
                paramMap.put("bookId", recharge_bookId + "");
                paramMap.put("chapterId", recharge_chapterId + "");
            }
            if (recharge_chapterIds != null) {
                if (!"".equals(recharge_chapterIds)) {
                    paramMap.put("chapterIds", recharge_chapterIds);
                }
            }
            if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                if (isNovice) {
                    paramMap.put("discountId", "1");
                }
            }
            // A successful reply carries a URL in "message", which is opened in a web page.
            paySyncThread = new StringSyncThread(handler, "/pingan/accounts/wxpay4clientV2", WXPAY_CREATE_PREORDER, paramMap);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /**
     * 微信中转下单
     *
     * @param amount 充值的钱数
     */
    private void placeWftWeixinPayOrder(int amount) {
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // Unlike the other channels, bookId and chapterId are sent every time (0 when absent),
            // the amount goes in the query string, and no discountId is added.
            paramMap.put("bookId", recharge_bookId + "");
            paramMap.put("chapterId", recharge_chapterId + "");
            if (recharge_chapterIds != null) {
                if (!"".equals(recharge_chapterIds)) {
                    paramMap.put("chapterIds", recharge_chapterIds);
                }
            }
            paySyncThread = new StringSyncThread(handler, "/accounts/wftpay4client?amount=" + amount, WFTPAY_CREATE_PREORDER, paramMap);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /**
     * 处理网络请求结果及进度框消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after destruction are dropped without touching views.
        if (onDestory) {
            return false;
        }
        // For the progress codes obj is not set, so message is null in those cases.
        String message = (String) msg.obj;
        LogUtil.logd(TAG, message);
        JSONObject json = JsonUtil.getJSONObject(message);
        String addMsg = JsonUtil.getString(json, "message");
        if (StringUtil.strIsNull(addMsg)) {
            // A reply without a message falls back to the connection-failed text for the toasts
            // below.
            addMsg = "网络连接失败";
        }
        switch (msg.what) {
            case WHAT_SHOW_PROGRESS:
                // Cancelable. Cancelling only closes the dialog; the pending request still replies
                // and runs its case.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                        getString(R.string.pay_create_order_waitting), true, true, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });

                break;
            case WHAT_HIDE_PROGRESS:
                // pd is null if no dialog was ever shown.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                break;
            case WHAT_USER_INFO:
                disLoading();
                // A null json, such as unparseable or missing text, shows the error view, whose
                // retry calls syncDataFromNetThread again.
                if (json != null) {
                    if (ResultUtil.isSuccess(json)) {
                        refreshView(json);
                        // Set by a WxPayEvent, so the read-content update is posted once, after
                        // the first successful reload that follows it.
                        if (isNeedUpdateReadContent) {
                            isNeedUpdateReadContent = false;
                            EventBus.getDefault().post(new WxPayAndUpdateReadEvent());
                        }
                    } else {
                        scrollView.setVisibility(View.INVISIBLE);
                        Toast.makeText(ReaderApplication.getContext(), addMsg, Toast.LENGTH_SHORT).show();
                        String errorCode = JsonUtil.getString(json, "code");
                        // This code forces logout and a login screen; its result comes back under
                        // REQUEST_CODE_LOGIN_MONEY.
                        if ("ac-62".equals(errorCode)) {
                            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_MONEY);
                        }
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case ALIPAY_GET_SIGN:
                if (ResultUtil.isSuccess(json)) {
                    String payUrl = JsonUtil.getString(json, "payUrl");
                    String orderInfo = JsonUtil.getString(json, "orderInfo");
                    // Hands the signed order to AlipayManager, which starts the payment.
                    alipayManager.pay(orderInfo, payUrl);
                } else {
                    if (StringUtil.strIsNull(addMsg)) {
                        addMsg = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), addMsg, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WXPAY_CREATE_PREORDER:
                if (ResultUtil.isSuccess(json)) {
                    String url = JsonUtil.getString(json, "message");
                    if (!TextUtils.isEmpty(url)) ActivityUtils.showWeb(this, url, "账户充值");
                } else {
                    if (StringUtil.strIsNull(addMsg)) {
                        addMsg = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), addMsg, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;

            case WFTPAY_CREATE_PREORDER:
                if (ResultUtil.isSuccess(json)) {
                    String tokenId = JsonUtil.getString(json, "token_id");
                    // The token id from the pre-order is passed to wftPay to open the WFT payment
                    // page.
                    wftPay(tokenId);
                } else {
                    if (StringUtil.strIsNull(addMsg)) {
                        addMsg = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), addMsg, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WEIXIN_PAY_CHANNEL_SYNC:
                if (json != null && ResultUtil.isSuccess(json)) {
                    // The flag is stored as true only when message is exactly "true"; a failed or
                    // null reply leaves the stored value unchanged.
                    if (json.has("message") && "true".equals(JsonUtil.getString(json, "message"))) {
                        ConfigService.saveValue("config_weixin_pay_use_wft", true);
                    } else {
                        ConfigService.saveValue("config_weixin_pay_use_wft", false);
                    }
                }

                break;
            case HWPAY_CREATE_PREORDER: {
                String code = JsonUtil.getString(json, "code", "");
                if (code.equals("sys-200")) {
                    JsonUtil.getJSONObject(json, "result");
                } else {
                    if (StringUtil.strIsNull(addMsg)) {
                        addMsg = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), addMsg, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            }
            case WHAT_TIP_INFO:
                disLoading();
                // Success is judged by code here; empty data hides the tip view.
                if (json != null && ResultUtil.isSuccessByCode(json)) {
                    JSONObject obj = JsonUtil.getJSONObject(json, "result");
                    String data = JsonUtil.getString(obj, "data", "");
                    tvTip.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
                    tvTip.setText(data);
                }
                break;
            case MONEY_ADVERTISE:
                LogUtil.logd(TAG, "---->充值的广告=" + json);
                // The layout is shown only when "result" is true and the first shelf's list is
                // non-empty.
                boolean isDatasufffic = JsonUtil.getBoolean(json, "result");
                if (isDatasufffic) {
                    JSONArray array1 = JsonUtil.getJSONArray(json, "data");
                    if (array1 != null && array1.length() > 0) {
                        //如果返回的货架是空的就隐藏掉顶部的广告栏
                        JSONObject objar = JsonUtil.getJSONObject(array1, 0);
                        BaseShelf shelfX = new BaseShelf(objar);
                        JSONArray dataMoney = shelfX.list;
                        if (dataMoney != null && dataMoney.length() > 0) {
                            layout_money_advertisement.setVisibility(View.VISIBLE);
                            initAdFragment(dataMoney);
                            // When the fresh reply differs from the cached text, the old cache
                            // entry is deleted before the save below.
                            if (!message.equals(StringHelper.loadCacheString(getAdUrl()))) {
                                StringHelper.deleteCache(getAdUrl());
                            }
                        } else {
                            layout_money_advertisement.setVisibility(View.GONE);
                        }
                    } else {
                        layout_money_advertisement.setVisibility(View.GONE);
                    }

                    //刷新缓存
                    StringHelper.saveCacheString(message, getAdUrl());

                } else {

                    layout_money_advertisement.setVisibility(View.GONE);
                }
                break;
        }

        return true;
    }

    /**
     * 微信中转支付
     *
     * @param tokenId 预下单返回的token_id
     */
    private void wftPay(String tokenId) {
        // Wraps the pre-order token in a WAP request and hands it to PayPlugin, which runs the
        // payment page.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId); // token_id为预下单成功后返回的值
        msg.setTradeType(MainApplication.PAY_WX_WAP); // 微信wap固定值
        PayPlugin.unifiedH5Pay(MoneyActivity.this, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code, including the login one.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOGIN_MONEY) {
            // resultCode 1 means login succeeded, so balances and channel are reloaded; any other
            // result closes the screen.
            if (resultCode == 1) {
                syncDataFromNetThread();
                syncWeixinPayChannelInfo();
            } else {
                finish();
            }
        } else {
            // 充值成功后更新用户信息
            Bundle extras = data.getExtras();
            String payResult = extras.getString("resultCode");
            // Only "success", compared without case, counts as paid. The reload refreshes
            // balances, and a novice screen then closes.
            if (StringUtil.strNotNull(payResult) && payResult
                    .equalsIgnoreCase("success")) {
                Toast.makeText(ReaderApplication.getContext(), "支付成功",
                        Toast.LENGTH_LONG).show();

                syncDataFromNetThread();
                syncWeixinPayChannelInfo();
                StringUtil.str2Int(moneyInput.getText().toString());
                if (isNovice) {

                    finish();

                }
            } else {
                Toast.makeText(ReaderApplication.getContext(), "未支付",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 微信支付结果广播接收器
     */
    private BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the dialog and reloads user info for every broadcast; only the "success" extra
            // decides whether a novice screen closes.
            hideLoading();

            weiXinUtil.unRegisterFromWx();
            syncDataFromNetThread();
            if (intent.getBooleanExtra("success", false)) {

                intent.getStringExtra("prepayId");
                ReaderApplication.getInstance().getMyUserId();
                String money = moneyInput.getText().toString();
                StringUtil.str2Int(money);

                if (isNovice) {

                    finish();
                }
            }
        }
    };


    /**
     * 刷新页面
     *
     * @param json 用户信息
     */
    private void refreshView(JSONObject json) {
        // Shows the content and saves name and icon to ConfigService for use elsewhere.
        scrollView.setVisibility(View.VISIBLE);
        String name = JsonUtil.getString(json, "name");
        String money = JsonUtil.getString(json, "money");
        String monthly = JsonUtil.getString(json, "monthly");
        String icon = JsonUtil.getString(json, "icon");
        double shell = JsonUtil.getDouble(json, "shell");

        scrollView.setVisibility(View.VISIBLE);
        ConfigService.saveValue("userName", name);
        ConfigService.saveValue("userIcon", icon);
        moneyTextView.setText(money);
        zuanshiTextView.setText(monthly);
        errorView.setVisibility(View.INVISIBLE);
        // The shell value is scaled by 100 and truncated, so 1.237 shows as 123.
        shellTextView.setText(((int) (shell * 100)) + "");        //显示贝壳
    }

    /**
     * errorView的点击刷新事件
     */
    @Override
    public void clickRefresh() {
        // Retry from the error view repeats the user info request.
        syncDataFromNetThread();
    }

    /**
     * 充值历史订单页面
     */
    private void toOrderHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCheckActivity.class);
        startActivity(intent);
    }

    /**
     * 赠送交易历史
     */
    private void toDealHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, DealCheckActivity.class);
        startActivity(intent);
    }

    /**
     * 游客模式下提示用户先绑定手机号
     */
    private void visitorPayAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.visitors_pay_title);
        alert.setMessage(R.string.visitors_pay_message);
        // The negative button opens phone binding. The positive button only closes the dialog, so
        // no order is placed either way.
        alert.setNegativeButton(R.string.visitors_pay_bind, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(MoneyActivity.this, BindPhoneActivity.class);
                startActivity(i);
            }
        });
        alert.setPositiveButton(R.string.visitors_pay_pay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    private void showLoading() {
        // Goes through the handler so the dialog is built in handleMessage.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    final void hideLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }

    private void showToast(String str) {
        if (str != null) {
            Toast.makeText(ReaderApplication.getContext(), str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickBook(int bookId) {
        // Advert fragment callbacks open a book, a web page, an APK download or an in-app jump.
        ActivityUtils.openBook(this, bookId);
    }

    @Override
    public void onClickURL(String url, String title) {
        ActivityUtils.showWeb(this, url, title);
    }

    @Override
    public void onClickDownloadURL(String url, String title) {
        ActivityUtils.downLoadApk(this, url);

    }

    @Override
    public void onClickActivity(String html) {
        ActivityJumpUtils.activityJump(this, html, null);
    }

    /**
     * 监听退出按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_OK like the back image does, then still lets the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
    //账户刷新后是否通知更新阅读内容
    private boolean isNeedUpdateReadContent = false;

    /**
     * Runs on the main thread; it marks the next reload so that it posts WxPayAndUpdateReadEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(WxPayEvent event) {
        if (event != null) {
            isNeedUpdateReadContent = true;
            syncDataFromNetThread();
        }
    }

    /**
     * Closes the screen only when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMoney(MoneyFinishEvent finishEvent) {
        if (finishEvent.isFinish()) {
            finish();
        }
    }

    private void initPayChannelSelector() {
    }

}
