/*
 * Turns a flat list of JSON items into a ranked list. Items flagged "group" act as section
 * headers, items flagged "donate" become a more-button row, and every other row shows a rank
 * badge. The rank counts from 1 within each section, and getRank works it out by walking back from
 * the row's position to the nearest header. Donate rows are inflated here, while all other rows go
 * to the base adapter's getView.
 */
package com.solviro.reader.activity.home.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class TopAdapter extends BaseHomeAdapter {

    /**
     * This count must match the three values (0, 1, 2) that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public TopAdapter(Context context, int resource, int textViewResourceId, List<JSONObject> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * The rank is 1 plus the number of rows between this position and the nearest earlier "group"
     * item, and donate rows in that span count too. For example, with a group at 0, position 3
     * adds one for rows 2 and 1 and stops at 0, giving 3. With no group above it, the rank is
     * position + 1.
     */
    private int getRank(int position) {
        int rank = 1;
        for (int i = position - 1; i >= 0; i--) {
            if (JsonUtil.getBoolean(getItem(i), "group")) {
                break;
            } else {
                ++rank;
            }
        }
        return rank;
    }

    @Override
    public int getItemViewType(int position) {
        if (JsonUtil.getBoolean(getItem(position), "group")) {
            return 0;
        } else if (JsonUtil.getBoolean(getItem(position), "donate")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getItem(position);

        if (JsonUtil.getBoolean(item, "donate")) {
            // A recycled view is reused as is, so this relies on the view type keeping donate rows
            // apart from other layouts.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.top_more_btn, null);
            }
            TextView button = (TextView) convertView.findViewById(R.id.text_view);
            button.setText("查看更多" + JsonUtil.getString(item, "name") + "作品");
            button.setVisibility(View.GONE);
            return convertView;
        } else {
            return super.getView(position, convertView, parent);
        }
    }

    public View setItemMoreView(int position, View convertView, ViewGroup parent) {
        View view = super.setItemView(position, convertView, parent);
        TextView textView = ((ViewCache) view.getTag()).rankCountBg;
        int rank = getRank(position);
        textView.setText(rank + "");
        // Ranks 1 to 3 get the highlight background and every rank from 4 up gets the plain one.
        textView.setBackgroundResource(rank > 3 ? R.drawable.rank_count_bg : R.drawable.rank_count_bg_highlight);
        textView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View setItemView(int position, View convertView, ViewGroup parent) {
        View view = super.setItemView(position, convertView, parent);
        TextView textView = ((ViewCache) view.getTag()).rankCountBg;
        int rank = getRank(position);
        textView.setText(rank + "");
        textView.setBackgroundResource(rank > 3 ? R.drawable.rank_count_bg : R.drawable.rank_count_bg_highlight);
        textView.setVisibility(View.VISIBLE);
        return view;
    }
}
