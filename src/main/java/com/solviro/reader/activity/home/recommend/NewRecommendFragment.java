/*
 * Home recommendation list that, for three site types, switches to a versioned template endpoint,
 * then turns each JSON array entry into a BaseShelf appended to the inherited shelfList, remapping
 * layout 3 to layout 7 on the way.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other site types make no setUrl call here.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
            case RUO_XIA:
            case RUO_CHU:
                setUrl("/recommend2/template?v=2");
                break;
        }
    }

    @Override
    public void parseShelfListFromResult(JSONArray result) {
        JSONObject jsonItem = null;
        BaseShelf baseShelf = null;

        final int shelfLen = result.length();
        for (int pos = 0; pos < shelfLen; pos++) {
            jsonItem = JsonUtil.getJSONObject(result, pos);
            // Reset on each pass so that an entry which is not a JSON object is skipped rather
            // than adding the previous shelf again.
            baseShelf = null;
            if (jsonItem != null) {
                baseShelf = new BaseShelf(jsonItem);
            }
            if (baseShelf != null) {
                if (baseShelf.layoutId == 3) { // 布局 3 改用布局 7
                    baseShelf.layoutId = 7;
                }
                shelfList.add(baseShelf);
            }
        }
    }

    @Override
    public boolean isRecommend() {
        return true;
    }

}
