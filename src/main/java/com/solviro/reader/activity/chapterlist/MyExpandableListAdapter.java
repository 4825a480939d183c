/*
 * Feeds a ChapterProto table of contents to an ExpandableListView, with each volume as a group and
 * each of its chapters as a child. setChapterProto and setCurrChapterId do not refresh the list,
 * so callers call notifyDataSetChanged afterwards; the download methods mark chapters on the same
 * chapterProto and refresh it themselves. Child rows show VIP, hongbao and downloaded markers,
 * highlight the chapter whose id equals currChapterId, and store that chapter's name in config.
 * isSmall picks the compact layouts, and a theme, when set, overrides the colours.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	
	private ChapterProto chapterProto;
	private int currChapterId;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only the four-argument constructor sets this; true picks the _small layouts for both groups
	 * and children.
	 */
	private boolean isSmall = false;
	private ReadFontView.EnumReadTheme theme;
	
	public MyExpandableListAdapter(Context context,ChapterProto chapterProto,int currChapterId) {
		this.chapterProto = chapterProto;
		this.currChapterId = currChapterId;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public MyExpandableListAdapter(Context context,ChapterProto chapterProto,int currChapterId, boolean isSmall) {
		this.chapterProto = chapterProto;
		this.currChapterId = currChapterId;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isSmall = isSmall;
	}

	
	public void setTheme(ReadFontView.EnumReadTheme theme) {
		this.theme = theme;
	}

	public int getCurrChapterId() {
		return currChapterId;
	}

	public void setCurrChapterId(int currChapterId) {
		this.currChapterId = currChapterId;
	}

	public void setChapterProto(ChapterProto chapterProto) {
		this.chapterProto = chapterProto;
	}

	public ChapterProto getChapterProto() {
		return chapterProto;
	}

	@Override
	public int getGroupCount() {
		if(chapterProto!=null)
			return chapterProto.getVolumeCount();
		else
			return 0;
	}
	
	/**
	 * Sets downloaded on chapters whose id is in the list and leaves the others unchanged, then
	 * refreshes once. A null list, no proto or no volumes does nothing. contains is a linear
	 * search, so the cost grows with chapters times ids.
	 */
	public void addDownloadedChapterAll(List<Integer> downloadedChapterIds) {
		if (downloadedChapterIds == null) {
			return;
		}
		
		if (chapterProto != null) {
			
			List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();
			if (volumes != null && volumes.size() > 0) {
				for (int i = 0; i < volumes.size(); i++) {
					List<ChapterProto.Chapter> chapters = volumes.get(i).getChapterList();
					if (chapters != null && chapters.size() > 0) {
						for (int k = 0; k < chapters.size(); k++) {
							ChapterProto.Chapter chapter = chapters.get(k);
							
							// The int id is boxed to an Integer, so contains matches by value.
							if (downloadedChapterIds.contains(chapter.getChapterId()))
								chapter.setDownloaded(true);
							
						}
					}
				}
				
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Unlike addDownloadedChapterAll, this sets every chapter's flag: true when its id is listed,
	 * false otherwise, so a null list clears all flags. notifyDataSetChanged runs once per
	 * chapter.
	 */
	public void setDownloadedChapterAll(List<Integer> downloadedChapterIds) {
		if (chapterProto != null) {
			
			List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();
			if (volumes != null && volumes.size() > 0) {
				for (int i = 0; i < volumes.size(); i++) {
					List<ChapterProto.Chapter> chapters = volumes.get(i).getChapterList();
					if (chapters != null && chapters.size() > 0) {
						for (int k = 0; k < chapters.size(); k++) {
							ChapterProto.Chapter chapter = chapters.get(k);
							
							int chapterId = chapter.getChapterId();
							if (downloadedChapterIds != null && downloadedChapterIds.contains(chapterId)) {
								chapter.setDownloaded(true);
								notifyDataSetChanged();
							} else {
								chapter.setDownloaded(false);
								notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The position comes from the list view; a null volume counts as having no children.
		if(chapterProto!=null && chapterProto.getVolume(groupPosition)!=null){
			return chapterProto.getVolume(groupPosition).getChapterCount();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(chapterProto!=null)
		return chapterProto.getVolume(groupPosition);
		else
			return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(chapterProto!=null && chapterProto.getVolume(groupPosition)!=null){
			return chapterProto.getVolume(groupPosition).getChapter(childPosition);
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		if(chapterProto!=null && chapterProto.getVolume(groupPosition)!=null){
			return chapterProto.getVolume(groupPosition).getVolumeId();
		}
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if(chapterProto != null && chapterProto.getVolume(groupPosition) != null){
			ChapterProto.Chapter c = chapterProto.getVolume(groupPosition).getChapter(childPosition);
			if (c != null)
				return c.getChapterId();
		}
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are volume ids and child ids are chapter ids; returning true tells the list
		// that these ids identify items across data changes.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// vl is null when no proto is set; the title then keeps whatever text the recycled view
		// had.
		ChapterProto.Volume vl = (ChapterProto.Volume) getGroup(groupPosition);
		
		if(convertView==null){
			if(!isSmall)
				convertView = inflater.inflate(R.layout.chapter_volumn_view, parent,false);
			else
				convertView = inflater.inflate(R.layout.chapter_volumn_view_small, parent,false);
		}
		


		// Group views have no holder, so the views are looked up on every bind; the arrow points
		// up when the group is expanded and down when it is collapsed.
		ImageView indicator=(ImageView)convertView.findViewById(R.id.indicator);
		
		if(isExpanded){
			indicator.setImageResource(R.drawable.chapter_list_indicator_up);
		}
		else{
			indicator.setImageResource(R.drawable.chapter_list_indicator_down);
		}


		TextView volumeText = ((TextView) convertView.findViewById(R.id.textView));		

		if(vl!=null)
			volumeText.setText(vl.getTitle());
			
			
		// With no theme, the background and title colours are left as they are.
		if(theme != null){
			convertView.setBackgroundColor(ContextCompat.getColor(context, theme.getFontBgColor()));
			volumeText.setTextColor(ContextCompat.getColor(context, theme.getFontColor()));
		}
		
		return convertView;
	}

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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChapterProto.Chapter chapter = (ChapterProto.Chapter) getChild(groupPosition, childPosition);		
		
		ViewHolderChild vh;		
		// Both branches build the same holder and differ only in the layout they inflate.
		if (convertView == null) {
			if (!isSmall) {
				convertView = inflater.inflate(R.layout.chapter_view, parent, false);
				vh = new ViewHolderChild();
				vh.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
				vh.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
				vh.hongbaoDisabledIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);
				vh.downloadedIcon = (ImageView) convertView.findViewById(R.id.img_chapter_downloaded);
				vh.titleText = (TextView) convertView.findViewById(R.id.textView);
				vh.currentNoticeText = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
				vh.timeText = (TextView) convertView.findViewById(R.id.chapter_show_time);
				
				convertView.setTag(vh);
			} else {
				convertView = inflater.inflate(R.layout.chapter_view_small, parent, false);
				vh = new ViewHolderChild();
				vh.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
				vh.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
				vh.hongbaoDisabledIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);
				vh.downloadedIcon = (ImageView) convertView.findViewById(R.id.img_chapter_downloaded);
				vh.titleText = (TextView) convertView.findViewById(R.id.textView);
				vh.currentNoticeText = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
				vh.timeText = (TextView) convertView.findViewById(R.id.chapter_show_time);
				
				convertView.setTag(vh);
			}
		} else {
			vh = (ViewHolderChild) convertView.getTag();
		}
		
		// A null chapter leaves the recycled row's previous content untouched.
		if (chapter != null) {
			
			// The VIP icon shows when the chapter is not free. The hongbao icon shows when
			// getHongBao() is 3, the disabled one when it is 4 or 5, and neither otherwise. The
			// downloaded icon follows the flag set by the download methods.
			vh.vipIcon.setVisibility(chapter.getFree() ? View.GONE : View.VISIBLE);
			vh.hongbaoIcon.setVisibility(chapter.getHongBao() == 3 ? View.VISIBLE : View.GONE);
			vh.hongbaoDisabledIcon.setVisibility(chapter.getHongBao() == 4 || chapter.getHongBao() == 5 ? View.VISIBLE : View.GONE);
			vh.downloadedIcon.setVisibility(chapter.isDownloaded() ? View.VISIBLE : View.GONE);
					
			vh.titleText.setText(chapter.getName());		
			vh.timeText.setText(chapter.getShowTime());
			
			boolean isCurrent = chapter.getChapterId() == currChapterId;
			// This runs on every bind of the current row, so scrolling that row back into view
			// writes the name again.
			if (isCurrent)
				// 记录最近阅读的章节名
				ConfigService.saveValueAsync("recent_chapter_name", chapter.getName());

			// The current row always uses chapter_indicator, even with a theme. Other rows use the
			// theme's font colour when a theme is set, and chapter_normal otherwise.
			int resId = isCurrent ? R.color.chapter_indicator : R.color.chapter_normal;
			
			if(theme != null && isCurrent == false) {
				resId = theme.getFontColor();
			}
			
			int color = ContextCompat.getColor(context, resId);
			vh.downloadedIcon.setColorFilter(color);
			vh.titleText.setTextColor(color);
			vh.timeText.setTextColor(color);
			vh.currentNoticeText.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
		}
		

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
