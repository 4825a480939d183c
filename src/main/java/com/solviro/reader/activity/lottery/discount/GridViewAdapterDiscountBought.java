/*
 * Works like the bundle book grid adapter, with an added overdue badge on every cell. One flag
 * fixed at construction decides whether the badge shows.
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
public class GridViewAdapterDiscountBought extends BaseAdapter {
	private Context context;
	private List<JSONObject> list;
	private LayoutInflater inflater;
	/**
	 * Applies to every row alike. There is no per-item overdue state.
	 */
	private boolean isOverdue;

	public GridViewAdapterDiscountBought(Context context,
			List<JSONObject> list, boolean isOverdue) {
		this.context = context;
		this.list = list;
		this.isOverdue = isOverdue;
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
		// The position times 100, so position 2 gives 200.
		return 100 * position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject data = list.get(position);
		ViewHolder holder;
		// The holder also caches the overdue badge, so rebinding a recycled cell needs no lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_discount_book_bought, parent, false);

			holder = new ViewHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.book_name);

			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.img_book_cover);

			holder.overdueImage = (ImageView) convertView
					.findViewById(R.id.status_overdue);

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

		// Set on every bind so a reused cell matches the flag rather than keeping its last
		// visibility.
		holder.overdueImage.setVisibility(isOverdue ? View.VISIBLE : View.GONE);

		return convertView;
	}

	static class ViewHolder {
		TextView nameText;
		ImageView coverImage;
		ImageView overdueImage;
	}
}
