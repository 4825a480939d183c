/*
 * Feeds a chapter list in which each row shows the chapter's ordinal, its name from the chapter
 * JSON, and a reading status taken from the saved bookmark for the chapter's id. Rows reuse
 * inflated views through a ViewHolder stored in the view's tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

class CoverListAdapter extends BaseAdapter {

    List<JSONObject> chapters;
    LayoutInflater inflater;

    public CoverListAdapter(Context context, List<JSONObject> chapters) {
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids follow list order rather than the chapter's
        // JSON id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject chapter = chapters.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; otherwise the holder saved in the
        // tag is reused, so every text set below must be set on each call or a previous chapter's
        // text would remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_hooked_detail_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.numText = (TextView) convertView.findViewById(R.id.chapter_num);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.chapter_name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.chapter_status);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        String name = JsonUtil.getString(chapter, "name");
        viewHolder.nameText.setText(name);
        // Labels are 1-based: position 0 shows 第1章.
        viewHolder.numText.setText("第" + (position + 1) + "章");
        int id = JsonUtil.getInt(chapter, "id");

        // The bookmark is looked up on every bind by the chapter's JSON id, and with none found
        // progress stays 0; for example, progress 45 shows 已读45%.
        HookedBookmark bookmark = BookmarkService.getHookedBookmark(id);
        int progress = 0;
        if (bookmark != null) {
            progress = bookmark.getProgress();
        }

        // A saved bookmark with progress 0 shows "read 1%"; a chapter with no saved bookmark
        // shows "unread".
        if(progress!=0)
            viewHolder.statusText.setText("已读" + progress + "%");
        else
            if(bookmark != null)
                viewHolder.statusText.setText("已读1%");
            else
                viewHolder.statusText.setText("未读");

        return convertView;
    }

    class ViewHolder {
        TextView numText;
        TextView nameText;
        TextView statusText;
    }

}
