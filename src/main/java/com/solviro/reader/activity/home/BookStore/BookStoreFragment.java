/*
 * Builds the bookstore home screen: a tab pager made of fixed fragments plus topic pages listed by
 * the server, a search bar with rotating hint texts, a sign/activity icon and a novice-task widget
 * driven by a presenter. onCreateView wires the views and starts an async config request, and its
 * callback decides on the one-off popups and then calls initFragments to build the adapter and
 * indicator. Novice-task data flows from the presenter into the on*Back callbacks, which toggle
 * the sign icon, level-one icon, receive panel and countdown, and cache missionStatus and level so
 * onDialogDismiss can restore the right widget. A local broadcast swaps in an activity icon and
 * URL, and an EventBus share event reports completion back to the presenter. RUO_CHU sites never
 * create the presenter, and each call into it is preceded by a site-type or null check.
 */
package com.solviro.reader.activity.home.BookStore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.DynamicFragment;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.patriotic.PatrioticFragment;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.activity.home.recommend.NewRecommendFragment;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.NoviceTaskPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreFragment extends BaseFragment implements View.OnClickListener, INoviceTaskContract.INoviceTaskView, NoviceTaskDialog.DialogListener {

    MagicIndicator magicIndicator;
    ViewPager viewPager;
    /**
     * Rebuilt by each initFragments call in the same order as the tab titles, so index i here is
     * tab i; setCurrentPage(Class) searches it.
     */
    List<Fragment> fragments;

    private AppBarLayout appBarLayout;
    private View rootView;
    private TextView tvSearchText;

    /**
     * Badge markers stored in TabBean.tip: getTitleView adds a hot or new badge image for these
     * values, and 0 means no badge.
     */
    private final int TAB_NEW = 1;
    private final int TAB_HOT = 2;
    /**
     * Filled by handleMessage and cycled by changeSearchText; nothing here clears it, so a later
     * response appends its names after the earlier ones.
     */
    List<String> searchTexts = new ArrayList<>();

    /**
     * Message code (4200) that routes StringSyncThread results to the search-hint case in
     * handleMessage.
     */
    private static final int WHAT_SEARCH_TEXT = 1000 * 4 + 200;//搜索文字内容

    private StringSyncThread syncThread;

    ImageView ivSign;
    /**
     * Set by localReceiver; while non-empty, tapping the sign icon opens the lottery page with
     * this URL instead of the sign-in flow.
     */
    String activityUrl;

    private PopupWindow sharePopupWindow;

    private RelativeLayout rl_novice_task_receive;
    RelativeLayout rl_count_down;
    private ProgressDialog pd;

    private ImageView iv_level_one;
    NoviceTaskPresenter noviceTaskPresenter;
    private NoviceTaskDialog dialog;
    TextView tv_novice_count_time;
    private RelativeLayout rl_get_prize;
    private TextView tv_receive_task_two;
    /**
     * Cached from the latest onNoviceTaskInfoBack, because onDialogDismiss gets no task info of
     * its own and must decide from these values which widget to show again.
     */
    private int missionStatus;//当前的任务状态
    private int level;
    /**
     * Copied from the task info in buildNoviceDialog, including the codes forced by
     * onNoviceTaskReceiverBack and onNovicePrizeBack, and passed to the presenter when a share
     * succeeds.
     */
    private int missionType; //任务类型
    private int noviceAmount;//奖励数额
    /**
     * True only while the receive panel is in status-2 prize mode; onClick then claims
     * noviceAmount instead of requesting a task.
     */
    private boolean isReceivePrize;//判断是否任务状态
    private TextView tv_prize_count;
    /**
     * countDownTimer drives the status-3 countdown text and is replaced on every timerCountDown
     * call; youngDialogTimer closes the teenager dialog automatically.
     */
    CountDownTimer countDownTimer;
    CountDownTimer youngDialogTimer;
    /**
     * Passed on to every ShareBookView built by showShareDialog; stays null until setIUiListener
     * is called.
     */
    private IUiListener iUiListener;

    public void setIUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    /**
     * Handles the search-hint response posted by getSearchTextHttp's thread. Once onDestory is set
     * it returns false without touching views. On a true "result" each returned name is appended
     * with a fixed prefix; otherwise the placeholder text is shown. Other message codes go
     * straight to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) return false;
        String result = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(result);
        JsonUtil.getString(object, "message");
        switch (msg.what) {
            case WHAT_SEARCH_TEXT:
                if (JsonUtil.getBoolean(object, "result")) {
                    SearchTextBean bean = (SearchTextBean) JsonUtil.JsonToBean(result, SearchTextBean.class);
                    List<SearchTextBean.DataBean> list = bean.getData();
                    if (list != null && list.size() > 0) {
                        for (SearchTextBean.DataBean dataBean : list) {
                            searchTexts.add("大家都在搜:" + dataBean.getName());
                            // Runs on every loop pass but always reads index 0, so the view ends
                            // up showing the oldest stored hint, not the newest.
                            tvSearchText.setText(searchTexts.get(0));
                        }
                    }
                } else {
                    tvSearchText.setText("请输入关键字");
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Inflates the layout and wires its listeners. The local receiver registered here is
     * unregistered in onDestroyView, and the EventBus registration is undone in onDestroy, so each
     * pair has to stay in these callbacks. Tabs are not built here but in the callback of
     * getDynamicFragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false);

        View toolbar = rootView.findViewById(R.id.toolbar);
        View statusBg = rootView.findViewById(R.id.status_bg);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_book_store);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_book_store);
        ivSign = (ImageView) rootView.findViewById(R.id.iv_sign);
        appBarLayout = (AppBarLayout) toolbar;
        tvSearchText = (TextView) rootView.findViewById(R.id.textView_search);
        rl_novice_task_receive = (RelativeLayout) rootView.findViewById(R.id.rl_novice_task_receive);
        rl_count_down = (RelativeLayout) rootView.findViewById(R.id.rl_count_down);
        rl_count_down.setOnClickListener(this);
        rl_novice_task_receive.setOnClickListener(this);
        iv_level_one = (ImageView) rootView.findViewById(R.id.iv_level_one);
        tv_prize_count = (TextView) rootView.findViewById(R.id.tv_prize_count);
        iv_level_one.setOnClickListener(this);
        tv_novice_count_time = (TextView) rootView.findViewById(R.id.tv_novice_count_time);
        tv_receive_task_two = (TextView) rootView.findViewById(R.id.tv_receive_task_two);
        rl_get_prize = (RelativeLayout) rootView.findViewById(R.id.rl_get_prize);
        // From API 19 the status-bar background view is resized to the real status-bar height so
        // the toolbar sits below the system bar.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("local_notify"));
        if (toolbar != null) {
            toolbar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });

            toolbar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), BookLibraryActivity.class));
                }
            });
        }

        // Only RUO_CHU and HEI_YAN show the sign icon; other sites use INVISIBLE, which keeps its
        // layout space. On tap an activity URL takes priority; without one, a logged-in user opens
        // the sign page and anyone else is logged out and sent to the login screen.
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE || EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(activityUrl)) {
                        Intent intent = new Intent(getActivity(), LotteryActivity.class);
                        intent.putExtra("loadUrl", activityUrl);
                        startActivity(intent);
                    } else {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent = new Intent(getActivity(), SignIndexActivity.class);
                            startActivity(intent);
                        } else {
                            ReaderApplication.getInstance().logout(true);
                            ActivityUtils.goLoginActivity(getActivity(), 0);
                        }
                    }

                }
            });
        } else {
            ivSign.setVisibility(View.INVISIBLE);

        }

        String limitFree = "限免·";
        SpannableString spannableString = new SpannableString(limitFree);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.style_free);
        spannableString.setSpan(textAppearanceSpan, 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Asynchronous: viewPager has no adapter until the response arrives and initFragments
        // runs.
        getDynamicFragment();
        //若初站点不启用新手任务
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            // On RUO_CHU the presenter stays null; onResume and the novice onClick cases test the
            // same site type before calling it.
            noviceTaskPresenter = new NoviceTaskPresenter();
            noviceTaskPresenter.attachView(this);
        }
        EventBus.getDefault().register(this);
        return rootView;
    }


    /**
     * Reads the home config flags and the topic list. On success the patriotic and teenager popups
     * are decided first, then the tabs are built; 3 is given as the fallback popup duration in
     * seconds. On failure only the default tabs are built, with the monthly tab hidden, giving
     * five tabs.
     */
    public void getDynamicFragment() {
        NetModel netModel = new NetModel();
        Map<String, String> params = new HashMap<>(16);
        netModel.doGet(SolviRoApi.ANDROID_URL_SPECIAL_SUBJECT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) {
                boolean show = JsonUtil.getBoolean(jsonObject, "show");
                boolean showPopup = JsonUtil.getBoolean(jsonObject, "showPopup");
                //青少年模式弹窗(每天一次)
                boolean showTeenager = JsonUtil.getBoolean(jsonObject, "showTeenager");
                int teenPopTime = JsonUtil.getInt(jsonObject, "teenPopTime", 3);
                boolean hideRcVipMonth = JsonUtil.getBoolean(jsonObject, "hideRcVipMonth");

                JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
                showPatrioticFragmentDialog(showPopup);
                showYoungDialog(showTeenager, teenPopTime);
                initFragments(array, hideRcVipMonth);
            }

            @Override
            public void onFail(String msg) {
                initFragments(null, true);
            }
        });
    }

    private void showPatrioticFragment() {

        NetModel netModel = new NetModel();
        Map<String, String> params = new HashMap<>(16);
        String url = "/aiguo/template";

        netModel.doGet(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(@NonNull JSONObject jsonObject) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Builds the title and fragment lists in lockstep so title i belongs to fragment i: three
     * fixed tabs, one DynamicFragment per topic (its "id" passed as argument), the monthly tab
     * unless hidden, then recommend and discount. Example: two topics and hideRcVipMonth false
     * give 8 tabs, with topics at 3 and 4, monthly at 5, recommend at 6 and discount at 7.
     */
    final void initFragments(JSONArray array, boolean hideRcVipMonth) {
        List<TabBean> titles = new ArrayList<>();
        titles.add(new TabBean("精选", 0));
        titles.add(new TabBean("免费", TAB_HOT));
        titles.add(new TabBean("排行", 0));

        fragments = new ArrayList<>();
        fragments.add(new SelectedFragment());
        fragments.add(new LimitFreeFragment());
        fragments.add(new NewRankFragment());
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = JsonUtil.getJSONObject(array, i);
                String name = JsonUtil.getString(obj, "name");
                String id = JsonUtil.getString(obj, "id");
                DynamicFragment fragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                fragment.setArguments(bundle);
                fragments.add(fragment);
                titles.add(new TabBean(name, 0));
            }
        }
        if (!hideRcVipMonth) {
            fragments.add(new MonthlyFragmentNew());
            titles.add(new TabBean("包月", 0));
        }
        fragments.add(new NewRecommendFragment());
        titles.add(new TabBean("推荐", 0));
        fragments.add(new DiscountFragment());
        titles.add(new TabBean("特惠", 0));
        //1.加入适配器
        if (viewPager == null) return;
        if (!isAdded()) return;
        ViewPagerAdapterRecommend viewPagerAdapterRecommend = new ViewPagerAdapterRecommend(this.getChildFragmentManager(), fragments);

        viewPager.setAdapter(viewPagerAdapterRecommend);
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // never recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonNavigator commonNavigator = new CommonNavigator(this.getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Every title is wrapped in a badge container, so a badge can be attached without
                // changing how the indicator handles titles.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_normal));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_pressed));
                commonPagerTitleView.setText(titles.get(index).title);
                commonPagerTitleView.setLRPaddingDP(15);
                commonPagerTitleView.setTextSizeDP(15);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured per title, so each title jumps to
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);
                // Badges appear only on these two sites, offset 8dp left of the text's right edge
                // and 7dp above its top, and stay after selection because auto-cancel is off.
                if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN
                        || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    if (titles.get(index).tip == TAB_HOT) {
                        badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);
                        ImageView moreBadgeImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                        moreBadgeImage.setImageResource(R.drawable.icon_hot);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -8)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -7)));
                        badgePagerTitleView.setBadgeView(moreBadgeImage);
                        badgePagerTitleView.setAutoCancelBadge(false);
                    }
                    if (titles.get(index).tip == TAB_NEW) {
                        badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);
                        ImageView moreBadgeImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                        moreBadgeImage.setImageResource(R.drawable.icon_new);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -8)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -7)));
                        badgePagerTitleView.setBadgeView(moreBadgeImage);
                        badgePagerTitleView.setAutoCancelBadge(false);
                    }
                }
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // -1 as an ARGB int is opaque white; RUO_CHU switches the mode, fixes the line
                // width at 10dp and uses the orange_main colour.
                LinePagerIndicator home_line = new LinePagerIndicator(context);
                home_line.setColors(-1);
                home_line.setMode(1);
                home_line.setRoundRadius(DensityUtil.dip2px(context, 3));
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    home_line.setMode(2);
                    home_line.setLineWidth(DensityUtil.dip2px(context, 10));
                    home_line.setColors(getResources().getColor(R.color.orange_main));
                }
                return home_line;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes swipes in the pager move the indicator as well.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Needs the creator to have set arguments; a missing "storeIndex" key reads as 0, the
        // first tab.
        int storeIndex = getArguments().getInt("storeIndex");
        viewPager.setCurrentItem(storeIndex, false);
        // Moves the indicator explicitly to a non-zero start tab; an index outside the tab count
        // leaves the indicator alone.
        if (storeIndex > 0 && storeIndex < viewPagerAdapterRecommend.getCount())
            magicIndicator.onPageSelected(storeIndex);
    }

    /**
     * Shows the patriotic popup at most once per 23 hours (82,800,000 ms): a stored 0 shows it at
     * once, otherwise it shows only when now is past the last time plus that gap. Example: shown
     * at 20:00, a refresh at 18:59 the next day skips it and one at 19:01 shows it. Confirming
     * switches to the PatrioticFragment tab if one is in the pager.
     */
    final void showPatrioticFragmentDialog(boolean show) {
        if (!show) return;
        HomeShelfDialog dialog = new HomeShelfDialog(getActivity(), R.drawable.dialog_aiguo_bg);
        dialog.setSureListener(new HomeShelfDialog.SureListener() {
            @Override
            public void onSure() {
                setCurrentPage(PatrioticFragment.class);
                dialog.dismiss();
            }
        });
        long patrioticTimer = ConfigService.getLongValue("patriotic_time");
        if (patrioticTimer == 0l) {
            dialog.show();
            ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
        } else {
            long newTimer = System.currentTimeMillis();
            long updataTime = 1000 * 60 * 60 * 23;
            if (newTimer > patrioticTimer + updataTime) {
                dialog.show();
                ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
            }
        }
    }


    /**
     * Shows the teenager-mode dialog at most once per 24 hours (86,400,000 ms) since it was last
     * shown. The time is saved when it is shown, not when it is dismissed. A timer closes it after
     * teenPopTime seconds (3 gives 3,000 ms); its ticks only log. The dismiss button cancels that
     * timer before closing.
     */
    final void showYoungDialog(boolean showTeenager, int teenPopTime) {

        if (!showTeenager) return;
        long currentTime = System.currentTimeMillis();
        long dialogTime = ConfigService.getLongValue("config_young_dialog_key");
        //检测间隔 24*60*60*1000
        if ((currentTime - dialogTime < (24 * 60 * 60 * 1000))) return;
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_young, null);
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youngDialogTimer.cancel();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
        //设置弹窗间隔
        ConfigService.saveValue("config_young_dialog_key", currentTime);
        youngDialogTimer = new CountDownTimer(teenPopTime * 1000, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("wz", "onTick millisUntilFinished=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.i("wz", "onTick onFinish");
                if (dialog != null) dialog.dismiss();
            }
        };
        youngDialogTimer.start();
    }

    //跳转到对应页面
    public void setCurrentPage(int index) {
        // Moves the indicator first, then the pager; index must be a valid tab position.
        magicIndicator.onPageSelected(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Jumps to the first page whose class equals clazz exactly (a subclass does not match) and
     * returns true; returns false and leaves the page unchanged when none matches. Needs
     * initFragments to have run, since fragments is null before that.
     */
    public boolean setCurrentPage(Class clazz) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.getClass().equals(clazz)) {
                magicIndicator.onPageSelected(i);
                viewPager.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the sign icon and every task entry while the novice dialog is in charge. The dialog is
     * created once and reused, gets the new info and this fragment as listener, and missionType is
     * recorded for a later shareSuccess report.
     */
    private void buildNoviceDialog(NoviceTaskInfo noviceTaskInfo) {
        ivSign.setVisibility(View.GONE);
        //隐藏任务
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        iv_level_one.setVisibility(View.GONE);
        if (null == dialog) {
            dialog = new NoviceTaskDialog(getContext());
        }
        missionType = noviceTaskInfo.getResult().getMissionType();
        dialog.setNoviceInfo(noviceTaskInfo);
        dialog.setDialogListener(this);
    }

    /**
     * Starts a background request whose result comes back through handler with WHAT_SEARCH_TEXT
     * and is handled in handleMessage.
     */
    private void getSearchTextHttp() {

        syncThread = new StringSyncThread(handler, "/search/shelf?id=oblarenHome_search", WHAT_SEARCH_TEXT);
        syncThread.execute();

    }


    /**
     * From API 19, pads the status background by the status-bar height and sets its height to
     * toolbar plus status bar, choosing layout params to match the toolbar's parent type. Example:
     * a 144px toolbar dimension and a 72px status bar give 216px. Other view types get only the
     * padding.
     */
    @Override
    public void setToolBarHeight(View toolBar, View statusBc) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (toolBar != null && statusBc != null) {
                toolBar.setFitsSystemWindows(false);
                int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
                statusBc.setPadding(0, statusBarHeight, 0, 0);
                int toolBarHeight = (int) getResources().getDimension(R.dimen.toolbar_height_search);
                if (toolBar instanceof LinearLayout) {
                    statusBc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
                } else if (toolBar instanceof RelativeLayout) {
                    statusBc.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
                } else if (toolBar instanceof FrameLayout) {
                    statusBc.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
                }
            }
        }
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    //需要首次进来，不用滚动

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only on RUO_CHU with hints loaded: the first unhide clears isFirst and returns, and
        // later unhides do nothing further here.
        super.onHiddenChanged(hidden);
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) return;
        if (searchTexts == null || searchTexts.size() == 0) {
            return;
        } else {
            if (hidden == false) {
                if (isFirst) {
                    isFirst = false;
                    return;
                }

            }
        }
    }


    /**
     * Rotates the search hint on RUO_CHU: with no hints loaded it fetches them; otherwise it shows
     * the entry after the current text, wrapping to 0 after the last. Example: with three hints
     * and the third shown, it returns to the first. Text not in the list counts as index 0, so the
     * second hint comes next.
     */
    public void changeSearchText() {

        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) return;
        if (searchTexts == null || searchTexts.size() == 0) {
            getSearchTextHttp();
        } else {
            String currentText = tvSearchText.getText().toString();
            int i = getListPos(searchTexts, currentText);
            if (i < searchTexts.size() - 1) {
                tvSearchText.setText(searchTexts.get(i + 1));
                tvSearchText.setTag(i + 1);
            } else {
                tvSearchText.setText(searchTexts.get(0));
            }
        }
    }

    //获取索引


    private int getListPos(List<String> list, String target) {
        // Returns the first index whose text equals target, or 0 when none does, which callers
        // can't tell apart from a match at 0.
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(target)) {
                return i;
            }
        }
        return position;
    }

    /**
     * isLoginAndCheckNovice is set by onNoviceTaskInfoBack and cleared by jumpActivity;
     * isClickLater stops onDialogDismiss from re-requesting status-2 info; isFirst is consumed by
     * onHiddenChanged.
     */
    private boolean isLoginAndCheckNovice = false;
    private boolean isClickLater = false;
    private boolean isFirst = true;

    /**
     * Cancels the countdown so its ticks stop writing to the destroyed view, and ends the EventBus
     * registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {

    }

    /**
     * Undoes the local receiver registration from onCreateView and detaches the presenter; a
     * recreated view makes a new presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.detachView();
        }
    }

    /**
     * The first two cases return early on RUO_CHU, where the presenter is null. The receive panel
     * claims noviceAmount when in prize mode and otherwise requests a task. The cancel id belongs
     * to the share popup's button, which showShareDialog routes here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level_one:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) return;
                noviceTaskPresenter.receiveNoviceTask();
                break;
            case R.id.rl_novice_task_receive:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) return;
                if (isReceivePrize) {
                    noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                } else {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.rl_count_down:
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;

        }
    }

    /**
     * Listens for "local_notify" broadcasts with an int "type"; unknown types map to null and are
     * ignored. For the double activity type the URL is stored first, then the icon URL is loaded
     * into the sign icon, or the default drawable is used when it is empty.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);

            EnumLocalTType localNotifyType = EnumLocalTType.getEnum(type);
            if (localNotifyType == null) return;
            switch (localNotifyType) {
                case DOUBLE_ELE_ACTIVITY:
                    activityUrl = intent.getStringExtra("url");
                    String images = intent.getStringExtra("huodongIcon");
                    if (TextUtils.isEmpty(images)) {
                        ivSign.setImageResource(R.drawable.sing_logo_ruo_chu);
                        return;
                    }
                    ImageLoader.getInstance().displayImage(images, ivSign);
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Reloads novice task info on every resume for non-RUO_CHU sites, so the widgets follow server
     * state after returning from other screens; logged-out users get the receive panel hidden at
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        //若初站点不启用新手任务
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
        //做判断登录
        if (!ReaderApplication.getInstance().userIsLogin()) {
            rl_novice_task_receive.setVisibility(View.GONE);
        }
    }


    ///检测刷新UI
    @Override
    public void onNoviceTaskInfoBack(NoviceTaskInfo noviceTaskInfo) {
        // A false status means no novice task: the sign icon shows and nothing else changes. A
        // level-1 popup takes priority whatever the mission status. After that, status 1 shows the
        // level-one icon (level 1) or the task panel (higher levels), status 2 puts the panel in
        // prize mode, status 3 starts the countdown, and any other status returns to the sign
        // icon.
        if (noviceTaskInfo == null) return;
        isLoginAndCheckNovice = true;
        ivSign.setVisibility((noviceTaskInfo.isStatus()) ? View.GONE : View.VISIBLE);
        if (!noviceTaskInfo.isStatus()) return;
        level = noviceTaskInfo.getResult().getLevel();
        missionStatus = noviceTaskInfo.getResult().getMissionStatus();
        rl_count_down.setVisibility(View.GONE);
        //升级弹窗
        if (noviceTaskInfo.getResult().isPopup() && level == 1) {
            buildNoviceDialog(noviceTaskInfo);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level == 1) {
            iv_level_one.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level != 1) {
            isReceivePrize = false;
            rl_novice_task_receive.setVisibility(View.VISIBLE);
            rl_get_prize.setVisibility(View.GONE);
            tv_receive_task_two.setVisibility(View.VISIBLE);
        } else if (2 == missionStatus) {
            noviceAmount = noviceTaskInfo.getResult().getAmount();
            tv_prize_count.setText(noviceAmount + "");
            rl_get_prize.setVisibility(View.VISIBLE);
            tv_receive_task_two.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.GONE);
            isReceivePrize = true;
            // Each fresh status-2 load re-arms the later-claim path, so one dismissal after it
            // triggers one more reload.
            isClickLater = false;
            rl_novice_task_receive.setVisibility(View.VISIBLE);
        } else if (3 == missionStatus) {
            // remainTime is in seconds and the timer needs milliseconds, so 90 becomes 90,000.
            timerCountDown(noviceTaskInfo.getResult().getRemainTime() * 1000);
        } else {
            //显示签到
            ivSign.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
            rl_count_down.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the dialog for the task just received; status 3 forces mission type 133 first so the
     * dialog and a later share report use that code.
     */
    @Override
    public void onNoviceTaskReceiverBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo == null) return;
        //显示隐藏
        ivSign.setVisibility((noviceTaskInfo.isStatus()) ? View.GONE : View.VISIBLE);
        if (!noviceTaskInfo.isStatus()) return;

        if (noviceTaskInfo.getResult().getMissionStatus() == 3) {
            noviceTaskInfo.getResult().setMissionType(133);
        }

        buildNoviceDialog(noviceTaskInfo);

        //隐藏任务
        rl_novice_task_receive.setVisibility(View.GONE);
    }

    // 奖励弹窗
    @Override
    public void onNovicePrizeBack(NoviceTaskInfo noviceTaskInfo) {
        // Picks mission type 110 when another level follows and 122 when none does, then shows the
        // dialog with that type.
        if (noviceTaskInfo.getResult().isHasNextLevel()) {
            noviceTaskInfo.getResult().setMissionType(110);
        } else {
            noviceTaskInfo.getResult().setMissionType(122);
        }
        buildNoviceDialog(noviceTaskInfo);
    }

    @Override
    public void onDialogDismiss() {
        // Uses the missionStatus and level cached from the last info load: level-1 status 1 brings
        // back the level-one icon, status 2 reloads once through laterClick, status 3 brings back
        // the countdown, and anything else reshows the receive panel.
        if (1 == missionStatus && level == 1) {
            rl_novice_task_receive.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.VISIBLE);
        }
        //稍后领取状态，升级奖励待领取
        else if (2 == missionStatus) {
            if (!isClickLater) {
                laterClick();
            }
        } else if (missionStatus == 3) {
            rl_count_down.setVisibility(View.VISIBLE);
        } else {
            rl_novice_task_receive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the presenter, whose result returns through addShelfSuccess or addShelfFail.
     */
    @Override
    public void addBookToShelf(int bookId) {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.addBookToShelf(bookId);
        }
    }

    /**
     * Shares an invitation link carrying the user id in upper-case hex and the URL-encoded user
     * name. Example: id 255 becomes "ff", then "FF", giving "?extCode=FF&name=…". Title and
     * content both come from s_title and the icon from desc.
     */
    @Override
    public void invitateFriend(NoviceTaskInfo noviceTaskInfo) {
        String name = ConfigService.getStringValue("userName");
        String title = noviceTaskInfo.getResult().getS_title();
        String content = noviceTaskInfo.getResult().getS_title();
        String icon = noviceTaskInfo.getResult().getDesc();
        String shareLogo = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String inviteCode = Integer.toHexString(ReaderApplication.getInstance().getMyUserId());
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.loge("flag", "---------------nameEncode:" + e.toString());
        }
        showShareDialog(title, content, icon, shareLogo, Constants.SHARE_INVITATION_URL + "?extCode=" + inviteCode.toUpperCase() + "&name=" + name);
    }

    /**
     * Builds a new share view on each call but creates the popup only once, swapping in the new
     * content. The background drawable lets outside touches close it, and its cancel button routes
     * to onClick. It appears at the bottom of the activity window.
     */
    private void showShareDialog(String title, String content, String icon, String shareLogo, String url) {
        //分享到
        ShareBookView sharePopupWindowView = new ShareBookView(getContext());
        ShareListener listener = new ShareListener(getActivity(), title, content, icon, shareLogo, url);
        sharePopupWindowView.setListener(listener);
        sharePopupWindowView.setIUiListener(iUiListener);
        sharePopupWindowView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        if (sharePopupWindow == null) {
            sharePopupWindow = new PopupWindow(sharePopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        }
        sharePopupWindow.setContentView(sharePopupWindowView);
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same share flow as invitateFriend but points at a fixed download-page URL with no user data.
     */
    @Override
    public void shareFriend(NoviceTaskInfo noviceTaskInfo) {
        String title = noviceTaskInfo.getResult().getS_title();
        String content = noviceTaskInfo.getResult().getS_title();
        String icon = noviceTaskInfo.getResult().getDesc();
        String shareLogo = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        showShareDialog(title, content, icon, shareLogo, "https://a.app.qq.com/o/simple.jsp?pkgname=com.solviro.reader");
    }

    /**
     * Shows only the countdown widget and cancels any running timer so two timers never write to
     * the same text. Ticks split the remaining time into hours, minutes and seconds, with days
     * folded into hours. Example: 90,061,000 ms gives day 1, hour 1, min 1, s 1, shown as "25",
     * "01", "01". On finish it calls taskFinish.
     */
    private void timerCountDown(long millisUntilFinished) {
        rl_count_down.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished / (1000 * 60 * 60) - day * 24);
                long min = ((millisUntilFinished / (1000 * 60)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                tv_novice_count_time.setText(String.format(getString(R.string.novice_count_time), (day * 24 + hour) < 10 ? "0" + (day * 24 + hour) : "" + (day * 24 + hour), min < 10 ? "0" + min : min + "", s < 10 ? "0" + s : s + ""));
            }

            @Override
            public void onFinish() {
                taskFinish();
            }
        };
        countDownTimer.start();
    }

    //增加书架失败回调
    @Override
    public void addShelfFail() {
        SolviRoToast.showToast("添加书架失败，请稍后重试");
    }

    //增加书架成功回调
    @Override
    public void addShelfSuccess(Intent broadIntent) {
        // Sends the presenter's intent as a global broadcast, then reloads task info because
        // adding a book can advance the mission.
        SolviRoToast.showToast("添加书架成功");
        getActivity().sendBroadcast(broadIntent);
        //重新刷新任务
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    //弹出框显示隐藏
    @Override
    public void showProgress(boolean show) {
        // Creates a cancelable progress dialog on a show request while none exists; when one is
        // already kept, the call dismisses it.
        if (pd == null && show) {
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        } else if (pd != null) {
            pd.dismiss();
        }
    }

    //稍后领取按钮
    @Override
    public void laterClick() {
        //表示稍后领取了
        isClickLater = true;
        // Reloading lets onNoviceTaskInfoBack show the status-2 prize panel again after the user
        // puts off claiming.
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    //任务全部完成
    @Override
    public void taskFinish() {
        // Returns to the sign icon, hides every task widget and goes back to the first tab if the
        // pager exists.
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        if (null != viewPager) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void jumpActivity() {
        // Clears the flag set by onNoviceTaskInfoBack when the dialog leaves for another screen.
        isLoginAndCheckNovice = false;
    }

    /**
     * Runs on the main thread; only successful shares close the popup and report the recorded
     * missionType to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccess(NoviceTaskShare share) {
        if (share.isShareSuccess()) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            if (noviceTaskPresenter != null) {
                noviceTaskPresenter.shareSuccess(missionType);
            }
        }
    }

    //分享更新成功返回 刷新接口
    @Override
    public void shareUpdateSuccess() {
        // Reloads task info so the widgets reflect the server state after the share is recorded.
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }
}
