/*
 * Binds donation records, each a JSONObject, to rows showing avatar, donor name, count with a type
 * icon, and time. getView inflates a row once, caches its views in a ViewHolder kept as the view's
 * tag, and then refills every field on each bind from the record's keys.
 */
package com.solviro.reader.activity.donate;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class DonateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JSONObject> list;
	private Context context;

	public DonateAdapter(Context context, List<JSONObject> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsonObject = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_more_item, null);
			holder = new ViewHolder();
			holder.header = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = JsonUtil.getString(jsonObject, "iconUrlSmall");
		String userName = JsonUtil.getString(jsonObject, "userName");
		int count = JsonUtil.getInt(jsonObject, "count");
		String createTime = JsonUtil.getString(jsonObject, "createTime");
		EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(
				jsonObject, "type"));

		// Relative avatar paths get the image server domain prepended; anything starting with
		// "http", https included, is kept as is. e.g. "/a.png" becomes IMG_SERVER_DOMAIN +
		// "/a.png".
		if (url != null && !url.startsWith("http")) {
			url = Constants.IMG_SERVER_DOMAIN + url;
		}
		ImageLoader.getInstance().displayImage(url, holder.header,
				ImageLoaderOptUtils.getHeaderOpt());
		System.out.println("--->iconUrl=" + url);
		holder.userName.setText(userName);
		// e.g. count 3 renders as "× 3" with the 3 coloured by donate_money_color.
		holder.count.setText(Html.fromHtml("× <font color='"
				+ context.getString(R.string.donate_money_color) + "'>" + count
				+ "</font>"));
		// Only a type code that resolves to an enum value sets the left drawable of the count
		// text.
		if (donateType != null) {
			holder.count.setCompoundDrawablesWithIntrinsicBounds(
					donateType.getResId(), 0, 0, 0);
		}
		holder.createTime.setText(createTime);
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public ImageView header;
		public TextView userName;
		// 打赏的数量
		public TextView count;
		public TextView createTime;
	}
}
