/*
 * Loads the home template list from "/33/template" and turns each JSON object in the reply into a
 * BaseShelf. Each shelf takes its layout id from the entry at the same index in shelfTypeList, and
 * is then tagged as "PatrioticFragment" and added to shelfList.
 */
package com.solviro.reader.activity.home.patriotic;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrioticFragment extends BaseHomeListFragmentNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl("/33/template");
    }

    @Override
    public void parseShelfListFromResult(JSONArray jdata) {
        int length = jdata.length();
        //抽取BaseShelf对象到列表
        for (int i = 0; i < length; i++) {
            BaseShelf bookShelf = null;
            JSONObject jbookshelf = JsonUtil.getJSONObject(jdata, i);
            if (jbookshelf != null){
                bookShelf = new BaseShelf(jbookshelf);
                // Shelves beyond the end of shelfTypeList, or when it is null, keep whatever
                // layout id BaseShelf sets.
                if (shelfTypeList != null && i < shelfTypeList.size()) {
                    bookShelf.sLayoutId =  shelfTypeList.get(i).getValue();
                }
            }
            // Entries that are not JSON objects are skipped, so shelfList can be shorter than the
            // array.
            if (bookShelf == null) {
                continue;
            }
            bookShelf.recommendType = "PatrioticFragment";
            shelfList.add(bookShelf);
        }
    }
}
