/*
 * Drives the "mine" tab: it shows the logged-in user's name, avatar, ID and balances, and opens
 * the account, wallet, invite, sign-in and help screens when their rows are tapped. onCreateView
 * binds the views and sizes the header. It also shows the most recent book, registers a local
 * broadcast receiver and starts the sign-in and share-text requests, and onResume refreshes the
 * user info each time the tab is shown. Every server reply returns through handleMessage, keyed by
 * its WHAT_ code, which updates views and the shared fields shareTitle, shareDesc, errorTime and
 * inputCommandDialog. onDestroyView unregisters the receiver, cancels the request threads and
 * clears rootView so late replies are dropped.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WalletActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment";
    /**
     * Back-off window of 30 * 60 * 1000 = 1,800,000 ms. After the user-info request returns code
     * "500", syncUserInfo sends no new request until this long has passed since errorTime.
     */
    private long recoverDelay = 30 * 60 * 1000;
    private View rootView;
    @BindView(R.id.mine_head_icon)
    ImageView headIconView;

    @BindView(R.id.mine_user_name)
    TextView userNameView;
    @BindView(R.id.mine_money)
    View balanceView;
    @BindView(R.id.mine_card)
    LinearLayout cardView;
    @BindView(R.id.mine_questions)
    View questionsView;
    @BindView(R.id.mine_message)
    View messageView;
    @BindView(R.id.mine_history)
    View historyView;
    @BindView(R.id.mine_withdraw)
    View withdrawView;
    @BindView(R.id.mine_settings)
    View settingsView;
    @BindView(R.id.mine_chat)
    View chatView;
    @BindView(R.id.imageView_mine_dote_message)
    View redDot_message;
    @BindView(R.id.imageView_mine_dote_config)
    View redDot_config;
    @BindView(R.id.textView_mine_recent)
    TextView recentReadView;
    @BindView(R.id.textView_mine_card)
    TextView textView_card;
    @BindView(R.id.mine_young)
    View mine_young_layout;
    @BindView(R.id.mine_invite)
    LinearLayout mine_invite;
    @BindView(R.id.mine_invite_line)
    View mine_invite_line;
    @BindView(R.id.rl_mine_header)
    RelativeLayout rlTop_head;
    @BindView(R.id.mine_activity_line)
    View mineActivityLine;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.view_zengbi_line)
    View view_zengbi_line;
    @BindView(R.id.view_line_cardbottom)
    View view_line_cardbottom;
    @BindView(R.id.invite_bottom_line)
    View invite_bottom_line;
    @BindView(R.id.beans_shop)
    LinearLayout beans_shop;

    @BindView(R.id.tv_chong_zhi)
    TextView tvChongZhi;
    @BindView(R.id.tv_bao_yue)
    TextView tvBaoYue;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_zuan_shi)
    TextView tvHuiYuan;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.hy_yan_bi)
    TextView tvHyYanBi;
    @BindView(R.id.hy_zeng_bi)
    TextView tvHyZengBi;
    @BindView(R.id.hy_hei_dou)
    TextView tvHyHeiDou;
    @BindView(R.id.iv_gender)
    ImageView ivGender;

    @BindView(R.id.mine_gift_exchange)
    View ll_mine_gift_exchange;
    @BindView(R.id.mine_gift_exchange_line)
    View mine_gift_exchange_line;
    @BindView(R.id.ll_hy_zeng_bi)
    View ll_hy_zeng_bi;
    @BindView(R.id.ll_hy_hei_dou)
    View ll_hy_hei_dou;
    @BindView(R.id.mine_sign)
    LinearLayout mine_sign;
    @BindView(R.id.imageView_mine_sign)
    ImageView redSign;

    @BindView(R.id.mine_exchange_command_line)
    View mineExchangeCommandLine;
    @BindView(R.id.mine_exchange_command)
    LinearLayout mineExchangeCommand;
    @BindView(R.id.transaction_record)
    LinearLayout transaction_record;
    /**
     * Kept as a field so the WHAT_EXCHANGE_COMMAND reply in handleMessage can dismiss the input
     * dialog once the server accepts the command.
     */
    AlertDialog inputCommandDialog;

    /**
     * Listens for the "local_notify" action on the host activity. A login or logout reloads the
     * header from stored config and, for a login, from the server. Every other type is ignored.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra falls back to 0. If getEnum maps the value to null, the
            // broadcast is dropped rather than reaching the switch.
            EnumLocalTType enumLocalTType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (enumLocalTType == null) return;
            switch (enumLocalTType) {
                case LOGOUT:
                case LOGIN:
                    syncUserInfo();
                    break;
                default:
                    break;
            }
        }
    };
    private StringSyncThread signInCheckThread;
    public static final int REQUEST_CODE_SIN_IN = 7;
    /**
     * Request codes passed to startActivityForResult for the coin and wallet screens and for the
     * message center. onActivityResult below only forwards the result to super.
     */
    public static final int REQUEST_CODE_MONEY = 8;
    public static final int REQUEST_CODE_MESSAGE = 9;
    /**
     * Tags for the StringSyncThread requests. handleMessage switches on msg.what to tell the
     * replies apart, so these values must stay distinct from each other and from
     * WHAT_SIGN_IN_CHECK.
     */
    private static final int WHAT_GET_USER_INFO = 326;
    private static final int WHAT_SHARE_INFO = 327;
    private static final int WHAT_EXCHANGE_COMMAND = 328;

    private boolean signed = false;
    private static final int WHAT_SIGN_IN_CHECK = 5200;
    /**
     * Set by syncRecentBook and read when the "recent reading" text is tapped. Null means there is
     * nothing to reopen.
     */
    private Book recentBook;
    /**
     * Starts from the invitation string resources in onCreateView. A WHAT_SHARE_INFO reply
     * replaces it only with non-empty server text, and the invite click reads it.
     */
    private String shareTitle;
    private String shareDesc;
    /**
     * Held so onDestroyView can cancel an exchange request that is still running.
     */
    private StringSyncThread exchangeCommandThread;


    /**
     * Refreshes the header. When logged out it shows placeholders and sends nothing. When logged
     * in it first fills the header from stored config, then, unless the back-off is active, asks
     * "/user/info" for fresh data, which handleMessage applies under WHAT_GET_USER_INFO.
     */
    public void syncUserInfo() {
        if (!isLogin()) {
            resetUserInfo();
            return;
        } else {
            setUserInfo();
        }
        // errorTime of 0 means no "500" failure was recorded. With a failure at time t, a call at
        // t + 10 minutes is skipped and a call at t + 31 minutes sends the request again.
        if (errorTime == 0 || System.currentTimeMillis() - errorTime > recoverDelay) {
            signInCheckThread = new StringSyncThread(handler, "/user/info", WHAT_GET_USER_INFO);
            signInCheckThread.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before any @BindView field is touched, and every step below reads
        // bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // The resource defaults are set before getShareInfo runs, so they stay in use if the share
        // request fails or returns empty fields.
        shareTitle = getResources().getString(R.string.share_invitation_title);
        shareDesc = getResources().getString(R.string.share_invitation_intro);
        initConfigDote();
        setLayoutHeight();
        syncRecentBook();
        // Registered on the host activity each time the view is created. It must stay paired with
        // the unregisterReceiver call in onDestroyView, or the receiver would be registered twice
        // or leaked.
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // The sign-in check and the share text are fetched once per view creation. The user info
        // is fetched in onResume, which also runs right after this.
        syncSignInInfo();
        getShareInfo();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the tab becomes visible, so the recent book, balances and config red dot
        // pick up changes made on other screens.
        syncRecentBook();
        syncUserInfo();
        initConfigDote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration done in onCreateView, while the activity is still available
        // through getActivity().
        getActivity().unregisterReceiver(localReceiver);
        // Each request thread is handed to cancelThread before the views are unbound.
        cancelThread(getShareThread);
        cancelThread(signInCheckThread);
        cancelThread(exchangeCommandThread);
        if (unbinder != null) {
            unbinder.unbind();
        }
        // handleMessage checks rootView first, so clearing it here makes any reply that arrives
        // after this point return false without touching unbound views.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Asks "/apk/user/signed" for the sign-in state. The reply is tagged WHAT_SIGN_IN_CHECK.
     */
    private void syncSignInInfo() {
        signInCheckThread = new StringSyncThread(handler, "/apk/user/signed", WHAT_SIGN_IN_CHECK);
        signInCheckThread.execute();
    }


    /**
     * Sizes the header from the screen width. For a width of 1080 px: header height (int)(1080 *
     * 0.41) = 442, centre block height (int)(442 * 0.6) = 265 with a bottom margin of (int)(442 *
     * 0.16) = 70, and the photo block is 265 wide, the same as the centre block's height.
     */
    private void setLayoutHeight() {
        double maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = (int) (maxWidth * 0.41);
        int maxCenterHeight = (int) (maxHeight * 0.6);
        int maxPhotoHeight = maxCenterHeight;

        ViewGroup.LayoutParams param = rlTop_head.getLayoutParams();
        param.height = maxHeight;
        rlTop_head.setLayoutParams(param);

        RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();
        centerParams.height = maxCenterHeight;
        centerParams.setMargins(0, 0, 0, (int) (maxHeight * 0.16));
        rlCenter.setLayoutParams(centerParams);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        photoParams.width = maxPhotoHeight;
        rlPhoto.setLayoutParams(photoParams);


        // On API 19 and above the message entry gets 35 dp of top padding, on older releases 15
        // dp. The right padding is 16 dp in both cases.
        if (Build.VERSION.SDK_INT >= 19) {

            messageView.setPadding(0, DensityUtil.dip2px(getActivity(), 35), DensityUtil.dip2px(getActivity(), 16), 0);
        } else {

            messageView.setPadding(0, DensityUtil.dip2px(getActivity(), 15), DensityUtil.dip2px(getActivity(), 16), 0);
        }


    }

    /**
     * Shows the first entry of the stored book history as "recent reading". A null or empty
     * history hides the text. listBookHistory is called again on each check, so the list is read
     * fresh every time.
     */
    private void syncRecentBook() {
        if (BookHistoryService.listBookHistory() == null || BookHistoryService.listBookHistory().size() == 0) {
            recentReadView.setVisibility(View.GONE);
            return;
        }

        // A null first entry also hides the text and leaves recentBook null, so a later tap on the
        // text does nothing.
        recentBook = BookHistoryService.listBookHistory().get(0);
        if (recentBook != null) {
            recentReadView.setVisibility(View.VISIBLE);
            recentReadView.setText("最近阅读《" + recentBook.getBookName() + "》");
        } else {
            recentReadView.setVisibility(View.GONE);
        }
    }

    /**
     * The config red dot is visible while the stored "config_first_start_config" flag is true, and
     * true is also the value used when the flag was never stored.
     */
    private void initConfigDote() {
        boolean firstConfig = ConfigService.getBooleanValue("config_first_start_config", true);
        redDot_config.setVisibility(firstConfig ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * ButterKnife routes taps on the listed ids here. An id needs both an entry in this list and a
     * case below to do anything.
     */
    @OnClick({R.id.ll_mine_idea, R.id.mine_invite, R.id.beans_shop, R.id.transaction_record, R.id.mine_sign, R.id.mine_exchange_command, R.id.rl_mine_header, R.id.ll_hy_hei_dou, R.id.mine_message, R.id.mine_gift_exchange, R.id.mine_young, R.id.mine_money, R.id.ll_hy_yan_bi, R.id.mine_card, R.id.mine_questions, R.id.mine_settings, R.id.mine_chat, R.id.ll_hy_zeng_bi, R.id.mine_history, R.id.textView_mine_recent, R.id.mine_withdraw})
    @Override
    public void onClick(View v) {
        // Taps can arrive after the fragment is detached. getActivity() would then be null and the
        // Intents below could not be built.
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.beans_shop:
                // Most login-gated rows follow this pattern: when logged in, open the target;
                // otherwise call logout(true) and open the login screen with request code 0.
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    Intent intent = new Intent(getActivity(), LotteryActivity.class);

                    // The shop is a web page shown in LotteryActivity, which takes its URL and
                    // title from the "loadUrl" and "title" extras.
                    intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN_OBLAREN);
                    intent.putExtra("title", "兑换商城");
                    startActivity(intent);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // Unlike the other gated rows, this one opens the login screen without calling logout
            // first.
            case R.id.ll_mine_idea:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    ActivityUtils.goMineIdeaListAcitivty(getActivity());
                } else {
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.rl_mine_header:
                // The header opens the user's own home page by user ID. A logged-out tap goes
                // through forceLogOutAndToLoginKeepBookMark instead of the plain logout-and-login
                // pair.
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    //Start a new user home page
                    UserHomePageActivity.start(getActivity(), ReaderApplication.getInstance().getMyUserId());
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.ll_hy_yan_bi:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    // Started for a result with REQUEST_CODE_MONEY. The result only reaches
                    // super.onActivityResult.
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), REQUEST_CODE_MONEY);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.ll_hy_zeng_bi:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    GiveCoinActivity.start(getActivity());
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.ll_hy_hei_dou:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    BeanSearchActivity.start(getActivity());
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // Gift exchange is not gated on login here.
            case R.id.mine_gift_exchange:
                ActivityUtils.goGiftExchangeActivity(getActivity());
                break;
            case R.id.mine_card:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(getActivity(), CardActivity.class));
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.mine_message:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    startActivityForResult(new Intent(getActivity(), MessageCenterActivity.class), REQUEST_CODE_MESSAGE);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // Logged-in users get the wallet screen, started with REQUEST_CODE_MONEY for every
            // site type.
            case R.id.mine_money:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class), REQUEST_CODE_MONEY);
                    } else {
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class), REQUEST_CODE_MONEY);
                    }
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
                /* 常见问题 */
            case R.id.mine_questions:
                startActivity(new Intent(getActivity(), FAQActivity.class).
                        putExtra("title", getResources().getString(R.string.setting_normal_faq)));
                break;
                /* 在线客服 */
            case R.id.mine_chat:
                startActivity(new Intent(getActivity(), AutoChatActivity.class));
                break;
                /* 设置 */
            case R.id.mine_settings:
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
                /* 历史记录 */
            case R.id.mine_history:
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            // Reopens the recent book at its bookmarked chapter. The chapter falls back to 0 when
            // the book has no bookmark.
            case R.id.textView_mine_recent:
                if (recentBook == null) return;
                int chapterId = 0;
                Bookmark bookmark = BookmarkService.getBookmark(recentBook.getBookId());
                if (bookmark != null) {
                    chapterId = bookmark.getChapterId();
                }
                toRead(recentBook, chapterId);
                break;
            // The youth-mode row uses its own login entry point, goLoginActivityFromYoung, and
            // does not call logout when the user is logged out.
            case R.id.mine_young:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    ActivityUtils.goYoungActivity(getActivity());
                } else {
                    ActivityUtils.goLoginActivityFromYoung(getActivity(), 0);
                }

                break;
            // Logged-in users go to the sign-in page with request code 1111. Logged-out users only
            // see a toast and are logged out; no login screen is opened.
            case R.id.mine_sign:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    ActivityUtils.goSignIndexActivity(getActivity(), 1111);
                } else {
                    showToast(R.string.login_before_sign_in);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            // Builds the invite page. loadUrl is the invitation page, with "?test=lottery&group=2"
            // added for the RUO_CHU site. The share extras prefix the stored user name to the
            // titles. The share URL carries the user ID in uppercase hex as extCode and the
            // URL-encoded name.
            case R.id.mine_invite:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    int myCurrentUserId = ReaderApplication.getInstance().getMyUserId();
                    String name = ConfigService.getStringValue("userName");
                    String encodedName = name;
                    try {
                        // If UTF-8 encoding throws, encodedName keeps the raw name, so the share
                        // URL is still built.
                        encodedName = URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For example, user ID 255 becomes "ff", which the share URL uses as
                    // extCode=FF.
                    String extCode = Integer.toHexString(myCurrentUserId);
                    String url = Constants.INVITATION_URL;
                    Intent lotteryIntent = new Intent(getActivity(), LotteryActivity.class);
                    lotteryIntent.putExtra("loadUrl", Constants.SITE_TYPE == EnumSiteType.RUO_CHU ? url + "?test=lottery&group=2" : url);
                    lotteryIntent.putExtra("shareTitle", name + shareTitle);
                    lotteryIntent.putExtra("shareTitleTimeline", name + getResources().getString(R.string.share_invitation_title_timeline));
                    lotteryIntent.putExtra("shareIntro", shareDesc);
                    lotteryIntent.putExtra("shareIcon", getResources().getString(R.string.share_invitation_icon));
                    lotteryIntent.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + extCode.toUpperCase() + "&name=" + encodedName);
                    startActivity(lotteryIntent);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;

            // The withdraw page is a web page in LotteryActivity. When logged out, it shows a
            // toast and logs out without opening the login screen.
            case R.id.mine_withdraw:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    Intent lotteryIntent = new Intent(getActivity(), LotteryActivity.class);
                    lotteryIntent.putExtra("loadUrl", Constants.INVITATION_WITHDRAW);
                    lotteryIntent.putExtra("title", "1元提现");
                    startActivity(lotteryIntent);
                } else {
                    showToast(R.string.login_before_withdraw);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            // Logged-out users get a toast and a logout. Logged-in users get the command input
            // dialog, whose reply comes back as WHAT_EXCHANGE_COMMAND.
            case R.id.mine_exchange_command:
                if (ReaderApplication.getInstance().userIsLogin()) {//判断是否登录
                    showInputCommandDialog();
                } else {
                    showToast(R.string.login_before_to_command);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            case R.id.transaction_record:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(getActivity(), DealCheckActivity.class);
                    // Starts the transaction record with NEW_TASK and CLEAR_TOP, so an existing
                    // instance and the activities above it are cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
        }
    }


    /**
     * Shows the command redemption dialog and stores it in inputCommandDialog. The dialog cannot
     * be cancelled by back or an outside tap, so it closes only through the close icon or a
     * successful exchange reply.
     */
    private void showInputCommandDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_exchange_command, null);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        EditText et_input_command = (EditText) dialogView.findViewById(R.id.et_input_command);
        TextView tv_btn_done = (TextView) dialogView.findViewById(R.id.tv_btn_done);
        TextView tv_exchange_intro = (TextView) dialogView.findViewById(R.id.tv_exchange_intro);

        inputCommandDialog = new android.app.AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(dialogView)
                .show();

        // The window background is made transparent, so only the dialog layout's own background is
        // drawn.
        inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCommandDialog.dismiss();
            }
        });

        tv_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time. Empty input shows a prompt and sends nothing.
                if (StringUtil.strIsNull(et_input_command.getText().toString())) {
                    SolviRoToast.showToast("请输入口令");
                    return;
                }
                // Each tap on the done button sends one request. The dialog stays open until the
                // reply reports success.
                exchangeCommand(et_input_command.getText().toString());
            }
        });

        tv_exchange_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkClickTimes drops taps that come within 2 seconds of the last accepted one,
                // so the rule page is not opened twice.
                if (checkClickTimes()) {
                    ActivityUtils.goCommandRuleActivity(getActivity());
                }
            }
        });

    }

    /**
     * Time of the last accepted tap in checkClickTimes. It starts at 0, so the first tap always
     * passes.
     */
    private long exitTime;

    /**
     * Returns true and restarts the window when more than 2000 ms have passed since the last
     * accepted tap. For example, with taps at 0 s, 1.5 s and 2.5 s, the first and third pass and
     * the second is dropped.
     */
    final boolean checkClickTimes() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the command to "/command/exchange" with the device ID, a fixed version tag, an
     * emulator flag and a signature. The reply is tagged WHAT_EXCHANGE_COMMAND.
     */
    final void exchangeCommand(String commandName) {
        Map<String, String> params = new HashMap<>();
        params.put("commandName", commandName);
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "duihuankouling");
        CheckSimulatorUtils checkUtils = new CheckSimulatorUtils();
        boolean isModelDevice = checkUtils.isEmulator(getActivity());
        // The emulator check result is sent as the string "true" or "false".
        params.put("isModelDevice", isModelDevice + "");
        // The signature is the MD5 of the user ID, the device ID and a fixed suffix, joined by
        // underscores. It uses the same getImei("") value as the deviceId parameter.
        String sign = MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_SIGN_SALT_PLACEHOLDER");
        params.put("sign", sign);
        exchangeCommandThread = new StringSyncThread(handler, "/command/exchange", WHAT_EXCHANGE_COMMAND, params);
        // Unlike the other requests in this class, which use execute() with no method argument,
        // this one is sent as POST.
        exchangeCommandThread.execute(EnumMethodType.POST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 记录错误请求时间，延迟一定时间再重试请求获取用户信息
    private long errorTime;
    private StringSyncThread getShareThread;
    private AbstractDraweeController draweeflagController;

    @Override
    public boolean handleMessage(Message msg) {
        // A null rootView means the view was destroyed, so the reply is dropped before any bound
        // view is read.
        if (rootView == null) {
            return false;
        }
        String rs = (String) msg.obj;
        // The response is parsed once here. Every JsonUtil getter below reads from this object.
        JSONObject json = JsonUtil.getJSONObject(rs);
        String message = JsonUtil.getString(json, "message");
        String messagecode = JsonUtil.getString(json, "code");
        switch (msg.what) {
            case WHAT_GET_USER_INFO:
                if (rootView == null) return false;
                LogUtil.logd(TAG, "---->info结果=" + json);
                // A successful user-info reply drives the rows shown: invite, gift exchange, sign
                // state, withdraw, membership badges, gender, cards, balances and the message red
                // dot. It also saves the phone number, VIP status and sex to config.
                if (JsonUtil.getBoolean(json, "status")) {
                    //推荐功能
                    boolean isVisitorOpen = JsonUtil.getBoolean(json, "visitorOpen");
                    // The invite row and its divider follow the "visitorOpen" flag together.
                    mine_invite_line.setVisibility(isVisitorOpen ? View.VISIBLE : View.GONE);
                    mine_invite.setVisibility(isVisitorOpen ? View.VISIBLE : View.GONE);
                    //礼品交换
                    boolean isGiftExchange = JsonUtil.getBoolean(json, "giftExchange");
                    ll_mine_gift_exchange.setVisibility(isGiftExchange ? View.VISIBLE : View.GONE);
                    mine_gift_exchange_line.setVisibility(isGiftExchange ? View.VISIBLE : View.GONE);
                    //签到
                    boolean signed = JsonUtil.getBoolean(json, "sign");
                    // The sign-in red dot is hidden once the user has signed, and the label
                    // switches between "signed" and "sign-in gift".
                    if (redSign != null) {
                        redSign.setVisibility(signed ? View.INVISIBLE : View.VISIBLE);
                        tvSign.setText(signed ? "已签到" : "签到有礼");
                    }
                    //保存手机号
                    long phoneNo = JsonUtil.getLong(json, "bound");
                    // A phone number of 0 means none is bound, so nothing is saved and any stored
                    // number is kept.
                    if (phoneNo != 0) {
                        ConfigService.saveValueAsync("phone_number", phoneNo + "");
                    }
                    boolean activityStart = JsonUtil.getBoolean(json, "activityStart");
                    if (withdrawView != null) {
                        withdrawView.setVisibility(activityStart ? View.VISIBLE : View.GONE);
                    }
                    boolean userIsVip = JsonUtil.getBoolean(json, "isVip");
                    ConfigService.saveValue("userIsVip", userIsVip);
                    if (tvBaoYue != null) {
                        tvBaoYue.setVisibility(userIsVip ? View.VISIBLE : View.GONE);
                    }
                    // The VIP day count is saved only for VIP users, so a non-VIP reply leaves any
                    // previous value in config.
                    if (userIsVip) {
                        int userVipDay = JsonUtil.getInt(json, "vipOverDay");
                        ConfigService.saveValue("userVipDay", userVipDay);
                    }

                    // "userVO" is read as a string and parsed again, so its "vipUser" and "writer"
                    // flags come from that nested object, not from the top-level "isVip".
                    String UserVOStr = JsonUtil.getString(json, "userVO");
                    JSONObject userVOJson = JsonUtil.getJSONObject(UserVOStr);
                    boolean isVipUser = JsonUtil.getBoolean(userVOJson, "vipUser");
                    if (tvChongZhi != null) {
                        tvChongZhi.setVisibility(isVipUser ? View.VISIBLE : View.GONE);
                    }
                    boolean isWriter = JsonUtil.getBoolean(userVOJson, "writer");

                    if (ivLogo != null) {
                        ivLogo.setVisibility(View.VISIBLE);
                        ivLogo.setImageResource(isWriter ? R.drawable.dec_writer : R.drawable.dec_user);
                    }
                    //保存性别
                    int sex = JsonUtil.getInt(json, "sex");
                    ConfigService.saveValueAsync("phone_sex", sex);
                    if (ivGender != null) {
                        switch (sex) {
                            case 1:
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.male_bg);
                                break;
                            case 2:
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.famale_bg);
                                break;
                            default:
                                ivGender.setVisibility(View.GONE);
                                break;

                        }
                    }
                    // Sums "num" over the card entries whose "type" equals an EnumCardType name.
                    // For example, entries A:2, B:3 and an unknown type with 5 give 5 when A and B
                    // are enum names. A missing or empty list shows "0张".
                    int cardNumber = 0;
                    /*点券总数*/
                    JSONArray cardNumArray = JsonUtil.getJSONArray(json, "cardNumList");
                    if (cardNumArray != null && cardNumArray.length() != 0) {
                        EnumCardType[] types = EnumCardType.values();
                        for (int i = 0; i < cardNumArray.length(); i++) {
                            JSONObject object = JsonUtil.getJSONObject(cardNumArray, i);
                            String type = JsonUtil.getString(object, "type");
                            for (int j = 0; j < types.length; j++) {
                                if (types[j].name().equals(type)) {
                                    int curNum = JsonUtil.getInt(object, "num");
                                    cardNumber += curNum;
                                }
                            }
                        }
                    }
                    if (textView_card != null) {
                        textView_card.setText(String.format("%s张", cardNumber));
                    }
                    //余额
                    String money = JsonUtil.getString(json, "money");
                    if (tvHyYanBi != null) {
                        tvHyYanBi.setText(money + "");
                    }
                    //赠币
                    String coin = JsonUtil.getInt(json, "coin") + "";
                    if (tvHyZengBi != null) {
                        tvHyZengBi.setText(coin);
                    }
                    //黑豆
                    int shell = (int) (JsonUtil.getDouble(json, "shell"));
                    if (tvHyHeiDou != null) {
                        tvHyHeiDou.setText(shell + "");
                    }

                    // The message red dot and the shared red-dot status follow the unread notice
                    // count: any count above 0 shows the dot.
                    if (JsonUtil.getInt(json, "noticeCount") > 0) {
                        if (redDot_message != null) {
                            redDot_message.setVisibility(View.VISIBLE);
                            RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_SHOW);
                        }
                    } else {
                        if (redDot_message != null) {
                            redDot_message.setVisibility(View.INVISIBLE);
                            RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_HIDE);
                        }
                    }
                } else {
                    // Codes "ac-62" and "ac-8" log the user out. Code "500" records errorTime,
                    // which starts the back-off in syncUserInfo.
                    if ("ac-62".equals(messagecode) || "ac-8".equals(messagecode)) {
                        ReaderApplication.getInstance().logout(true);
                    } else if ("500".equals(messagecode)) {//非法时间延迟请求
                        errorTime = System.currentTimeMillis();
                    }
                }
                break;

            case WHAT_SHARE_INFO:
                // Only non-empty server title or description replace the current values, so a
                // partial reply keeps the other default.
                if (JsonUtil.getBoolean(json, "status")) {
                    String tempShareTitle = JsonUtil.getString(json, "title");
                    String tempShareDesc = JsonUtil.getString(json, "desc");
                    if (StringUtil.strNotNull(tempShareTitle)) {
                        shareTitle = tempShareTitle;
                    }
                    if (StringUtil.strNotNull(tempShareDesc)) {
                        shareDesc = tempShareDesc;
                    }
                }
                break;
            case WHAT_EXCHANGE_COMMAND:
                String code = JsonUtil.getString(json, "code");
                // "ce-1" marks a redeemed command. The input dialog is closed and a success dialog
                // shows the credited coin amount. Any other code shows the server's message and
                // leaves the input dialog open for another try.
                if ("ce-1".equals(code)) {
                    int value = JsonUtil.getInt(json, "coinAmount");
                    inputCommandDialog.dismiss();

                    View commandDialogView = View.inflate(getActivity(), R.layout.dialog_exchange_command_success, null);
                    ImageView iv_close = (ImageView) commandDialogView.findViewById(R.id.iv_close);
                    TextView tv_success_tip = (TextView) commandDialogView.findViewById(R.id.tv_success_tip);
                    TextView tv_btn_done = (TextView) commandDialogView.findViewById(R.id.tv_btn_done);

                    // The coin amount fills a format string resource, so the resource must contain
                    // a matching placeholder.
                    tv_success_tip.setText(String.format(getString(R.string.dialog_exchange_command_success_text), value));

                    AlertDialog mCommandDialog = new android.app.AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setView(commandDialogView)
                            .show();

                    mCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommandDialog.dismiss();
                        }
                    });

                    tv_btn_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommandDialog.dismiss();
                            // The done button also posts a TO_BOOK_STORE click event on the
                            // default EventBus, for whichever subscriber handles switching to the
                            // book store.
                            EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE, null));
                        }
                    });


                } else {
                    SolviRoToast.showToast(JsonUtil.getString(json, "message"));
                }
                break;
        }
        return true;
    }

    /**
     * Fills the header from stored config alone, without a request. It runs before the server
     * refresh in syncUserInfo, so the header shows cached values right away.
     */
    private void setUserInfo() {
        /*user_id*/
        int myUserId = ReaderApplication.getInstance().getMyUserId();
        // A user ID of 0 leaves the ID text untouched.
        if (myUserId != 0) {
            tvId.setText("( ID:" + myUserId + " )");
        }
        String userName = ConfigService.getStringValue("userName");
        if (StringUtil.strNotNull(userName)) {
            // Names longer than 9 characters are cut to their first 9 and given "...". A
            // 12-character name therefore shows as 9 characters followed by "...".
            if (userName.length() <= 9) {
                userNameView.setText(userName);
            } else {
                userName = userName.substring(0, 9) + "...";
            }
            userNameView.setText(userName);
        }
        String userIcon = ConfigService.getStringValue("userIcon");
        // The avatar path has "@!us" removed. A path that does not start with "http" is taken as
        // relative and prefixed with IMG_SERVER_DOMAIN, for example "/a/b.jpg@!us" becomes
        // IMG_SERVER_DOMAIN + "/a/b.jpg". An empty path shows the default head image.
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon) && !userIcon.startsWith("http")) {//若保存到本地为相对路径拼接上base_url
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_new_log);
        }
    }

    /**
     * Restores the logged-out header: a login prompt, the default head image and zero balances.
     * The badges are made INVISIBLE rather than GONE, so their space in the layout is kept.
     */
    private void resetUserInfo() {
        userNameView.setText("登录/注册");
        textView_card.setText("");
        tvId.setText("");
        headIconView.setImageResource(R.drawable.head_new_log);
        tvHyYanBi.setText("0");
        tvHyZengBi.setText("0");
        tvHyHeiDou.setText("0");
        tvChongZhi.setVisibility(View.INVISIBLE);
        tvBaoYue.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);
        ivGender.setVisibility(View.INVISIBLE);
    }


    /**
     * Requests the invitation share text from SHARE_DESC_URL. The reply is tagged WHAT_SHARE_INFO.
     */
    private void getShareInfo() {
        getShareThread = new StringSyncThread(handler, Constants.SHARE_DESC_URL, WHAT_SHARE_INFO);
        getShareThread.execute();
    }

    /**
     * Opens the reader at the given chapter, passing the Book itself along with its ID and name.
     * Only the BOOK type is handled; a detached fragment, a null book, an unknown type or any
     * other type does nothing.
     */
    private void toRead(Book book, int chapterId) {
        if (!isAdded()) return;
        if (book == null) return;
        EnumBookType enumBookType = EnumBookType.getEnum(book.getBookType());
        if (enumBookType == null) return;
        switch (enumBookType) {
            case BOOK:
                Intent intent = new Intent(getActivity(), ReadActivity.class);
                intent.putExtra("bookId", book.getBookId());
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("book", book);
                intent.putExtra("bookName", book.getBookName());
                startActivity(intent);
                break;
        }
    }

    /**
     * Both showToast overloads show a short toast on the host activity, one from a string and one
     * from a string resource ID.
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
