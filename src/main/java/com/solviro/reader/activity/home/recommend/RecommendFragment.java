/*
 * Recommendation tab that loads "/recommend/template" and picks the layouts of its leading shelves
 * according to Constants.SITE_TYPE, leaving the parsing and drawing to the base list fragment.
 */
package com.solviro.reader.activity.home.recommend;

import android.content.Context;
import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;

public class RecommendFragment extends BaseHomeListFragment
{
    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

    }

    @Override
    public void initShelfType()
    {
        // The override does not touch defaultLayoutType, which stays Layout_1 unless set
        // elsewhere, and any site type not listed leaves the list empty.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE)
        {
            case RUO_CHU:
            case RUO_XIA:
            case ZHANG_WEN:
                shelfTypeList.add(ShelfViewCreator.EnumShelfLayoutType.Layout_9);
                break;
            case HEI_YAN:
                shelfTypeList.add(ShelfViewCreator.EnumShelfLayoutType.Layout_6);
                break;
            case SN_DREAM:
                shelfTypeList.add(ShelfViewCreator.EnumShelfLayoutType.Layout_10);
                // For SN_DREAM, shelf 0 uses Layout_10 and shelves 1 to 15 use Layout_7, so shelf
                // 16 onward keeps its own layoutId or falls back.
                for (int i = 0; i < 15; i++) {
                    shelfTypeList.add(ShelfViewCreator.EnumShelfLayoutType.Layout_7);
                }

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The URL is only stored here; it is not fetched until the tab is first shown.
        this.setUrl("/recommend/template");
    }

}
