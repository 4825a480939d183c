/*
 * Binds a list of task JSON objects to rows of a list view through BaseAdapter. Each row reads the
 * task object and its nested "book" and "userVO" objects. From them it fills the cover, names,
 * summary, update streak, time ranges and repeat flag, and styles one action button by status2.
 * Button taps go to an AuthorTaskClickListener, which is set separately with
 * setOnTaskClickListener and may be absent. The list passed to the constructor is stored as given,
 * not copied.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskAdapter extends BaseAdapter {

    /**
     * Rows come straight from this list: getCount and getItem index into it, so it must not be
     * null.
     */
    List<JSONObject> items;
    LayoutInflater inflater;
    /**
     * Read when a tap happens, so a listener set after rows are drawn still gets taps; while it is
     * null the button does nothing.
     */
    AuthorTaskClickListener taskListener;

    public AuthorTaskAdapter(Context context, List<JSONObject> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject object = items.get(position);
        final TaskViewHolder holder;
        // Rows are recycled. Only a new row inflates the layout and caches its child views in a
        // TaskViewHolder stored as the view tag. A reused row gets its holder back from the tag,
        // which avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = inflater.inflate(R.layout.activity_author_task_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.task_book_name);
            holder.authorView = (TextView) convertView.findViewById(R.id.task_book_author);
            holder.timeView = (TextView) convertView.findViewById(R.id.task_book_time);
            holder.dayView = (TextView) convertView.findViewById(R.id.task_book_day);
            holder.contentView = (TextView) convertView.findViewById(R.id.task_book_content);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.task_book_cover);
            holder.taskNameView = (TextView) convertView.findViewById(R.id.author_task_name);
            holder.taskTimeView = (TextView) convertView.findViewById(R.id.author_task_time);
            holder.repeatView = (TextView) convertView.findViewById(R.id.author_task_repeat);
            holder.buttonView = (TextView) convertView.findViewById(R.id.author_task_button);

            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // Book fields and the author name sit in nested objects, while the task's own fields
        // (content, status2, repeat, times, id) are on the top-level object.
        final JSONObject jsonObject = JsonUtil.getJSONObject(object, "book");

        JSONObject userVO = JsonUtil.getJSONObject(object, "userVO");

        String name = JsonUtil.getString(jsonObject, "name");
        String author = JsonUtil.getString(userVO, "name");
        String summary = JsonUtil.getString(jsonObject, "summary");
        String cover = JsonUtil.getString(jsonObject, "iconUrlSmall");

        String content = JsonUtil.getString(object, "content");
        int status2 = JsonUtil.getInt(object, "status2");
        // status2 == 1 gives white text on the bg1 shape with the 即将开始 label; any other value
        // gives orange text on the default shape with 前往完成. The label set here also decides which
        // callback the click handler below calls.
        holder.buttonView.setText(status2 == 1 ? "即将开始" : "前往完成");
        holder.buttonView.setTextColor(status2 == 1 ? Color.WHITE : inflater.getContext().getResources().getColor(R.color.orange_main));
        holder.buttonView.setBackgroundResource(status2 == 1 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);
        holder.nameView.setText(name);
        holder.authorView.setText("作者：" + author);
        holder.contentView.setText(summary);
        holder.taskNameView.setText(content);

        if (StringUtil.strNotNull(cover)) {
            if (!cover.startsWith("http")) {
                cover = "https://img.example" + cover;
            }
            ImageLoader.getInstance().displayImage(cover.trim(), holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.coverImage.setImageResource(R.drawable.default_cover);
        }
        boolean repeat = JsonUtil.getBoolean(object, "repeat");
        holder.repeatView.setText(repeat ? "可以重复参与" : "不可重复参与");

        // The streak comes from the book's nested "extra" object, not from the task.
        JSONObject extra = JsonUtil.getJSONObject(jsonObject, "extra");
        int days = JsonUtil.getInt(extra, "days");
        holder.dayView.setText("[连续更新"+days+"天]");

        // Times are epoch milliseconds shown as month-day hour:minute in the device's default time
        // zone. The same format is used for the task window and the book's update time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String startTime = sdf.format(new Date(JsonUtil.getLong(object, "startTime")));
        String endTime = sdf.format(new Date(JsonUtil.getLong(object, "endTime")));
        holder.taskTimeView.setText(startTime + " 至 " + endTime);

        String updateTime = sdf.format(new Date(JsonUtil.getLong(jsonObject, "updateTime")));
        holder.timeView.setText("更新于" + updateTime);

        // A new listener is set on every bind and replaces the one from the row this view showed
        // before, so a tap acts on the task now on screen.
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskListener != null) {
                    // This branch follows the label set above. 前往完成 sends the task's own "id"; any
                    // other label sends the nested book's "id".
                    if (holder.buttonView.getText().equals("前往完成")) {
                        int missionId = JsonUtil.getInt(object, "id");
                        taskListener.onTaskClick(missionId);
                    } else {
                        int bookId = JsonUtil.getInt(jsonObject, "id");
                        taskListener.onTaskBookClick(bookId);
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnTaskClickListener(AuthorTaskClickListener listener) {
        this.taskListener = listener;
    }

    /**
     * Row-button callbacks. Which one fires depends on status2, through the button label.
     */
    public interface AuthorTaskClickListener {
        void onTaskClick(int missionId);

        void onTaskBookClick(int bookId);
    }

    class TaskViewHolder {
        TextView nameView;
        TextView authorView;
        TextView timeView;
        TextView dayView;
        TextView taskNameView;
        TextView taskTimeView;
        TextView contentView;
        TextView repeatView;
        TextView buttonView;
        ImageView coverImage;
    }
}
