package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 漫画阅读页抽屉里的章节目录：每行一章（id、name、free），当前章高亮，付费章注明价格
 */
public class ComicChapterAdapter extends BaseAdapter {
    private final List<JSONObject> list;
    private final Context context;
    private int currentChapterId;

    public ComicChapterAdapter(List<JSONObject> list, Context context, int currentChapterId) {
        this.list = list;
        this.context = context;
        this.currentChapterId = currentChapterId;
    }

    public void setCurrentchapterId(int currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return JsonUtil.getInt(list.get(position), "id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chapter_view_small, parent, false);
        }
        JSONObject chapter = list.get(position);
        boolean isCurrent = JsonUtil.getInt(chapter, "id") == currentChapterId;
        TextView title = (TextView) convertView.findViewById(R.id.textView);
        TextView price = (TextView) convertView.findViewById(R.id.chapter_show_time);
        title.setText(JsonUtil.getString(chapter, "name"));
        title.setTextColor(ContextCompat.getColor(context, isCurrent ? R.color.chapter_indicator : R.color.chapter_normal));
        price.setText(JsonUtil.getBoolean(chapter, "free") ? "" : JsonUtil.getInt(chapter, "price") + "岩币");
        convertView.findViewById(R.id.text_chapter_current_notice).setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
