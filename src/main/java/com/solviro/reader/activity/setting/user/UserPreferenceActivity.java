/*
 * Lets the user pick preferred book categories on two tabbed pages, one per gender, and sends the
 * combined choice to the server. onCreate builds both PreferenceFragment pages, puts them in a
 * ViewPager and links that pager to a MagicIndicator tab bar whose titles switch pages when
 * tapped. Tapping the set button reads each page's selection, posts it through a StringSyncThread
 * and shows a progress dialog. The reply comes back through handleMessage, which dismisses the
 * dialog and then either stores the new value and closes the screen or reports the failure.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读基因
 */
public class UserPreferenceActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Request code given to StringSyncThread so handleMessage can tell the preference reply apart
     * from other messages it receives.
     */
    private static final int WHAT_SET_PREFRENCE = 754254;
    private StringSyncThread syncThread;
    /**
     * Holds the male page at index 0 and the female page at index 1; onClick reads them back by
     * those indexes.
     */
    private List<Fragment> fragments;
    /**
     * Created in onClick and dismissed in handleMessage; stays null until the first request is
     * sent.
     */
    private ProgressDialog pd;

    ViewPager viewPager;
    private MagicIndicator indicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "阅读基因");
        findViewById(R.id.button_set).setOnClickListener(this);

        indicator = (MagicIndicator)findViewById(R.id.magic_indicator_preference);
        viewPager = (ViewPager)findViewById(R.id.viewPager_preference);

        final List<String> titles = new ArrayList<>();
        titles.add("男生");
        titles.add("女生");

        fragments = new ArrayList<>();
        PreferenceFragment fragmentMale =  new PreferenceFragment();
        PreferenceFragment fragmentFemale =  new PreferenceFragment();
        // Each page learns which gender's categories to show from its isMale argument.
        Bundle male = new Bundle();
        male.putBoolean("isMale", true);
        Bundle female = new Bundle();
        female.putBoolean("isMale", false);
        fragmentMale.setArguments(male);
        fragmentFemale.setArguments(female);
        fragments.add(fragmentMale);
        fragments.add(fragmentFemale);
        ViewPagerAdapterRecommend adapter = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Keeps both pages alive while off screen, so each fragment still holds its selection when
        // onClick reads it.
        viewPager.setOffscreenPageLimit(fragments.size());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab title is a colour-changing text view wrapped in a badge container;
                // tapping it moves the pager to that tab's index.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(UserPreferenceActivity.this, R.color.grey_dark6));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UserPreferenceActivity.this, R.color.orange_main));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The indicator line is 32 dp wide with 3 dp rounded corners, drawn in the same
                // orange as the selected title.
                indicator.setLineWidth(DensityUtil.dip2px(UserPreferenceActivity.this, 32.0F));
                indicator.setColors(ContextCompat.getColor(UserPreferenceActivity.this, R.color.orange_main));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0F));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        indicator.setForegroundGravity(Gravity.CENTER);
        // Binding makes the indicator track the pager's swipes and page changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reply body arrives as a JSON string in msg.obj; message and code are read up front
        // for use in the failure branch.
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(result,"message");
        String code = JsonUtil.getString(result,"code");
        // The dialog is closed before msg.what is checked, so any message reaching here ends the
        // waiting state.
        if (pd!=null)pd.dismiss();

        if (msg.what==WHAT_SET_PREFRENCE){
            if (JsonUtil.getBoolean(result,"result")){
                JSONObject data = JsonUtil.getJSONObject(result,"personality");
                // On success the saved value is read from personality.readingGene and cached
                // locally under phone_preference before the screen closes.
                ConfigService.saveValue("phone_preference", JsonUtil.getString(data,"readingGene"));
                Toast.makeText(UserPreferenceActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // Error code ac-62 goes to forceLogOutAndToLoginKeepBookMark instead of a failure
                // toast.
                if ("ac-62".equals(code)) {
                    forceLogOutAndToLoginKeepBookMark();
                } else {
                    Toast.makeText(UserPreferenceActivity.this, "修改失败：" + message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The message is always passed on to the base class, whatever the outcome.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_set) {
            // Relies on the order set in onCreate: index 0 is the male page, index 1 the female
            // page.
            PreferenceFragment male = (PreferenceFragment) fragments.get(0);
            PreferenceFragment female = (PreferenceFragment) fragments.get(1);
            List<EnumBookSortType> maleSelect = male.getSelectedSortTypes();
            List<EnumBookSortType> femaleSelect = female.getSelectedSortTypes();
            // Male values come first, then female ones: two male picks and one female pick give a
            // three-element array in that order, and a null list adds nothing.
            JSONArray readingGene = new JSONArray();

            if (maleSelect!=null)
                for (EnumBookSortType e:maleSelect) readingGene.put(e.getValue());
            if (femaleSelect!=null)
                for (EnumBookSortType e:femaleSelect) readingGene.put(e.getValue());

            Map<String, Object> params =  new HashMap<>();
            params.put("readingGene", readingGene);

            // Posts the array under the readingGene key; the reply is delivered to handleMessage
            // tagged with WHAT_SET_PREFRENCE.
            syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_SET_PREFRENCE, params);
            syncThread.execute(EnumMethodType.POST);

            // Shown after the request starts; the dialog is indeterminate and cancellable, and
            // cancelling it only hides it, as nothing here stops the request.
            pd = ProgressDialog.show(UserPreferenceActivity.this,getString(R.string.dialog_title),"修改中，请稍后...", true, true);
        }
    }
}
