/*
 * List fragment that, for a successful response, shows only the "items" array of the first group
 * under "data".
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookMoreFragment extends BookListFrame {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new BookMoreListAdapter(getActivity(),
				R.layout.home_list_book_item,
				jsonList);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return super.handleMessage(msg);
	}
	
	@Override
	public boolean refreshListView(Message msg) {

		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		
		// The list is cleared before parsing, so a failed or malformed response leaves it empty
		// rather than showing stale rows.
		jsonList.clear();
		
		boolean success = true;
		
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		if (ResultUtil.isSuccess(json)) {
			JSONArray jsonArray = JsonUtil.getJSONArray(
					json, "data");
			
			// only the first group's items are shown
			if (jsonArray != null && jsonArray.length() >= 1) {
				try {
					JSONArray arrayItems = JsonUtil.getJSONArray((JSONObject)jsonArray.get(0), "items");
					
					if (arrayItems != null && arrayItems.length() > 0) {
						for (int i = 0; i < arrayItems.length(); i++) {
							jsonList.add(JsonUtil.getJSONObject(arrayItems, i));
						}
					}
			
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// The list and empty view are attached on every success, so a success with zero items
			// shows the empty view.
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			listView.setAdapter(listAdapter);
		} else {
			success = false;
		}
		if (errorView != null) {
			// The error view is shown only when the response is not a success.
			errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
		}
		return success;
	}
}
