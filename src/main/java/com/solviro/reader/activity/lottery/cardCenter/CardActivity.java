/*
 * Runs the card center screen: six tabbed CardFragment pages list the user's cards, and taps on a
 * card come back through the CardValidAdapter listener methods here. Using a gift card posts a
 * request, waits one second after it succeeds, then asks for the result and shows a win or no-win
 * panel over the GuaGuaKa view. A VIP discount card first asks for confirmation in a dialog, and
 * the other card kinds open another screen for a result. Every request answers on the shared
 * handler into handleMessage. Each path ends by reloading the fragment whose position the click
 * callback stored in currentClickFragmentPosition, so a click callback must set that field before
 * any reload.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardActivity extends BaseFragmentActivity implements View.OnClickListener, GuaGuaKa.OnCompleteAreaListener, CardValidAdapter.CardUseClickListener, ErrorView.IErrorViewListener {

    /**
     * Values of cardType accepted by clickCardOther; any other value is ignored there.
     */
    public static final int CLICK_CARD_TYPE_SIGN = 1;//签到有礼
    public static final int CLICK_CARD_TYPE_LOTTERY = 2;//双节活动
    public static final int CLICK_CARD_TYPE_DISCOUNT = 3;
    /**
     * One request code is shared by all three screens opened from clickCardOther, so
     * onActivityResult reloads the list after any of them returns.
     */
    public static final int CARDUSEREQUESTCODE = 1111;
    /**
     * Message what codes: each request passes one to StringSyncThread, and handleMessage switches
     * on it to choose how the response is handled.
     */
    private final int WHAT_CARD_CENTER = 44;//刮刮卡页面数据
    private final int WHAT_CARD_USE = 45;//刮刮卡领取奖励
    private final int WHAT_CARD_CHECK = 46;//刮刮卡领取奖励结果
    private final int WHAT_CARD_VIP_DISCOUNT_USE = 47;//包月折扣卡使用
    /**
     * Index of the fragment that loadFragmentData reloads. Each click callback writes it before
     * starting its request or screen, and it is read later, when the response or result arrives.
     */
    private int currentClickFragmentPosition;
    @BindView(R.id.card_giftLayout)
    RelativeLayout cardGiftLayout;

    @OnClick({R.id.card_close, R.id.card_result_log, R.id.card_result_task, R.id.ll_explain})
    @Override
    public void onClick(View v) {
        // Only the four ids listed in @OnClick are routed here; any other view id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.card_close:
                // Closing the result panel shows the GuaGuaKa view again and resets its canvas, so
                // the next card use starts on a reset surface.
                cardGiftLayout.setVisibility(View.INVISIBLE);
                guaguakaView.setVisibility(View.VISIBLE);
                guaguakaView.resetCanvas();
                break;
            case R.id.card_result_task:
                startActivity(new Intent(CardActivity.this, AuthorTaskActivityNew.class));
                break;
            case R.id.card_result_log:
                startActivity(new Intent(CardActivity.this, CardLogActivity.class));
                break;
            case R.id.ll_explain:
                ActivityUtils.goCardDes(CardActivity.this);
                break;
        }
    }

    @BindView(R.id.card_close)
    ImageView cardCloseBtn;
    @BindView(R.id.card_guaguaka)
    GuaGuaKa guaguakaView;

    @BindView(R.id.card_result_number)
    TextView cardResult;
    @BindView(R.id.card_result_task)
    TextView cardToTask;
    @BindView(R.id.card_result_log)
    TextView cardToLog;

    @BindView(R.id.magic_indicator_card)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager_card)
    ViewPager card_viewPager;
    List<Fragment> fragments;

    @BindView(R.id.ll_explain)
    LinearLayout ll_explain;
    @BindView(R.id.tv_expiry)
    TextView tv_expiry;
    @BindView(R.id.rl_explain)
    RelativeLayout rl_explain;

    @BindView(R.id.card_result_true)
    LinearLayout trueLayout;
    @BindView(R.id.card_result_false)
    LinearLayout falseLayout;

    /**
     * Looked up by id rather than bound, and kept hidden until needed; clickRefresh hides it again
     * before reloading.
     */
    private ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // Binding must happen after setContentView and before initView, because initView uses
        // bound fields such as guaguakaView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, "卡券中心");
        setLoadingView(root);

        // Registers this activity for the GuaGuaKa completion callback (setGuaGuaViewGone) and for
        // card taps from CardValidAdapter.
        guaguakaView.setOnCompleteAreaListener(this);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        CardValidAdapter.setOnCardUseClickListener(this);

        /////////////////////////////////////Tab//////////////////////////////////////////////
        initCardIndicatorView();
    }

    /**
     * Shows the explain row with the count coloured by its sign: a total of 3 displays as 3 in
     * red, while 0 or a negative value displays in grey.
     */
    public void initCardExplain(int total) {
        if (total > 0) {
            tv_expiry.setTextColor(Color.RED);
        } else {
            tv_expiry.setTextColor(getResources().getColor(R.color.grey_dark8));
        }
        tv_expiry.setText(String.valueOf(total));
        rl_explain.setVisibility(View.VISIBLE);
    }

    private void initCardIndicatorView() {
        // The tab order fixes each fragment's index: position 0 is the first title, followed by
        // the five card types in this order.
        final String[] titles = {"全部", EnumCardType.AUTHOR_LOTTERY.getDesc(), EnumCardType.VIP_DISCOUNT.getDesc()
                , EnumCardType.LOTTERY.getDesc(), EnumCardType.DISCOUNT.getDesc(), EnumCardType.REPLENISH.getDesc()};

        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < titles.length; i++) {
            CardFragment cardFragment = new CardFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its own tab index, from 0 to 5, under the key
            // currentPosition.
            bundle.putInt("currentPosition", i);
            cardFragment.setArguments(bundle);
            fragments.add(cardFragment);
        }
        //初始化fragment_list
        ViewPagerAdapterRecommend viewPagerAdpater = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments);
        card_viewPager.setAdapter(viewPagerAdpater);
        // The limit equals the page count of six, so every page stays attached instead of being
        // destroyed when the user swipes away from it.
        card_viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(CardActivity.this, R.color.read_menu_line_color));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(CardActivity.this, R.color.theme_color_text));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        card_viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(ContextCompat.getColor(CardActivity.this, R.color.theme_color_text));
                // The corner radius is converted from 3 dp to pixels for the current screen
                // density.
                linePagerIndicator.setRoundRadius(DensityUtil.dip2px(context, 3f));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, card_viewPager);
    }

    /**
     * Builds the path as base URL, then type, then id: type 2 with id 15 gives
     * ANDROID_URL_CARD/2/15. The response arrives as WHAT_CARD_USE.
     */
    private void useGiftCard(int type, int id) {
        new StringSyncThread(handler, Constants.ANDROID_URL_CARD + "/" + type + "/" + id, WHAT_CARD_USE).execute();
    }


    /**
     * 刮刮卡调用，需延时处理
     *
     * @param type
     */
    final void checkGiftCard(String type) {
        // The type segment is the message string from the successful use response, appended after
        // /result/.
        new StringSyncThread(handler, Constants.ANDROID_URL_CARD + "/result/" + type, WHAT_CARD_CHECK).execute();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Parsed for every message before the switch. It is final so the delayed Runnable below
        // can still read it after this method returns. Messages with any other what value go
        // straight to the base class.
        final JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {

            case WHAT_CARD_USE:
                //领取刮刮卡
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    // The result is requested one second after the use succeeds rather than at
                    // once, and the message field of this response becomes the result path
                    // segment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkGiftCard(JsonUtil.getString(jsonObject, "message"));
                        }
                    }, 1000);//刮刮卡调用，需延时处理

                } else {
                    // A failed use hides the result panel, resets the canvas and reloads the list
                    // of the stored tab.
                    Toast.makeText(CardActivity.this, "您的刮刮卡已经消耗，获奖情况请在个人中心查看", Toast.LENGTH_SHORT).show();
                    cardGiftLayout.setVisibility(View.INVISIBLE);
                    guaguakaView.resetCanvas();
                    loadFragmentData();
                }

                break;

            case WHAT_CARD_CHECK:
                // On success the list is reloaded first. A giftId above zero shows trueLayout with
                // the award; any other value shows falseLayout.
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    loadFragmentData();//刷新卡券列表
                    int giftId = JsonUtil.getInt(jsonObject, "giftId");
                    if (giftId > 0) {
                        JSONObject giftObject = JsonUtil.getJSONObject(jsonObject, "gift");
                        int awardCount = JsonUtil.getInt(giftObject, "awardCount");
                        // For an awardCount of 50 the text is "50 " followed by the unit. The span
                        // covers indices 0 to 2, so only the digits take the orange colour.
                        String awardStr = awardCount + "";
                        //中奖了,显示中奖信息
                        trueLayout.setVisibility(View.VISIBLE);
                        falseLayout.setVisibility(View.INVISIBLE);
                        SpannableString spannableString = new SpannableString(awardStr + " 岩币");
                        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_main));
                        spannableString.setSpan(foregroundSpan, 0, awardStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        cardResult.setText(spannableString);
                    } else {
                        trueLayout.setVisibility(View.INVISIBLE);
                        falseLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed result check hides the panel and resets the canvas but leaves the
                    // list unchanged.
                    Toast.makeText(CardActivity.this, "刮刮卡当前不可用，过会儿再来哟！", Toast.LENGTH_SHORT).show();
                    cardGiftLayout.setVisibility(View.INVISIBLE);
                    guaguakaView.resetCanvas();
                }

                break;
            case WHAT_CARD_VIP_DISCOUNT_USE:
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    SolviRoToast.showToast("使用成功");
                } else {
                    SolviRoToast.showToast("使用失败");
                }
                // The list is reloaded whether the discount card use succeeded or failed.
                loadFragmentData();
                break;
        }

        return super.handleMessage(msg);
    }

    private void loadFragmentData() {
        // Picks the fragment at the stored click position. The cast holds because
        // initCardIndicatorView fills the list only with CardFragment instances.
        CardFragment cardFrg = (CardFragment) fragments.get(currentClickFragmentPosition);
        if (cardFrg != null) {
            //重置关键标志位
            cardFrg.isCreated = true;
            cardFrg.loadData();
        }
    }

    @Override
    public void clickCardUse(int cardType, int giftId, int position) {
        // The panel is made visible before the request starts, so it is already showing when
        // WHAT_CARD_USE arrives.
        currentClickFragmentPosition = position;

        cardGiftLayout.setVisibility(View.VISIBLE);
        useGiftCard(cardType, giftId);

    }

    /**
     * 包月折扣卡使用确认对话框
     */
    private void initDialog(final int cardId, int days) {
        // Cancel only closes the dialog. Confirm dismisses it and posts the discount card request,
        // whose response arrives as WHAT_CARD_VIP_DISCOUNT_USE. The days value only fills in the
        // message text.
        AlertDialog.Builder builder = new AlertDialog.Builder(CardActivity.this);  //先得到构造器
        builder.setTitle(R.string.dialog_title); //设置标题
        builder.setMessage("使用后将获得" + days + "天包月专区作品免费看特权，包月到期后恢复计费，如您已开通包月则相应延长有效期。是否立即使用？"); //设置内容

        builder.setNegativeButton("不用了", null);//设置取消按钮

        builder.setPositiveButton("立即使用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The card id is appended directly to ANDROID_URL_VIP_DISCOUNT, with no separator
                // added here.
                new StringSyncThread(handler, Constants.ANDROID_URL_VIP_DISCOUNT + cardId, WHAT_CARD_VIP_DISCOUNT_USE).execute();
            }
        });


        builder.show();
    }

    @Override
    public void clickCardOther(int cardType, int position) {
        currentClickFragmentPosition = position;
        switch (cardType) {
            case CLICK_CARD_TYPE_SIGN:
                ActivityUtils.goSignIndexActivity(CardActivity.this, CARDUSEREQUESTCODE);
                break;
            case CLICK_CARD_TYPE_LOTTERY:
                ActivityUtils.goFestivalActivity(CardActivity.this, CARDUSEREQUESTCODE);
                break;
            case CLICK_CARD_TYPE_DISCOUNT:
                startActivityForResult(new Intent(this, DiscountActivity.class), CARDUSEREQUESTCODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled return, triggers the reload.
        if (requestCode == CARDUSEREQUESTCODE) {
            //从跳转的页面返回后，刷新当前卡券列表
            loadFragmentData();
        }
    }

    @Override
    public void clickUseVipCard(int cardId, int position, int days) {
        // Only records the position and asks for confirmation; nothing is sent until the dialog's
        // confirm button is pressed.
        currentClickFragmentPosition = position;
        initDialog(cardId, days);
    }

    @Override
    public void loading() {
        super.loading();
    }

    @Override
    public void disLoading() {
        super.disLoading();
    }


    @Override
    public void setGuaGuaViewGone() {
        // Posted through the handler rather than set directly, so the visibility change runs on
        // the handler's thread after this callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                guaguakaView.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        loadFragmentData();
    }


}
