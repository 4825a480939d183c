/*
 * Shows two swipeable tabs, each a FollowFansFragment for the same user, with a tab strip that
 * tracks the pager. Each fragment receives its tab index and the user id from the launching
 * intent. The strip is built with a CommonNavigator whose titles switch pages when clicked, and
 * the starting tab comes from the "tabPosition" extra. When the user leaves through the toolbar
 * back button or the back key, the activity returns RESULT_OK if the shown user matches the stored
 * "userId" and the first tab reports a follow change.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.fragment.FollowFansFragment;
import com.solviro.reader.util.DensityUtil;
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

public class FansListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.magic_indicator_fans)
    MagicIndicator magic_indicator_fans;
    @BindView(R.id.viewPager_fans)
    ViewPager viewPager_fans;

    /**
     * Holds the pager's fragments in tab order. Index 0 is read back by checkUpdataFansCount to
     * see whether follows changed.
     */
    private List<Fragment> fansFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_activity);
        // ButterKnife.bind must run before initFansIndicatorView, which uses the bound pager and
        // indicator.
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "");
        ButterKnife.bind(this);
        initView();
        initFansIndicatorView();
    }

    private void initView() {

    }

    private void initFansIndicatorView() {

        final String[] titles = {"关注", "粉丝"};

        fansFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FollowFansFragment followFansFragment = new FollowFansFragment();
            Bundle bundle = new Bundle();
            // The index tells each fragment which list it shows: 0 for the first tab, 1 for the
            // second.
            bundle.putInt("currentPosition", i);
            if (getIntent() != null) {
                // A missing clickUserId extra yields 0.
                bundle.putInt("clickUserId", getIntent().getIntExtra("clickUserId", 0));
            } else {
                bundle.putInt("clickUserId", 15229025);
            }
            followFansFragment.setArguments(bundle);
            fansFragmentList.add(followFansFragment);
        }

        ViewPagerAdapterRecommend viewPagerAdapterRecommend = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fansFragmentList);
        viewPager_fans.setAdapter(viewPagerAdapterRecommend);
        // Keeping every page offscreen (here 2) stops the pager from destroying fragments. This
        // lets the first fragment's isChangeFollow survive until the activity finishes.
        viewPager_fans.setOffscreenPageLimit(fansFragmentList.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title is wrapped in a BadgePagerTitleView so the tab can carry a badge. The
                // inner view shifts between the normal and selected colors.
                BadgePagerTitleView titleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(FansListActivity.this, R.color.dark3));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title moves the pager to that tab, and the helper binding
                        // below then updates the strip.
                        viewPager_fans.setCurrentItem(index);
                    }
                });
                titleView.setInnerPagerTitleView(simplePagerTitleView);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                // The line gets a 3dp corner radius, converted to pixels for the screen density.
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0F));
                return indicator;
            }
        });
        magic_indicator_fans.setNavigator(commonNavigator);
        int tabPosition = 0;
        if (getIntent() != null) {
            tabPosition = getIntent().getIntExtra("tabPosition", 0);
        }
        // Both the pager and the strip are moved to the start tab before they are bound, so the
        // strip's selection matches the pager from the start. For example, tabPosition 1 opens on
        // the second tab.
        viewPager_fans.setCurrentItem(tabPosition);
        magic_indicator_fans.onPageSelected(tabPosition);
        // From here on, scrolls and page selections in the pager drive the strip.
        ViewPagerHelper.bind(magic_indicator_fans, viewPager_fans);
    }

    @Override
    @OnClick(R.id.img_toolbar_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                // The result must be set before finish so the caller receives it.
                checkUpdataFansCount();
                finish();
                break;
        }
    }

    private void checkUpdataFansCount() {
            // RESULT_OK is set only when the listed user's id equals the stored "userId" and the
            // first fragment flags a follow change. Otherwise the result is left as it was.
            if (getIntent().getIntExtra("clickUserId", 0) == ConfigService.getIntValue("userId")){
                if (fansFragmentList.get(0) != null && ((FollowFansFragment) fansFragmentList.get(0)).isChangeFollow) {
                        setResult(RESULT_OK);
                }
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the ACTION_DOWN event is handled. The result is checked, the activity finishes,
            // and true is returned so the default back handling does not also run.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                checkUpdataFansCount();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


}
