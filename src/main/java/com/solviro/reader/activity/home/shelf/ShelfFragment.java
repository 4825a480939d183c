/*
 * Shelf screen holding a ViewPager of pages with a tab strip above it. The shelf grid page always
 * comes first, and for two site types a second page of bought discount packages is added, along
 * with a line indicator under the tabs. Titles and fragments are built in parallel lists so that a
 * tab's index equals its page index, and ViewPagerHelper.bind ties the tab strip to the pager.
 * Back presses go to the grid page, and the popup menu option opens the local book screen.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 *
 */


public class ShelfFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Package-visible, and read from the tab click listeners created inside onCreateView.
	 */
	ViewPager viewPager;

    private View rootView;
    private ShelfFragmentGrid shelfFragmentGrid;
    /**
     * Reset to false on each view creation and raised only for the site types that add a second
     * page.
     */
    boolean showIndicator;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shelf_holder, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_shelf);
        View toolbar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbar);

        // The add-book entry is hidden, though it keeps a click handler that would open the local
        // book screen if it were shown.
        View viewById = toolbar.findViewById(R.id.textView_add_book);
        if (viewById != null) {
            viewById.setVisibility(View.GONE);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LocalBookActivity.class));
                }
            });
        }
        showIndicator = false;
        final List<String> titles = new ArrayList<>();
		List<Fragment> fragments = new ArrayList<>();

		titles.add("书架");
        shelfFragmentGrid = new ShelfFragmentGrid();
        fragments.add(shelfFragmentGrid);

		// Only these two site types get the second tab, and titles and fragments must grow
		// together so that their indexes line up.
		if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
			titles.add("套餐");
			fragments.add(new BoughtDiscountFragment());
			showIndicator = true;
		}
		ViewPagerAdapterRecommend adapter = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        this.viewPager.setAdapter(adapter);

        // With the limit equal to the page count, every page stays alive when the user switches
        // tabs.
        this.viewPager.setOffscreenPageLimit(fragments.size());

		MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setSkimOver(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// The list is created above, so this is 1 or 2 depending on the site type.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(),R.color.book_store_tab_normal));
				simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(),R.color.book_store_tab_pressed));
				simplePagerTitleView.setText(titles.get(index));
				simplePagerTitleView.setLRPaddingDP(15);
				simplePagerTitleView.setTextSizeDP(15);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Tapping a title switches the pager to that tab's index, which is also
                        // its page index.
                        viewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// Returning null leaves the navigator without an indicator line when only the
				// shelf tab is present.
				if (!showIndicator) {
					return null;
				}
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(1);
				indicator.setColors(Color.WHITE);
				// The corner radius is 3 dp, converted to pixels for the device density.
				indicator.setRoundRadius(DensityUtil.dip2px(context,3));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);

        return rootView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean onBack() {
        // onDestory is inherited state; once it is set, this returns false without touching the
        // grid page.
        if (onDestory) {
            return false;
        }

        // The result of the grid page's own back handling is passed through unchanged.
        return shelfFragmentGrid.onBack();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.book_add_file: // 添加本地书籍
                startActivity(new Intent(getActivity(), LocalBookActivity.class));
                break;
            default:
                break;
        }
        // Returns false for every item, including the local-book option it handles.
        return false;
    }
}
