/*
 * Binds a list of LocalChapter items to flat list rows using the small chapter layout, and
 * highlights the current chapter. Callers set the current chapter id and an optional reading
 * theme, and getView draws each row from those values.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

public class ListViewAdapterLocal extends BaseAdapter {
	

	private Context context;
	private List<LocalChapter> list;
	private LayoutInflater inflater;

	/**
	 * Compared with LocalChapter.getId() in getView; it stays 0 until it is set.
	 */
	private int currChapterId;
	
	private ReadFontView.EnumReadTheme theme;	



	public ListViewAdapterLocal(Context context, List<LocalChapter> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	
	public void setCurrChapterId(int currChapterId) {
		this.currChapterId = currChapterId;
	}
	

	public void setTheme(ReadFontView.EnumReadTheme theme) {
		this.theme = theme;
	}


	@Override
	public int getCount() {
		// A null list counts as empty.
		if(list == null) {
			return 0;
		}else{
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<LocalChapter> getList() {
		return list;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Holds a row's subviews in the view tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolderChild {
		ImageView vipIcon;
		TextView titleText;
		ImageView hongbaoIcon;
		TextView currentNoticeText;
		ImageView hongbaoDisabledIcon;
		TextView timeText;
		ImageView downloadedIcon;

		private ViewHolderChild() {}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderChild vh;
		
		if (convertView == null) {
			vh = new ViewHolderChild();
			
			convertView = inflater.inflate(R.layout.chapter_view_small, parent, false);
			vh.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
			vh.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
			vh.hongbaoDisabledIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);
			vh.downloadedIcon = (ImageView) convertView.findViewById(R.id.img_chapter_downloaded);
			vh.titleText = (TextView) convertView.findViewById(R.id.textView);
			vh.currentNoticeText = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
			vh.timeText = (TextView) convertView.findViewById(R.id.chapter_show_time);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolderChild) convertView.getTag();
		}
		
		LocalChapter chapter = list.get(position);
		
		String name = chapter.getName();
		
		// The icons are hidden and the time text cleared on every bind, recycled rows included, so
		// only the title and the current-chapter notice can show.
		vh.vipIcon.setVisibility(View.GONE);
		vh.hongbaoIcon.setVisibility(View.GONE);
		vh.hongbaoDisabledIcon.setVisibility(View.GONE);
		vh.downloadedIcon.setVisibility(View.GONE);
				
		vh.titleText.setText(name);		
		vh.timeText.setText(null);
		
		// The current row always uses chapter_indicator. Other rows use the theme's font colour
		// when a theme is set, and chapter_normal otherwise. The chosen colour tints the title,
		// the time and the downloaded icon.
		boolean isCurrent = chapter.getId() == currChapterId;

		int resId = isCurrent ? R.color.chapter_indicator : R.color.chapter_normal;
		
		if(theme != null && isCurrent == false) {
			resId = theme.getFontColor();
		}
		
		int color = ContextCompat.getColor(context, resId);
		vh.downloadedIcon.setColorFilter(color);
		vh.titleText.setTextColor(color);
		vh.timeText.setTextColor(color);
		vh.currentNoticeText.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

		
		return convertView;
	}

}
