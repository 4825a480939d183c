/*
 * Adapts a list of bundle book JSON objects to grid cells that show each name and cover image.
 * Cell views are reused through a ViewHolder kept in the view tag.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 优惠套餐适配器
 */
public class GridViewAdapterDiscount extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the caller changes it and then calls notifyDataSetChanged. A null list
	 * gives a count of zero.
	 */
	private List<JSONObject> list;
	private LayoutInflater inflater;

	public GridViewAdapterDiscount(Context context, List<JSONObject> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position times 100, so position 3 gives 300. They follow the position, not
		// the item.
		return 100 * position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject data = list.get(position);
		ViewHolder holder;
		// Views are inflated and looked up only for a new cell. A recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_discount_book, parent,
					false);

			holder = new ViewHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.book_name);

			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.img_book_cover);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = JsonUtil.getString(data, "name");
		holder.nameText.setText(name);

		String coverImageUrl = JsonUtil.getString(data, "cover");
		
		//保持api与url的兼容性
		if(coverImageUrl!=null && !coverImageUrl.startsWith("http")){
			coverImageUrl = "https://images.example" + coverImageUrl;
		}
		
		ImageLoader.getInstance().displayImage(
				coverImageUrl, holder.coverImage);

		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		ImageView coverImage;
	}
}
