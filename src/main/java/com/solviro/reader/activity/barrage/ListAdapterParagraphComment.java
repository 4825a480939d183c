/*
 * Turns the shared list of Barrage items into rows of a ListView. Each row shows the poster's
 * name, time, text with emoticons and avatar. Rows are recycled through a ViewHolder stored in the
 * view's tag. Because the adapter keeps the caller's list rather than a copy, the caller changes
 * that list and then calls notifyDataSetChanged.
 */
package com.solviro.reader.activity.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListAdapterParagraphComment extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Barrage> barrageList;

    public ListAdapterParagraphComment(Context context, List<Barrage> barrageList) {
        this.context = context;
        this.barrageList = barrageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as having no rows.
        if (barrageList == null) {
            return 0;
        }
        return barrageList.size();
    }

    @Override
    public Object getItem(int position) {
        if (barrageList == null) {
            return null;
        }
        return barrageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its id, so ids are not stable when the list is refilled.
        return position;
    }

    /**
     * This caches the child views found in a row so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        public ImageView userIcon;
        public TextView userName;
        public TextView comment;
        public ImageView author;
        public TextView time;

        private ViewHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_reply_item_view, parent, false);
            holder = new ViewHolder();
            holder.userIcon = (ImageView) convertView.findViewById(R.id.reply_head);
            holder.userName = (TextView) convertView.findViewById(R.id.author);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.comment = (TextView) convertView.findViewById(R.id.content);
            holder.author = (ImageView) convertView.findViewById(R.id.author_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Barrage comment = barrageList.get(position);
        // A null entry leaves the row exactly as it was inflated or last bound.
        if (comment == null) {
            return convertView;
        }
        holder.userName.setText(comment.userName);
        holder.time.setText(comment.showTime);

        String temp_1 = comment.content;
        // The text is converted into emoticon spans, which is why the SPANNABLE buffer type is
        // used.
        holder.comment.setText(EnumEmoticon.textToEmotion(temp_1, context), TextView.BufferType.SPANNABLE);

        String iconSmall = comment.iconUrlSmall;
        // Any icon URL that is empty or does not start with "http" gets the image domain in front;
        // for example "u/3.png" becomes the domain followed by "u/3.png", while a full "http..."
        // URL is used as it is.
        if (!StringUtil.strNotNull(iconSmall) || !iconSmall.startsWith("http")) {
            iconSmall = Constants.IMG_SERVER_DOMAIN + iconSmall;
        }
        ImageLoader.getInstance().displayImage(iconSmall, holder.userIcon, ImageLoaderOptUtils.getHeaderOpt());
        return convertView;

    }

}
