/*
 * Binds book rows for the "more" list. getView reuses the base item view and hides the arrow icon
 * and rank badge. renderContentToViewHolder fills the cover, book name, introduction, author and
 * update time from the JSON fields "iconUrlSmall", "bookName", "content", "authorName" and
 * "updateTime".
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookMoreListAdapter extends BaseHomeAdapter {

	public BookMoreListAdapter(Context context, int layoutId, List<JSONObject> list) {
		super(context, layoutId, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = setItemView(position, convertView, parent);
		ViewCache holder = (ViewCache) view.getTag();
		if (holder.titleIconArrow != null) {
			holder.titleIconArrow.setVisibility(View.GONE);
		}
		holder.rankCountBg.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void renderContentToViewHolder(ViewCache holder,
			JSONObject json) {
		// A missing holder or missing data leaves the row untouched.
		if (holder == null || json == null) {
			return;
		}
		
		String url = JsonUtil.getString(json, "iconUrlSmall");
		
		// The cover is fetched from "iconUrlSmall" only when the app's image setting allows it.
		// Otherwise the default cover is set, which also replaces any image left in a recycled
		// row.
		if (ReaderApplication.getInstance().showImage()) {
			ImageLoader.getInstance().displayImage(url, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
		} else {
			holder.imageView.setImageResource(R.drawable.default_cover);
		}
		
		holder.bookName.setText(JsonUtil.getString(json, "bookName"));
		
		// INVISIBLE hides the badge but keeps its space. getView separately sets it to GONE.
		holder.rankCountBg.setVisibility(View.INVISIBLE);
		
		holder.introduce.setText(JsonUtil.getString(json, "content"));
		
		// The author name is shown after a fixed "作者：" label.
		holder.bookAuthor.setText(
				"作者：" + JsonUtil.getString(json, "authorName"));
		
		holder.updateTime.setText(JsonUtil.getString(json, "updateTime"));
	}
}
