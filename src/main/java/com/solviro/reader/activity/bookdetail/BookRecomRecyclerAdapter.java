/*
 * Binds JSON book recommendations to RecyclerView tiles with a cover and a name, and hands the
 * clicked book's JSONObject to a listener. The cover comes from "iconUrlSmall" and the name from
 * "name". Covers load through the shared ImageLoader only when the application allows images;
 * otherwise a default drawable is set. The list can be read or swapped through the display-list
 * accessors. A click looks its book up in whatever list is current when the click happens.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookRecomRecyclerAdapter extends RecyclerView.Adapter<BookRecomRecyclerAdapter.ViewHolder>{
    private LayoutInflater mInflater;

    List<JSONObject> displayList;

    public List<JSONObject> getDisplayList() {
        return displayList;
    }

    /**
     * Swaps only the reference. The RecyclerView redraws from the new list once the adapter is
     * notified, and getItemCount reads its size at that point.
     */
    public void setDisplayList(List<JSONObject> displayList) {
        this.displayList = displayList;
    }

    public BookRecomRecyclerAdapter(Context context, List<JSONObject> displayList) {
        mInflater = LayoutInflater.from(context);
        this.displayList = displayList;
    }

    public void setRecomItemClickListener(RecomItemClickListener recomItemClickListener) {
        this.recomItemClickListener = recomItemClickListener;
    }

    /**
     * When this is null, rows get no click handler. It must be set before binding to take effect.
     */
    RecomItemClickListener recomItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the item take layout params
        // from the RecyclerView without being added to it here.
        View itemView = mInflater.inflate(R.layout.list_item_book_detail_recommend2_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.imageView = (ImageView) itemView.findViewById(R.id.recommend_book_img);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.recommend_book_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String bookIconUrl = JsonUtil.getString(displayList.get(position), "iconUrlSmall");
        if (StringUtil.strNotNull(bookIconUrl) && !bookIconUrl.startsWith("http")) {
            bookIconUrl = "https://img.reader.example" + bookIconUrl;
        }
        if(ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(bookIconUrl, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        }else {
            holder.imageView.setImageResource(R.drawable.default_cover);
        }
        holder.nameView.setText(JsonUtil.getString(displayList.get(position), "name"));
        if (recomItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, but the list may have been swapped
                    // since. For example, a tile bound at position 5 and clicked after a swap to a
                    // 3-item list is ignored instead of throwing.
                    if (position >= displayList.size()) return;
                    recomItemClickListener.RecomItemClick(displayList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface RecomItemClickListener{
        void RecomItemClick(JSONObject book);
    }

}
