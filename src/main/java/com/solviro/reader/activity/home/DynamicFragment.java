/*
 * A home tab whose content URL is built from its "id" argument. Its parsing tags every shelf with
 * a fixed recommendType and adds no search shelf.
 */
package com.solviro.reader.activity.home;

import android.os.Bundle;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFragment extends BaseHomeListFragmentNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" argument must be present. With id "12", the URL becomes "/12/template", which
        // showData fetches later.
        String dynamicModelId = getArguments().getString("id");
        String dynamicUrl = String.format("/%1$s/template", dynamicModelId);
        this.setUrl(dynamicUrl);
    }

    /**
     * Parses the shelves and sets shelfLayoutId in order
     *
     * @param modelArray
     */
    @Override
    public void parseShelfListFromResult(JSONArray modelArray) {
        // Unlike the base version, this adds no search shelf, so setSearchLayout has no effect
        // here. Overrides still follow the JSON array index.
        BaseShelf baseShelf;
        for (int i = 0, length = modelArray.length(); i < length; i++) {
            JSONObject object = JsonUtil.getJSONObject(modelArray, i);
            baseShelf = object != null ? new BaseShelf(object) : null;
            if (baseShelf != null) {
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    baseShelf.sLayoutId = shelfTypeList.get(i).getValue();
                }
                baseShelf.recommendType = "PatrioticFragment";
                shelfList.add(baseShelf);
            }
        }


    }




}
