/*
 * Shows emoticons in grid cells whose layout depends on the EmoticonType fixed at construction:
 * BIG, BIGGER, or else the regular layout. Since that type stays fixed for the adapter, any
 * recycled cell already has the right layout. Child views are looked up again on every call,
 * without a holder.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumEmoticon.EmoticonType;

import java.util.List;

public class EmoticonGridAdapter extends ArrayAdapter<EnumEmoticon> {

	private EmoticonType emojiconType;

	public EmoticonGridAdapter(Context context, int textViewResourceId, List<EnumEmoticon> objects, EmoticonType emojiconType) {
		super(context, textViewResourceId, objects);
		this.emojiconType = emojiconType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if(emojiconType == EmoticonType.BIG){
				convertView = View.inflate(getContext(), R.layout.emoticon_row_big_expression, null);
			}else if(emojiconType == EmoticonType.BIGGER){
				convertView = View.inflate(getContext(), R.layout.emoticon_row_bigger_expression, null);
			} else {
				convertView = View.inflate(getContext(), R.layout.emoticon_row_expression, null);
			}
		}

		ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_expression);
		TextView textView = (TextView)convertView.findViewById(R.id.tv_name);
		EnumEmoticon emoji = getItem(position);
		// The name view is optional and is left unchanged when the emoticon has no description.
		if(textView != null && emoji.getDesc() != null){
			textView.setText(emoji.getDesc());
		}
		// The delete entry is recognised by its description and drawn with the delete icon; other
		// entries with resource id 0 keep the cell's current image.
		if(EnumEmoticon.DELETE.equals(emoji.getDesc())){
			imageView.setImageResource(R.drawable.delete_expression);
		} else{
			if(emoji.getResId() != 0){
				imageView.setImageResource(emoji.getResId());
			}
		}

		return convertView;
	}

}
