/*
 * Lists ranking categories, one row per BaseShelf, with its name, an arrow and an icon. The row at
 * checked_position shows the arrow, green text and the selected icon, while every other row shows
 * none of these. Icons are chosen by row position from two parallel lists. setCheckedPosition
 * moves the highlight and redraws all rows.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapterRankListSort extends BaseAdapter{
	private Context context;
	private List<BaseShelf> shelfList;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until setCheckedPosition is called.
	 */
	private int checked_position = 0;
	/**
	 * Both lists hold seven drawables in matching order, so row i switches between the pair at
	 * index i.
	 */
	private List<Integer> unSelectedIcon = new ArrayList<>();
	private List<Integer> selectedIcon = new ArrayList<>();

	public ListViewAdapterRankListSort(Context context, List<BaseShelf> bookShelfList) {
		super();
		this.shelfList = bookShelfList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		selectedIcon.add(R.drawable.rank_icon_4_p);
		selectedIcon.add(R.drawable.rank_icon_0_p);
		selectedIcon.add(R.drawable.rank_icon_3_p);
		selectedIcon.add(R.drawable.rank_icon_5_p);
		selectedIcon.add(R.drawable.rank_icon_2_p);
		selectedIcon.add(R.drawable.rank_icon_1_p);
		selectedIcon.add(R.drawable.rank_icon_6_p);

		unSelectedIcon.add(R.drawable.rank_icon_4_n);
		unSelectedIcon.add(R.drawable.rank_icon_0_n);
		unSelectedIcon.add(R.drawable.rank_icon_3_n);
		unSelectedIcon.add(R.drawable.rank_icon_5_n);
		unSelectedIcon.add(R.drawable.rank_icon_2_n);
		unSelectedIcon.add(R.drawable.rank_icon_1_n);
		unSelectedIcon.add(R.drawable.rank_icon_6_n);
	}

	@Override
	public int getCount() {
		return shelfList.size();
	}

	@Override
	public Object getItem(int position) {
		return shelfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids derive from position alone, e.g. row 3 gets 300, so they follow positions and not
		// particular shelves.
		return position*100;
	}

	public void setCheckedPosition(int checked_position) {
		this.checked_position = checked_position;
		// Redraws every row so the previous highlight is cleared along with the new one shown.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder tag, while recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_rank_sort, parent,
					false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textView_rank_list_sort);

			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.imageView_rank_list_arrows);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.imageView_rank_list_sort);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleText.setText((shelfList.get(position)).shelfName);

		//设置点击状态的颜色
		if(checked_position == position){
			holder.arrowImage.setVisibility(View.VISIBLE); //显示左侧的箭头
			holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.order_text_green));
			/**
			 * 根据position设置图片资源
			 */
			if (position < selectedIcon.size()){
				holder.iconImage.setImageResource(selectedIcon.get(position));
			}else{
				holder.iconImage.setImageResource(selectedIcon.get(0));
			}
		}else{
			holder.arrowImage.setVisibility(View.INVISIBLE); //隐藏左侧的箭头
			holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.theme_color_base));
			//根据position设置图片资源
			if (position < unSelectedIcon.size()){
				holder.iconImage.setImageResource(unSelectedIcon.get(position));
			}else {
				holder.iconImage.setImageResource(unSelectedIcon.get(0));
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		ImageView arrowImage;
		ImageView iconImage;
	}

}
