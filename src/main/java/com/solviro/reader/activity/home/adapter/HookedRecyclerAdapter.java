/*
 * Shows a list of JSON book entries as cover images under one date header row. getItemCount adds a
 * header row only when the list is non-empty, and getItemViewType marks row 0 as type 0 (header)
 * and every other row as type 1, which onCreateViewHolder uses to pick the layout.
 * onBindViewHolder shifts each row index down by one to reach the list entry. Taps are passed to a
 * listener that must be set before rows are bound.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HookedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * Entries are held as given by the constructor; row r shows entry r - 1 because row 0 is the
     * header.
     */
    List<JSONObject> displayList;
    /**
     * Null until setOnHookedBookClickListener is called, and read only while a row is being bound.
     */
    HookedBookClickListener hookedBookListener;
    private Context context;
    public HookedRecyclerAdapter(Context context, List<JSONObject> readFloList) {
        mInflater = LayoutInflater.from(context);
        this.displayList = readFloList;
        this.context = context;
    }
    /**
     * coverImage is filled in by onCreateViewHolder after construction, not by the constructor.
     */
    public static class HookedViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        public HookedViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Holder for the header row; dateText is looked up in onCreateViewHolder.
     */
    public static class FirstViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        public FirstViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 only ever comes from row 0 (see getItemViewType), so only one header is created
        // per bind.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.activity_hooked_read_default, null);
            FirstViewHolder holder= new FirstViewHolder(view);
            holder.dateText = (TextView) view.findViewById(R.id.hooked_default_time);
            return  holder;
        } else {
            View view = mInflater.inflate(R.layout.activity_hooked_read_item, null);
            HookedViewHolder h = new HookedViewHolder(view);
            h.coverImage = (ImageView) view.findViewById(R.id.hooked_img);
            return h;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HookedViewHolder) {
            // Offset by the header row: row 1 shows entry 0, and row 5 shows entry 4.
            JSONObject itemData=displayList.get(position - 1);
            String coverUrl=JsonUtil.getString(itemData, "iconUrl");
            // Covers with no URL get the bundled default image instead of a network load.
            if(StringUtil.strNotNull(coverUrl)){
                // A relative path is turned into a full URL by prepending the image host.
                if(!coverUrl.startsWith("http")){
                    coverUrl="https://img.example"+coverUrl;
                }
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops
                // transparency, which halves bitmap memory for covers.
                Picasso.with(context)
                        .load(coverUrl.trim())
                        .config(Bitmap.Config.RGB_565)
                        .into(((HookedViewHolder) holder).coverImage);
            }else{
                ((HookedViewHolder) holder).coverImage.setImageResource(R.drawable.default_cover);
            }
            // The click handler is attached only if a listener exists when this row is bound, so a
            // listener set later reaches only rows bound after that.
            if(hookedBookListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is read from the list at tap time, using the position captured
                        // when the row was bound.
                        hookedBookListener.OnHookedBookClick(displayList.get(position - 1));

                    }
                });
            }
        } else if (holder instanceof FirstViewHolder) {
            ((FirstViewHolder) holder).dateText.setText(
                    DateUtils.format(new Date(), "yyyy/MM/dd") + "/" + getWeek()
            );
        }
    }
    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to a weekday label appended
     * after the "yyyy/MM/dd/" date in the header.
     */
    public static String getWeek(){
        int type = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (type) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
        }
        // Fallback label for any value outside 1 to 7.
        return "";
    }
    @Override
    public int getItemCount() {
        // one extra row for the date header, shown only when there are items
        if(displayList.size()==0){
            return displayList.size();
        }
        // For example, 5 entries give 6 rows: the header plus 5 covers.
        return displayList.size() + 1;
    }
    public void setOnHookedBookClickListener(HookedBookClickListener listener) {
        hookedBookListener = listener;

    }
    /**
     * Receives the JSONObject entry behind the tapped cover.
     */
    public interface HookedBookClickListener {
        void OnHookedBookClick(JSONObject h);

    }
    @Override
    public int getItemViewType(int position) {
        // Matches the branches in onCreateViewHolder: 0 inflates the header layout, and 1 inflates
        // a cover item.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
