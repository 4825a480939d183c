/*
 * Builds the bookstore home screen: a toolbar with search and library buttons, a tabbed ViewPager
 * of shelf pages whose tabs come from the server, rotating search hints, two popups limited by a
 * saved timestamp, and a novice-task entry point with its dialog. onCreateView inflates the views,
 * registers with EventBus and with a local broadcast named "local_notify", creates a
 * NoviceTaskPresenter only for the HEI_YAN site type, and starts the tab and popup requests;
 * onDestroyView undoes those registrations and cancels the timers. The presenter answers through
 * the INoviceTaskView callbacks, which read level and missionStatus to choose which of the sign
 * icon, count-down bar, level-one icon or reward bar is shown. NoviceTaskDialog reports back
 * through DialogListener, and fields such as missionStatus, level, isReceivePrize and noviceAmount
 * carry state from those callbacks to later clicks and dismissals.
 */
package com.solviro.reader.activity.home.bookstorenew;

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
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.BookStore.SearchTextBean;
import com.solviro.reader.activity.home.BookStore.TabBean;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.lottery.LotteryActivity;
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
import com.solviro.reader.util.TimeUtils;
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
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.tencent.tauth.IUiListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the novice-task views and the share cancel button, as the
 * novice-task view for the presenter, and as the listener of NoviceTaskDialog.
 */
public class BookStoreFragmentNew extends BaseFragment
        implements View.OnClickListener, INoviceTaskContract.INoviceTaskView, NoviceTaskDialog.DialogListener {
    /**
     * Message code that StringSyncThread attaches to the search-hint response, so handleMessage
     * can tell that reply apart.
     */
    private static final int WHAT_SEARCH_TEXT = 4200;
    private View rootView;
    private TextView tvSearchText;
    private IUiListener iUiListener;
    private RelativeLayout rl_novice_task_receive;
    private NoviceTaskDialog dialog;
    NoviceTaskPresenter noviceTaskPresenter;
    private RelativeLayout rl_get_prize;
    private TextView tv_prize_count;
    private ImageView iv_level_one;
    TextView tv_novice_count_time;
    RelativeLayout rl_count_down;
    private ProgressDialog pd;
    /**
     * Set to true only when missionStatus is 2; onClick uses it to choose between claiming
     * noviceAmount and receiving the next task.
     */
    private boolean isReceivePrize;
    private int noviceAmount;
    /**
     * Copied from the task info in buildNoviceDialog and later passed to the presenter when a
     * share succeeds.
     */
    private int missionType;
    private PopupWindow sharePopupWindow;
    private TextView tv_receive_task_two;
    /**
     * missionStatus and level hold the values from the last successful onNoviceTaskInfoBack and
     * drive onDialogDismiss.
     */
    private int missionStatus;
    private int level;
    private final int TAB_NEW = 1;
    private final int TAB_HOT = 2;
    //首页书架顶部标签
    ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Holds the hint strings, each with the fixed prefix, in server order; changeSearchText cycles
     * through them.
     */
    List<String> searchTexts = new ArrayList<>();
    private StringSyncThread syncThread;
    CountDownTimer countDownTimer;
    CountDownTimer youngCountDownTimer;
    private boolean isLoginAndCheckNovice = false;
    /**
     * Keeps onDialogDismiss from calling laterClick again in the reward state; reset to false
     * whenever a missionStatus of 2 arrives.
     */
    private boolean isClickLater = false;
    private boolean isFirst = true;
    /**
     * fragments, shelfTabs and tabBeans are parallel: index i of each belongs to the same tab, and
     * all stay null until the tab request succeeds.
     */
    List<Fragment> fragments;
    List<Integer> shelfTabs;
    List<TabBean> tabBeans;

    private AppBarLayout appBarLayout;
    public final static int REQUEST_CODE_LOGIN = 4201;
    public final static int REQUEST_CODE_BAND = 4202;

    ImageView ivSign;
    /**
     * Once set, buildNoviceDialog returns early, so the novice dialog is not built in a session
     * where the promotional dialog was shown.
     */
    private boolean showPatrioticDialog;
    /**
     * Filled from the local broadcast; when non-empty, the sign icon opens the lottery page
     * instead of the sign-in page.
     */
    String activityUrl;

    public IUiListener getiUiListener() {
        return iUiListener;
    }

    public void setiUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    /**
     * Returns false right away after the fragment is destroyed, so a late reply never touches
     * released views.
     */
    @Override
    public boolean handleMessage(Message msg) {
        //已销毁，无需操作
        if (onDestory) {
            return false;
        }
        String jsonStr = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(jsonStr);
        String message = JsonUtil.getString(json, "message");
        // On a successful reply each name is appended with the prefix and the first entry is
        // shown; on failure a placeholder prompt is shown instead. Other message codes fall
        // through to the base class.
        if (msg.what == WHAT_SEARCH_TEXT) {
            boolean result = JsonUtil.getBoolean(json, "result");
            if (result) {
                SearchTextBean bean = (SearchTextBean) JsonUtil.JsonToBean(jsonStr, SearchTextBean.class);
                List<SearchTextBean.DataBean> list = bean.getData();
                if (list != null && list.size() > 0) {
                    for (SearchTextBean.DataBean response : list) {
                        searchTexts.add("大家都在搜:" + response.getName());
                        //轮播
                        tvSearchText.setText(searchTexts.get(0));
                    }
                }
            } else {
                tvSearchText.setText("请输入关键字");
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store, container, false);
        View mToolbar = rootView.findViewById(R.id.toolbar);
        View statusBg = rootView.findViewById(R.id.status_bg);
        // On KITKAT and later the status_bg view is resized to the system status bar height, so
        // the toolbar content sits below that bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance()
                    .getStatusBarHeight()));
        }

        if (mToolbar != null) {
            //搜索
            mToolbar.findViewById(R.id.btn_toolbar_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            });
            //书库
            mToolbar.findViewById(R.id.btn_toolbar_library).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goBookClassifyActivity(getActivity());
                }
            });
        }

        // initView has to run before the presenter and network callbacks, because they all write
        // to the views it looks up.
        initView();
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // Other site types leave the presenter null, which is why most of the presenter calls
        // below check it first.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            noviceTaskPresenter = new NoviceTaskPresenter();
            noviceTaskPresenter.attachView(this);
        }
        getDynamicFragment();
        getShelfTab();
        return rootView;
    }

    /**
     * Reloads the novice-task state every time the fragment resumes, and hides the reward bar
     * while no user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
        if (!ReaderApplication.getInstance().userIsLogin()) {
            rl_novice_task_receive.setVisibility(View.GONE);
        }
    }

    /**
     * 获取顶部tab
     */
    private void getShelfTab() {
        NetModel netModel = new NetModel();
        HashMap params = new HashMap(16);
        netModel.doGet(SolviRoApi.ANDROID_URL_RECOMMENT_SHELF_TAB, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                fragments = new ArrayList<>();
                shelfTabs = new ArrayList<>();
                tabBeans = new ArrayList<>();
                JSONArray jsonArray = JsonUtil.getJSONArray(result, "result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = JsonUtil.getJSONObject(jsonArray, i);
                    String title = JsonUtil.getString(object, "name");
                    int tabId = JsonUtil.getInt(object, "id");
                    shelfTabs.add(tabId);
                    boolean isShowHot = JsonUtil.getBoolean(object, "isShowHot");
                    Bundle bundle = new Bundle();
                    bundle.putInt("recommend_content_id", tabId);
                    bundle.putString("key_detail_page", title);
                    ShelfLayoutFragment fragment = ShelfLayoutFragment.newInstance(bundle);
                    // tip 2 marks a tab that gets the hot badge in createFragmentPage; 0 means no
                    // badge.
                    tabBeans.add(new TabBean(title, isShowHot ? 2 : 0));
                    fragments.add(fragment);
                }
                createFragmentPage();
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * 获取爱国或青少年推荐弹框配置
     */
    public void getDynamicFragment() {
        NetModel netModel = new NetModel();
        HashMap params = new HashMap(16);
        netModel.doGet(SolviRoApi.ANDROID_URL_SPECIAL_SUBJECT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                boolean isShowDynamic = JsonUtil.getBoolean(result, "show");
                boolean isShowPatriotic = JsonUtil.getBoolean(result, "showPopup");
                boolean isShowYoung = JsonUtil.getBoolean(result, "showTeenager");
                int second = JsonUtil.getInt(result, "teenPopTime", 5);
                JSONArray jsonArray = JsonUtil.getJSONArray(result, "data");
                showPatrioticFragmentDialog(isShowPatriotic);
                showYoungDialog(isShowYoung, second);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Must run after getShelfTab has filled the three lists, since the adapter and the title views
     * index into them.
     */
    final void createFragmentPage() {
        ViewPagerAdapterRecommend pagerAdapter = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every shelf page alive, so moving
        // between tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());//默认设置viewPage缓存数量为所有
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabBeans == null ? 0 : tabBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Each ShelfTab is wrapped in a BadgePagerTitleView, and the hot icon is attached
                // only when the tab's tip is 2.
                final ShelfTab pagerTitleView = new ShelfTab(context, tabBeans.get(index).title);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                ImageView customLayout = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                customLayout.setImageResource(R.drawable.icon_hot);
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setInnerPagerTitleView(pagerTitleView);
                if (tabBeans.get(index).tip == 2) {
                    badgePagerTitleView.setBadgeView(customLayout);
                }
                // Negative offsets move the badge 13dp in from the title's right edge and 8dp down
                // from its top, so it overlaps the text corner.
                badgePagerTitleView.setXBadgeRule(new
                        BadgeRule(BadgeAnchor.
                        CONTENT_RIGHT, UIUtil.
                        dip2px(context, -13)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.
                        dip2px(context, -8)));
                // Turning off auto-cancel keeps the hot badge visible after that tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dip2px(20));
                indicator.setColors(getResources().getColor(R.color.orange_main));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Requires the fragment to have arguments. Switching without animation sends index 0
        // straight to the pager, and for 1 up to count-1 the indicator is also told directly: with
        // 4 pages, storeIndex 2 highlights the third title.
        int storeIndex = getArguments().getInt("storeIndex");
        viewPager.setCurrentItem(storeIndex, false);
        if (storeIndex > 0 && storeIndex < pagerAdapter.getCount()) {
            magicIndicator.onPageSelected(storeIndex);
        }
    }

    /**
     * 展示爱国或者推荐弹框
     */
    final void showPatrioticFragmentDialog(boolean isShow) {
        if (!isShow) {
            return;
        }
        final HomeShelfDialog dialog = new HomeShelfDialog(getActivity(), R.drawable.dialog_aiguo_bg);
        dialog.setSureListener(new HomeShelfDialog.SureListener() {
            @Override
            public void onSure() {
                // Confirming jumps to the tab whose server id is 50, if such a tab has been
                // loaded.
                setCurrentPage(50);
                dialog.dismiss();
            }
        });
        long patrioticTime = ConfigService.getLongValue("patriotic_time");
        if (patrioticTime == 0) {
            dialog.show();
            showPatrioticDialog = true;
            ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime > (patrioticTime + 82800000)) {
                dialog.show();
                ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
                showPatrioticDialog = true;
            }
        }
    }

    /**
     * 青少年模式提示弹框，到时自动关闭
     */
    final void showYoungDialog(boolean isShow, int second) {
        if (!isShow) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long saveTime = ConfigService.getLongValue("config_young_dialog_key");
        if (currentTime - saveTime < 86400000) {
            return;
        }
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_young, null);
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button cancels the timer first, so onFinish does not try to dismiss
                // the dialog a second time.
                youngCountDownTimer.cancel();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
        ConfigService.saveValue("config_young_dialog_key", currentTime);
        // Ticks once a second only for logging; the dialog is dismissed in onFinish.
        youngCountDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long l) {
                Log.i("wz", "onTick millisUntilFinished=" + l);
            }

            @Override
            public void onFinish() {
                Log.i("wz", "onTick onFinish");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        youngCountDownTimer.start();
    }

    /**
     * Looks up every view used by later callbacks. The sign icon is made visible only for the
     * RUO_CHU and HEI_YAN site types, and is made INVISIBLE (still taking space) for the others.
     */
    private void initView() {
        ivSign = (ImageView) rootView.findViewById(R.id.iv_sign);
        tvSearchText = rootView.findViewById(R.id.textView_search);
        rl_novice_task_receive = rootView.findViewById(R.id.rl_novice_task_receive);
        rl_count_down = rootView.findViewById(R.id.rl_count_down);
        rl_count_down.setOnClickListener(this);
        rl_novice_task_receive.setOnClickListener(this);
        iv_level_one = rootView.findViewById(R.id.iv_level_one);
        tv_prize_count = rootView.findViewById(R.id.tv_prize_count);
        iv_level_one.setOnClickListener(this);
        tv_novice_count_time = rootView.findViewById(R.id.tv_novice_count_time);
        tv_receive_task_two = rootView.findViewById(R.id.tv_receive_task_two);
        rl_get_prize = rootView.findViewById(R.id.rl_get_prize);
        viewPager = rootView.findViewById(R.id.viewPager_book_store);
        magicIndicator = rootView.findViewById(R.id.magic_indicator_book_store);
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE || EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Priority order: an activity URL from the broadcast, then the sign-in page
                    // for a logged-in user, otherwise a logout followed by the login screen.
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

    }

    /**
     * Hides all four novice entry points while the dialog handles the task, and keeps one dialog
     * instance that is given the newest info each time. It records missionType from that info for
     * later share reporting.
     */
    private void buildNoviceDialog(NoviceTaskInfo noviceInfo) {
        if (showPatrioticDialog) {
            return;
        }
        ivSign.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        iv_level_one.setVisibility(View.GONE);

        if (dialog == null) {
            dialog = new NoviceTaskDialog(getContext());
        }
        missionType = noviceInfo.getResult().getMissionType();
        dialog.setNoviceInfo(noviceInfo);
        dialog.setDialogListener(BookStoreFragmentNew.this);
    }

    /**
     * The reply is posted to the fragment's handler under WHAT_SEARCH_TEXT and handled in
     * handleMessage.
     */
    private void getSearchTextHttp() {
        syncThread = new StringSyncThread(handler, "/search/shelf?id=oblarenHome_search", WHAT_SEARCH_TEXT);
        syncThread.execute();
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * With no hints yet it starts a fetch; otherwise it advances to the next hint after the one
     * shown and wraps at the end. With 3 hints, showing index 2 goes back to 0, and text not found
     * in the list counts as index 0, so it moves to index 1.
     */
    public void changeSearchText() {
        if (searchTexts == null || searchTexts.size() == 0) {
            getSearchTextHttp();
        } else {
            String nowSearchText = tvSearchText.getText().toString();
            //假设大家都在搜这样,先获取数组下标
            int pos = getListPos(searchTexts, nowSearchText);
            if (pos < searchTexts.size() - 1) {
                tvSearchText.setText(searchTexts.get(pos + 1));
                tvSearchText.setTag(pos + 1);
            } else {
                tvSearchText.setText(searchTexts.get(0));
            }
        }
    }

    /**
     * Linear search for the first equal string; returns 0 both for a match at 0 and for no match.
     */
    private int getListPos(List<String> target, String key) {
        for (int i = 0; i < target.size(); i++) {
            if (target.get(i).equals(key)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only clears isFirst the first time the fragment becomes visible with hints loaded; nothing
     * else changes here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (searchTexts == null || searchTexts.size() == 0) {
            return;
        } else {
            if (hidden == false && isFirst) {
                isFirst = false;
            }
        }
    }

    /**
     * Mirrors onCreateView: unregisters the receiver and EventBus, and detaches the presenter.
     * Nulling the presenter and timers makes the later null-checked calls do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.detachView();
            noviceTaskPresenter = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (youngCountDownTimer != null) {
            youngCountDownTimer.cancel();
            youngCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onClick(View v) {
        // For the RUO_CHU site type, clicks on the level-one icon and the reward bar are ignored.
        switch (v.getId()) {
            //新手任务,去看看任务
            case R.id.iv_level_one:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
                    break;
                }
                noviceTaskPresenter.receiveNoviceTask();
                break;
            //倒计时页面
            case R.id.rl_count_down:
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            //新手任务领取奖励
            case R.id.rl_novice_task_receive:
                if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
                    break;
                }
                if (isReceivePrize) {//领取任务奖金
                    noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                } else {
                    noviceTaskPresenter.receiveNoviceTask();
                }

                break;
            //关闭分享小窗
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null reply is ignored, and a false status only restores the sign icon. Otherwise the
     * branches are tried in order, so a popup at level 1 wins over any missionStatus. For example,
     * level 2 with missionStatus 2 and amount 50 shows "50" on the reward bar, and a click then
     * claims 50.
     */
    @Override
    public void onNoviceTaskInfoBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo == null) {
            return;
        }
        isLoginAndCheckNovice = true;

        ivSign.setVisibility(noviceTaskInfo.isStatus() ? View.GONE : View.VISIBLE);

        if (!noviceTaskInfo.isStatus()) {
            return;
        }
        level = noviceTaskInfo.getResult().getLevel();
        missionStatus = noviceTaskInfo.getResult().getMissionStatus();
        rl_count_down.setVisibility(View.GONE);
        if (noviceTaskInfo.getResult().isPopup() && level == 1) {//弹窗
            buildNoviceDialog(noviceTaskInfo);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level == 1) {//去看书
            iv_level_one.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
        } else if (1 == missionStatus && level != 1) {//第二个坑位
            isReceivePrize = false;
            rl_novice_task_receive.setVisibility(View.VISIBLE);
            rl_get_prize.setVisibility(View.GONE);
            tv_receive_task_two.setVisibility(View.VISIBLE);
        } else if (2 == missionStatus) {//领取任务奖金
            noviceAmount = noviceTaskInfo.getResult().getAmount();
            isReceivePrize = true;
            isClickLater = false;
            // At level 3 every entry point is hidden even though the reward is pending.
            if (level == 3) {
                rl_get_prize.setVisibility(View.GONE);
                tv_receive_task_two.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
                rl_novice_task_receive.setVisibility(View.GONE);
            } else {
                tv_prize_count.setText(noviceAmount + "");
                rl_get_prize.setVisibility(View.VISIBLE);
                tv_receive_task_two.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
                rl_novice_task_receive.setVisibility(View.VISIBLE);
            }
        } else if (3 == missionStatus) {//倒计时
            // remainTime is converted to milliseconds, so 90 becomes a 90,000 ms count-down.
            timerCountDown(noviceTaskInfo.getResult().getRemainTime() * 1000);
        } else {
            ivSign.setVisibility(View.VISIBLE);
            rl_novice_task_receive.setVisibility(View.GONE);
            rl_count_down.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.GONE);
        }
    }

    /**
     * Forces missionType 133 when the received task is a count-down task, before buildNoviceDialog
     * copies it into the field.
     */
    @Override
    public void onNoviceTaskReceiverBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo == null) {
            return;
        }
        ivSign.setVisibility(noviceTaskInfo.isStatus() ? View.GONE : View.VISIBLE);
        if (!noviceTaskInfo.isStatus()) {
            return;
        }
        if (noviceTaskInfo.getResult().getMissionStatus() == 3) {//领取了倒计时任务
            noviceTaskInfo.getResult().setMissionType(133);
        }
        buildNoviceDialog(noviceTaskInfo);
        rl_novice_task_receive.setVisibility(View.GONE);

    }

    /**
     * Picks missionType 110 or 122 from hasNextLevel before the dialog is rebuilt.
     */
    @Override
    public void onNovicePrizeBack(NoviceTaskInfo noviceTaskInfo) {
        if (noviceTaskInfo.getResult().isHasNextLevel()) {
            noviceTaskInfo.getResult().setMissionType(110);//显示去看看第二个任务界面
        } else {
            noviceTaskInfo.getResult().setMissionType(122);//任务都完成了界面
        }
        buildNoviceDialog(noviceTaskInfo);
    }

    /**
     * Decides what to show after the dialog closes, from the missionStatus and level of the last
     * info reply. In the reward state it reloads the info through laterClick only once, until a
     * new missionStatus 2 resets isClickLater.
     */
    @Override
    public void onDialogDismiss() {
        if (missionStatus == 1 && level == 1) {
            rl_novice_task_receive.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.VISIBLE);
        } else if (missionStatus == 2) {
            if (!isClickLater) {
                laterClick();
            }
        } else if (missionStatus == 3) {
            rl_count_down.setVisibility(View.VISIBLE);
        } else {
            rl_novice_task_receive.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void addBookToShelf(int bookId) {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.addBookToShelf(bookId);
        }
    }

    /**
     * Builds an invitation link from the user id in upper-case hex (255 gives "FF") and the UTF-8
     * URL-encoded user name. If encoding throws, the raw name is kept. Both the share title and
     * the description come from getS_title.
     */
    @Override
    public void invitateFriend(NoviceTaskInfo info) {
        String userName = ConfigService.getStringValue("userName");
        String shareTitle = info.getResult().getS_title();
        String desc = info.getResult().getS_title();
        String content = info.getResult().getDesc();
        String icon = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String inviteCode = Integer.toHexString(ReaderApplication.getInstance().getMyUserId()).toUpperCase();
        String nameEncode = userName;
        try {
            nameEncode = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.loge("flag", "---------------nameEncode:" + e.toString());
        }
        String url = Constants.SHARE_INVITATION_URL + "?extCode=" + inviteCode + "&name=" + nameEncode;
        showShareDialog(shareTitle, desc, content, icon, url);
    }

    /**
     * A new ShareBookView is made on each call, while the popup is created once and only has its
     * content swapped afterwards. It opens at the bottom of the activity's decor view.
     */
    private void showShareDialog(String shareTitle, String title, String content, String imgUrl, String targetUrl) {
        ShareBookView shareBookView = new ShareBookView(getContext());
        shareBookView.setListener(new ShareListener(getActivity(), shareTitle, title, content, imgUrl, targetUrl));
        shareBookView.setIUiListener(iUiListener);
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        if (sharePopupWindow == null) {
            sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //这个不能删掉,否则popwindow不会消失.
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);//设置动画样式
        } else {
            sharePopupWindow.setContentView(shareBookView);
        }

        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 好友邀请分享
     */
    @Override
    public void shareFriend(NoviceTaskInfo info) {
        String shareTitle = info.getResult().getS_title();
        String desc = info.getResult().getS_title();
        String content = info.getResult().getDesc();
        String icon = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.solviro.reader";
        showShareDialog(shareTitle, desc, content, icon, url);
    }

    /**
     * Shows the count-down bar and hides the other entry points.
     */
    private void timerCountDown(long suplusTime) {
        rl_count_down.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        // Cancels any earlier timer so only one count-down ever updates the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(suplusTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.loge("flag", "---------------millisUntilFinished:" + millisUntilFinished);
                // Stops itself if the activity is gone or finishing, so it does not write to a
                // dead screen.
                if (getActivity() != null && !getActivity().isFinishing() && tv_novice_count_time != null) {
                    TimeUtils.getTime(millisUntilFinished);
                    String time = TimeUtils.getNoHanHour() + ":" + TimeUtils.getNoHanMin() + ":" + TimeUtils.getNoHanSec();
                    tv_novice_count_time.setText(time);
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the bar is hidden and the info is reloaded, which lets the
                // next mission state be shown.
                tv_novice_count_time.setText("00:00:00");
                rl_count_down.setVisibility(View.GONE);
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.loadNoviceTaskInfo();
                }
            }
        }.start();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {

    }

    @Override
    public void addShelfFail() {
        SolviRoToast.showToast("添加书架失败，请稍后重试");
    }

    /**
     * Sends the intent supplied by the presenter as a normal system broadcast, then reloads the
     * task state, since adding a book can move the task forward.
     */
    @Override
    public void addShelfSuccess(Intent intent) {
        SolviRoToast.showToast("添加书架成功");
        getActivity().sendBroadcast(intent);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * The first call with show true creates an indeterminate dialog that the user can cancel; a
     * call with a dialog present dismisses it.
     */
    @Override
    public void showProgress(boolean show) {
        if (pd == null && show) {
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        } else if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Marks the reward prompt as postponed and refreshes the task state.
     */
    @Override
    public void laterClick() {
        isClickLater = true;
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Restores the sign icon, hides every novice entry point and returns to the first tab.
     */
    @Override
    public void taskFinish() {
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void jumpActivity() {
        isLoginAndCheckNovice = false;
    }

    /**
     * EventBus delivers this on the main thread. A successful share closes the popup and reports
     * it with the missionType recorded by buildNoviceDialog.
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

    /**
     * Refreshes the task state after the presenter has recorded the share.
     */
    @Override
    public void shareUpdateSuccess() {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Registered for "local_notify" in onCreateView. An unknown or missing type (default 0) is
     * ignored. DOUBLE_ELE_ACTIVITY stores the activity URL and swaps the sign icon for the remote
     * image, or for the built-in logo when no image is given.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType enumLocalTType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (enumLocalTType == null) {
                return;
            }
            switch (enumLocalTType) {
                case DOUBLE_ELE_ACTIVITY:
                    activityUrl = intent.getStringExtra("url");
                    String huodongIcon = intent.getStringExtra("huodongIcon");
                    if (!TextUtils.isEmpty(huodongIcon)) {
                        ImageLoader.getInstance().displayImage(huodongIcon, ivSign);
                    } else {
                        ivSign.setImageResource(R.drawable.sing_logo_ruo_chu);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置当前要展示的页面
     */
    public void setCurrentPage(int tabId) {
        if (tabId == 0 || shelfTabs == null || shelfTabs.size() == 0) {
            viewPager.setCurrentItem(0);
            magicIndicator.onPageSelected(0);
            return;
        }
        for (int i = 0; i < shelfTabs.size(); i++) {
            if (tabId == shelfTabs.get(i)) {
                viewPager.setCurrentItem(i);
                magicIndicator.onPageSelected(i);
                break;
            }
        }
    }
    /**
     * Selects each index whose fragment class equals pageClass, so with several matches the last
     * one stays selected. Needs fragments to be loaded already.
     */
    public void setCurrentPage(Class pageClass) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass().equals(pageClass)) {
                magicIndicator.onPageSelected(i);
                viewPager.setCurrentItem(i);
            }
        }
    }
}
