/*
 * Adapts the shared home list item to plain book-list rows by hiding the arrow icon and the rank
 * badge on every row it returns.
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

public class BookListAdapter extends BaseHomeAdapter {

	public BookListAdapter(Context context, int layoutId, List<JSONObject> list) {
		super(context, layoutId, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = setItemView(position, convertView, parent);
		ViewCache holder = (ViewCache) view.getTag();
		// The arrow view may be absent from the item layout, so it is null-checked. The rank badge
		// is assumed present.
		if (holder.titleIconArrow != null) {
			holder.titleIconArrow.setVisibility(View.GONE);
		}
		holder.rankCountBg.setVisibility(View.GONE);
		return view;
	}

}
