/*
 * Loads a template page whose id comes from the "page" argument, and picks the shelf layout types
 * to use based on the site type.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.bookstorenew.ViewAdapterCreatorNew;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;

public class TypeRecommendFragment extends BaseHomeListFragmentNew {
    public TypeRecommendFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs. A missing "page" value gives "page=null" in
        // the URL.
        this.setUrl("/baseplace/template?page=" + this.getArguments().getString("page"));
    }

    @Override
    public void initShelfType() {
        this.shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            case RUO_XIA:
            case RUO_CHU:
            case ZHANG_WEN:
                this.shelfTypeList.add(ViewAdapterCreatorNew.EnumShelfLayoutType.Layout_6);
                break;
            // Other site types keep an empty shelf type list.
            default:
        }
    }
}
