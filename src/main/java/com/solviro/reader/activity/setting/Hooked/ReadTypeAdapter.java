/*
 * Supplies a fixed list of six genre labels to an AdapterView, and each row pairs a label with a
 * drawable chosen by its position. getView inflates a row only when no recycled view is offered
 * and caches its child views in a TypeViewHolder stored as the view's tag.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ReadTypeAdapter extends BaseAdapter {

  /**
   * Order matters, because the position of a name also selects its icon, so reordering the names
   * changes which icon each label shows.
   */
  List<String> typeNames = new ArrayList<>(Arrays.asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));
  LayoutInflater inflater;

  public ReadTypeAdapter(Context context) {

    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return typeNames.size();
  }

  @Override
  public Object getItem(int position) {
    return typeNames.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, which stay stable only because the list never changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TypeViewHolder holder;
    // On first use the row is inflated and its holder is stored as the tag; a recycled view reuses
    // that holder and skips the findViewById calls.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.activity_hooked_read_item2,null);
      holder = new TypeViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.item2_img);
      holder.textView = (TextView) convertView.findViewById(R.id.item2_text);
      convertView.setTag(holder);
    }else{
      holder = (TypeViewHolder) convertView.getTag();
    }
    // type icons are looked up by name, hooked_type_0 onwards
    holder.imageView.setBackgroundResource(parent.getResources().getIdentifier("hooked_type_" + position, "drawable", parent.getContext().getPackageName()));
    holder.textView.setText(typeNames.get(position));
    return convertView;
  }

  class TypeViewHolder{
    ImageView imageView;
    TextView textView;
  }
}
