package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Each row is one message category; a row's "value" picks the icon and title through
 * EnumMessageType.
 */
public class ListAdapterMessageCenter extends BaseAdapter {

    private List<JSONObject> list;
    private Context context;

    public ListAdapterMessageCenter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields Integer 0 rather than null, so callers that cast to JSONObject must
        // check getCount first.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_center, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView_message_center_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textView_message_center_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.textView_message_center_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.textView_message_center_time);
            viewHolder.num = (TextView) convertView.findViewById(R.id.textView_message_center_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row reads list directly, so positions must stay within getCount.
        JSONObject jsonObject = list.get(position);
        int value = JsonUtil.getInt(jsonObject, "value");
        int count = JsonUtil.getInt(jsonObject, "count");
        JSONObject notice = JsonUtil.getJSONObject(jsonObject, "notice");
        JSONObject enumObjectType = JsonUtil.getJSONObject(notice, "enumObjectType");
        int type = JsonUtil.getInt(enumObjectType, "value");
        String contentStr = null;
        if (notice != null && !notice.isNull("content")) {
            // For value 2 the text is built from the nested object and its author, not from the
            // notice's own content.
            if (value == 2) {
                JSONObject object = JsonUtil.getJSONObject(notice, "object");
                String content = JsonUtil.getString(object, "content");
                // Object type 6 or host type 4 reads as a comment; host type 6 reads as a reply.
                if (type == 6 || JsonUtil.getInt(JsonUtil.getJSONObject(notice, "enumHostType"), "value") == 4) {
                    content = " 评论了您：" + content;
                } else if (JsonUtil.getInt(JsonUtil.getJSONObject(notice, "enumHostType"), "value") == 6) {
                    content = " 回复了您：" + content;
                } else {
                    // For other replies only the text after the last full-width colon is kept,
                    // e.g. "a：b：hi" becomes " 回复了您：hi".
                    if (!TextUtils.isEmpty(content)) {
                        String[] split = content.split("：");
                        content = " 回复了您：" + split[split.length - 1];
                    }
                }
                object = JsonUtil.getJSONObject(object, "userVO");
                String name = JsonUtil.getString(object, "name");
                // A missing author name gives whatever JsonUtil.getString returns, joined in front
                // of the text.
                contentStr = name + content;
            } else {
                contentStr = JsonUtil.getString(notice, "content");
            }
        } else {
            // With no notice or no content the row shows a fixed "no new messages" text.
            contentStr = "没有新消息哦！";
        }

        Long time = JsonUtil.getLong(notice, "data");
        String timeStr = "";
        // A time of zero or less leaves the time field empty.
        if (time > 0) {
            timeStr = DateUtils.getDate(new Date(time));
        }

        EnumMessageType enumMessageType = EnumMessageType.getEnum(value);
        // Rows whose value has no enum entry are not bound, so a recycled view keeps the previous
        // row's text.
        if (enumMessageType != null) {
            viewHolder.icon.setImageResource(enumMessageType.getIcon());
            viewHolder.title.setText(enumMessageType.getDesc());
            viewHolder.content.setText(contentStr);
            viewHolder.time.setText(timeStr);
            if (count > 0) {
                viewHolder.num.setVisibility(View.VISIBLE);
                viewHolder.num.setText(count + "");
            } else {
                // INVISIBLE keeps the badge's space so the layout does not shift between rows.
                viewHolder.num.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }


    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView num;
    }
}
