package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Each row is one reply or comment, with the sender, the quoted target in the summary and a reply
 * button.
 */
public class ListAdapterReply extends BaseAdapter {

    private List<JSONObject> list;
    private Context context;

    public ListAdapterReply(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is read before the view is set up; position must be within getCount.
        final JSONObject jsonObject = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_reply, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.msg_reply_head);
            holder.name = (TextView) convertView.findViewById(R.id.msg_reply_name);
            holder.time = (TextView) convertView.findViewById(R.id.msg_reply_time);
            holder.content = (TextView) convertView.findViewById(R.id.msg_reply_content);
            holder.summary = (TextView) convertView.findViewById(R.id.msg_reply_summary);
            holder.button = (TextView) convertView.findViewById(R.id.msg_reply_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject enumObjectType = JsonUtil.getJSONObject(jsonObject, "enumObjectType");
        final int objectType = JsonUtil.getInt(enumObjectType, "value");
        JSONObject enumHostType = JsonUtil.getJSONObject(jsonObject, "enumHostType");
        final int hostType = JsonUtil.getInt(enumHostType, "value");
        JSONObject object = JsonUtil.getJSONObject(jsonObject, "object");
        JSONObject objectuserVO = JsonUtil.getJSONObject(object, "userVO");

        JSONObject object1 = JsonUtil.getJSONObject(object, "object");
        // When the reply has no nested target, the host stands in as the quoted item.
        if (object1 == null) object1 = JsonUtil.getJSONObject(jsonObject, "host");
        JSONObject object1userVO = JsonUtil.getJSONObject(object1, "userVO");

        String name1 = JsonUtil.getString(object1, "content");
        // Text that already starts with "回复" keeps its prefix; other text gets ": " in front.
        if (name1 != null && !name1.startsWith("回复")) {
            name1 = ": " + name1;
        }
        final int objectId = JsonUtil.getInt(jsonObject, "objectId");
        Long system_ReleaseTime = JsonUtil.getLong(jsonObject, "createTime");
        final String objectuserName = JsonUtil.getString(objectuserVO, "name");
        String content = JsonUtil.getString(object, "content");
        String img = JsonUtil.getString(objectuserVO, "iconUrlSmall");
        String objectName1userName = "@" + JsonUtil.getString(object1userVO, "name");
        String summary = objectName1userName + " " + name1;

        // Comments on a book, type 6 or type 7 on host 4, replace the summary with the book title
        // in 《》.
        if (objectType == 6 || (objectType == 7 && hostType == 4)) {
            JSONObject object2 = JsonUtil.getJSONObject(jsonObject, "host");
            String name = JsonUtil.getString(object2, "name");
            summary = "@《" + name + "》";
        } else if (hostType == 6) {
            JSONObject object3 = JsonUtil.getJSONObject(jsonObject, "host");
            JSONObject userVO = JsonUtil.getJSONObject(object3, "object");
            String name = JsonUtil.getString(userVO, "name");
            summary = "@" + JsonUtil.getString(object1userVO, "name") + " 评论@《" + name + "》" + name1;
        }

        if (StringUtil.strNotNull(img)) {
            // Relative image paths are prefixed with the image server domain, and the "@!us" size
            // suffix is then dropped.
            img = Constants.IMG_SERVER_DOMAIN + img;
        }

        if (StringUtil.strNotNull(img)) {
            img = img.replace("@!us", "");
        }

        if (StringUtil.strNotNull(img)) {
            ImageLoader.getInstance().displayImage(img, holder.head,
                    ImageLoaderOptUtils.getHeaderOpt());
        } else {
            // Without an image URL the default head is shown, so a recycled row never keeps an old
            // avatar.
            holder.head.setImageResource(R.drawable.head_pic);
        }
        holder.name.setText(objectuserName);
        // A missing createTime would make the Long null and fail when unboxed here.
        String timeStr = DateUtils.format(new Date(system_ReleaseTime), "yyyy年MM月dd日  HH:mm");
        holder.time.setText(timeStr);
        holder.content.setText(content);
        String replyName = JsonUtil.getString(object1userVO, "name");
        if (content != null && content.startsWith("回复") && replyName != null
                && 3 + replyName.length() <= content.length()) {
            SpannableString spannableStringBuilder = new SpannableString(content);
            // The colour runs from index 2, after "回复", over the quoted name plus one more
            // character, e.g. "回复@ab:" colours "@ab"; text shorter than that end is left
            // uncoloured.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)), 2, 3 + replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.setText(spannableStringBuilder);
        }
        holder.summary.setText(summary);

        // A new listener is set on each bind so the click sends this row's values.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.sendReply(objectType, objectId, objectuserName);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView button;
        TextView content;
        TextView summary;
    }

    MsgReplyClickListener listener;

    public void setMsgReplyClickListener(MsgReplyClickListener l) {
        listener = l;
    }

    public interface MsgReplyClickListener {
        /**
         * Receives the row's object type, object id and sender name for the reply.
         */
        void sendReply(int objectType, int objectId, String name);
    }
}
