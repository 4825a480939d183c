/*
 * Binds a list of JSON book objects to RecyclerView rows that show a cover image and a name, and
 * forwards row clicks to an optional listener. Each row reads "cover" and "name" from its
 * JSONObject. Covers are loaded through the shared ImageLoader only when the application's
 * showImage() allows it; otherwise a default cover drawable is shown. The listener must be set
 * before rows are bound, because onBindViewHolder attaches click handlers only when one is
 * present.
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

public class BookBaleRecyclerAdapter extends RecyclerView.Adapter<BookBaleRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Backing list read by position. Only the reference is stored, so changes made to it show only
     * after the adapter is notified.
     */
    private List<JSONObject> jsonObjectList;
    OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public BookBaleRecyclerAdapter(Context context, List<JSONObject> jsonObjectList) {
        mInflater = LayoutInflater.from(context);
        this.jsonObjectList = jsonObjectList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener mOnRecyclerItemClickListener) {
        this.mOnRecyclerItemClickListener = mOnRecyclerItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_book_detail_bale_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Views are looked up once here and cached in the holder, so binding does not repeat
        // findViewById for every row.
        viewHolder.imageView = (ImageView) itemView.findViewById(R.id.bale_book_img);
        viewHolder.nameView = (TextView) itemView.findViewById(R.id.bale_book_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JSONObject jsonObject = jsonObjectList.get(position);
        String bookIconUrl = JsonUtil.getString(jsonObject, "cover");
        String bookName = JsonUtil.getString(jsonObject, "name");
        if (!StringUtil.strNotNull(bookIconUrl) || !bookIconUrl.startsWith("http")) {
            bookIconUrl = "https://img.reader.example" + bookIconUrl;
        }
        // With images disabled, the default cover is set explicitly so a recycled row never keeps
        // another book's image.
        if(ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(bookIconUrl, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        }else {
            holder.imageView.setImageResource(R.drawable.default_cover);
        }
        holder.nameView.setText(bookName);
        // The handler reports the position value this holder was bound with, not one looked up at
        // click time.
        if (mOnRecyclerItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return jsonObjectList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
