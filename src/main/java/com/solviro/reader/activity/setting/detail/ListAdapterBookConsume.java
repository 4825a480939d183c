/*
 * Adapts a list of purchase records, held as JSON objects, to list rows that each show the
 * purchase month and day, the year, the book title, the chapter count and the price. getView
 * inflates a row only when no recycled view is passed in, and caches the row's five text views in
 * a ViewHolder stored as the view's tag, so recycled rows skip the view lookups. getCount and
 * getItem treat a null list as empty.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterBookConsume extends BaseAdapter {

    private Context context;
    private List<JSONObject> list;
    private LayoutInflater inflater;

    public ListAdapterBookConsume(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of reading a missing
        // list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //优化convertView
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with the parent but not attached to it, so the parent's layout
            // params apply while the list view adds the row itself.
            convertView = inflater.inflate(R.layout.list_item_book_consume, parent, false);

            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_consume_date);
            holder.textView_year = (TextView) convertView.findViewById(R.id.textView_consume_year);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_consume_name);
            holder.textView_count = (TextView) convertView.findViewById(R.id.textView_consume_count);
            holder.textView_money = (TextView) convertView.findViewById(R.id.textView_consume_money);

            // Keeping the holder as the tag lets the else branch below recover the cached views;
            // the cast there assumes every recycled view was built by this method.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        JSONObject jsonObject = list.get(position);
        // createTime is passed to Date as milliseconds since the epoch; "MM.dd" gives the month
        // and day joined by a dot, and the year line gets the 年 suffix.
        long createTime = JsonUtil.getLong(jsonObject, "createTime");
        Date date = new Date(createTime);
        String date_str = DateUtils.format(date, "MM.dd");
        String year_str = DateUtils.format(date, "yyyy年");
        holder.textView_date.setText(date_str);
        holder.textView_year.setText(year_str);
        // The title is wrapped in Chinese book-title marks.
        holder.textView_name.setText("《" + JsonUtil.getString(jsonObject,"bookName") + "》");
        // For a count of 5 this reads "共购买5章".
        holder.textView_count.setText("共购买" + JsonUtil.getInt(jsonObject, "count") + "章");
        // The price is shown exactly as the stored string, with no number formatting.
        holder.textView_money.setText(JsonUtil.getString(jsonObject, "price"));

        return convertView;
    }

    private class ViewHolder {
        private TextView textView_date;//日期   月日格式
        private TextView textView_year;//日期   年格式
        private TextView textView_name;//小说名字
        private TextView textView_count;//购买章节数
        private TextView textView_money;//花费
    }

}
