/*
 * Renders one shelf section as a two-column grid inside a vlayout DelegateAdapter. Book
 * JSONObjects come from BookUtils, both at construction and in setData. Each cell shows a cover,
 * the book name and an update line built from the last chapter's name. The bookId is stored on the
 * cell view during binding and read back by the click listener created in onCreateViewHolder,
 * which passes it to OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ViewAdapter22 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setData clears this list in place, so the list parsed in the constructor needs to be
     * non-null and modifiable.
     */
    private List<JSONObject> bookList;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter22(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList=BookUtils.ParseObjectListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf){
        this.baseShelf=baseShelf;
        // If the new shelf parses to null, the grid is left empty. notifyDataSetChanged then
        // redraws every cell.
        bookList.clear();
        List<JSONObject> list=BookUtils.ParseObjectListFromJsonArray(baseShelf);
        if(list!=null)
            bookList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        // Uses two columns. The margins are given in dp and converted to pixels through
        // DensityUtil: 18 on the left, 2 on the right and 18 at the bottom of the section.
        GridLayoutHelper gridLayoutHelper=new GridLayoutHelper(2);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context,18));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context,2));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context,18.0F));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener reads the tag from this final view at click time, so a recycled cell
        // reports the bookId of its latest binding.
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_22,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShelfViewClickListener!=null){
                    // The Integer cast relies on onBindViewHolder having tagged the view with the
                    // bookId.
                    onShelfViewClickListener.onComicViewItemClick((Integer) view.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed type is distinct from the 211, 23 and 24 used by the sibling adapters, so
        // their holders are not mixed up.
        return 22;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object=bookList.get(position);
        // A null entry is skipped, and the holder keeps its previous contents.
        if(object!=null){
            String bookName=JsonUtil.getString(object,"bookName");
            //书籍封面Url地址
            String coverUrl=JsonUtil.getString(object,"iconUrlMedium");

            JSONObject chapterObj=JsonUtil.getJSONObject(object,"lastChapter");
            String updateChapter=JsonUtil.getString(chapterObj,"name");
            int itemId=JsonUtil.getInt(object,"bookId");
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            viewHolder1.itemView.setTag(itemId);
            viewHolder1.nameView.setText(bookName);
            // Unlike the list adapters, this line is plain text with no coloured span.
            viewHolder1.progressView.setText("更新至"+updateChapter);
            // Starts an asynchronous cover load using the comic cover display options.
            ImageLoader.getInstance().displayImage(coverUrl,viewHolder1.coverView, ImageLoaderOptUtils.getComicCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }


    /**
     * Caches the cover, name and progress views from layout_22 once per holder.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{

        ImageView coverView;
        TextView nameView,progressView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.comic_cover);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            progressView = (TextView) itemView.findViewById(R.id.comic_progress);
        }
    }
}
