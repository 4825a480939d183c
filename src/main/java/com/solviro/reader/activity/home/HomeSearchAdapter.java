/*
 * Shows the same rows as BaseHomeAdapter but hides each row's arrow icon.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

public class HomeSearchAdapter extends BaseHomeAdapter {

	public HomeSearchAdapter(Context context, int resource, int textViewResourceId, List<JSONObject> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView imgArrow = (ImageView) view.findViewById(R.id.title_icon_arrow);
		// Rows without the arrow are left as they are. INVISIBLE keeps the icon's space, so row
		// widths match the base adapter's rows.
		if (imgArrow != null) {
			imgArrow.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
