/*
 * Renders a settings-style list of SampleItem rows, picking one of three row layouts from each
 * item's EnumSampleItemType. getViewTypeCount and getItemViewType report the enum values, so the
 * ListView hands back only a recycled view of the same layout, which getView relies on when it
 * refills an existing convertView. CHECKED rows wire a SwitchButton whose listener writes the new
 * state into the item and persists it through ConfigService under the item's name. Every
 * SampleItem constructor delegates to the six-argument one.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.push.UmengManager;
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SampleAdapter extends ArrayAdapter<SampleAdapter.SampleItem> {

	public SampleAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public int getViewTypeCount() {
		// Three types, matching the 0–2 values getItemViewType returns; item view types must fall
		// within 0 to this count minus one.
		return EnumSampleItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// Precondition: every item has a non-null type, or this dereference and the switch in
		// getView throw.
		return getItem(position).type.getValue();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (getItem(position).type) {
		case ICON:
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.config_item_icon, null);
			}
			((ImageView) convertView.findViewById(R.id.img_icon))
					.setImageResource(getItem(position).imgResId);
			((TextView) convertView.findViewById(R.id.text_view))
					.setText(getItem(position).title);
			((TextView) convertView.findViewById(R.id.text_view_1))
					.setText(getItem(position).name);

			break;
		case NORMAL:
			if(convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.config_item_normal, null);
			}
			((TextView) convertView.findViewById(R.id.text_view))
					.setText(getItem(position).title);
			((TextView) convertView.findViewById(R.id.text_view_1))
					.setText(getItem(position).name);
			ImageView img = (ImageView) convertView.findViewById(R.id.config_dote);
			// Only the row at position 5 reads doteVisible; every other NORMAL row leaves the dot
			// view untouched.
			if(position == 5){
				img.setVisibility(getItem(position).doteVisible ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		case CHECKED:
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.config_item_checked, null);
			}
			((TextView) convertView.findViewById(R.id.text_view))
					.setText(getItem(position).title);

			SwitchButton sBtn = ((SwitchButton) convertView
					.findViewById(R.id.toggle_button));
			// Set before the listener below is replaced; on a recycled view the listener from its
			// previous binding is still attached at this point.
			sBtn.setCheckedImmediatelyNoEvent(getItem(position).checked);
			// A new listener is attached on each bind, so callbacks use the position this view now
			// shows.
			sBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					getItem(position).checked = isChecked;
					// The item's name field is the ConfigService key for this switch.
					ConfigService.saveValue(getItem(position).name, isChecked);
					
					/**
					 * 开启和关闭消息推送
					 */
					if (position == 0) {
						// Position 0 is the push switch: on resumes push, off stops it.
						if (isChecked) {
							UmengManager.resumePush();
						} else {
							UmengManager.stopPush();
						}
					}
					
				}
			});
			break;
		}
		return convertView;
	}

	public enum EnumSampleItemType {
		/**
		 * These values are the view-type ids; they must stay distinct and within 0 to
		 * values().length minus one.
		 */
		CHECKED(0), NORMAL(1), ICON(2);
		private int value;

		private EnumSampleItemType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	public static class SampleItem {
		public String title;
		public boolean checked;
		/**
		 * Private, but read by the adapter's ICON branch; -1 from constructors that take no icon.
		 */
		private int imgResId;
		public EnumSampleItemType type;
		public String name;
		public boolean doteVisible;
		
		public SampleItem(String title,int iconId,EnumSampleItemType type){
			this(title, false,false, null, type, iconId);
		}

		public SampleItem(String title, boolean checked,boolean doteVisible,
				EnumSampleItemType type) {
			this(title, checked,doteVisible, null, type, -1);
		}

		public SampleItem(String title, boolean checked,
				EnumSampleItemType type) {
			this(title, checked,false, null, type, -1);
		}

		public SampleItem(String title, boolean checked, String name,
				EnumSampleItemType type) {
			this(title, checked,false, name, type, -1);
		}

		/**
		 * Every other constructor ends here, passing -1 for imgResId unless given an icon id.
		 */
		public SampleItem(String title, boolean checked,boolean doteVisible, String name,
				EnumSampleItemType type, int imgResId) {
			this.title = title;
			this.checked = checked;
			this.name = name;
			this.type = type;
			this.imgResId = imgResId;
			this.doteVisible = doteVisible;
		}
	}
}
