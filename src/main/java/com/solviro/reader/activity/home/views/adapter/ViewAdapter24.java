/*
 * Renders one shelf section as a single-column list inside a vlayout DelegateAdapter, with a
 * spacing of 1 between rows. Book JSONObjects come from BookUtils in the constructor and in
 * setData. Each row shows a cover taken from "imageUrl", the name, the content, the sort and an
 * update line whose chapter name is coloured with a span. The bookId is set as the row's tag
 * during binding, and the click listener created in onCreateViewHolder passes it to
 * OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ViewAdapter24 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setData clears this list in place, so the list the constructor gets from parsing needs to be
     * non-null and modifiable.
     */
    private List<JSONObject> bookList ;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    public ViewAdapter24(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList=BookUtils.ParseObjectListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf){
        this.baseShelf=baseShelf;
        // Clearing before refilling means a null parse result leaves the list empty.
        // notifyDataSetChanged then rebinds every row.
        bookList.clear();
        List<JSONObject> list=BookUtils.ParseObjectListFromJsonArray(baseShelf);
        if(list!=null)
            bookList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener reads the tag from this final view, so after recycling it reports the
        // book the row was most recently bound to.
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_24,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShelfViewClickListener!=null){
                    // The Integer cast depends on the tag written in onBindViewHolder.
                    onShelfViewClickListener.onComicViewItemClick((Integer) view.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed type is distinct from the 211, 22 and 23 used by the sibling adapters, so
        // their holders stay separate.
        return 24;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object=bookList.get(position);
        // A null entry is skipped, so the holder keeps whatever it showed before.
        if(object!=null){
            String bookName=JsonUtil.getString(object,"bookName");
            String sort=JsonUtil.getString(object,"sort");
            String content=JsonUtil.getString(object,"content");
//            漫画封面Url地址
            String coverUrl=JsonUtil.getString(object,"imageUrl");
            JsonUtil.getString(object,"authorName");

            JSONObject chapterObj=JsonUtil.getJSONObject(object,"lastChapter");
            String updateChapter=JsonUtil.getString(chapterObj,"name");
            int itemId=JsonUtil.getInt(object,"bookId");
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            viewHolder1.itemView.setTag(itemId);
            viewHolder1.nameView.setText(bookName);
            viewHolder1.introView.setText(content);
            viewHolder1.typeView.setText(sort);

            SpannableString ss=new SpannableString("更至"+updateChapter);
            // A missing chapter name counts as length 0, and the span then covers nothing.
            int updateChapterLength=updateChapter==null?0:updateChapter.length();
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue));
            // The span begins at index 2, just after the two-character prefix. For a chapter name
            // "Vol 3", the length is 5, so characters 2 to 7 are coloured.
            ss.setSpan(span,2,2+updateChapterLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            viewHolder1.progressView.setText(ss);

            // Unlike the other adapters, this one uses the getComicCoverOptH display options, and
            // the image is loaded asynchronously.
            ImageLoader.getInstance().displayImage(coverUrl,viewHolder1.coverView, ImageLoaderOptUtils.getComicCoverOptH());
        }
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }


    /**
     * Finds the cover, name, intro, type and progress views in layout_24 once, so each bind only
     * updates their contents.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{

        ImageView coverView;
        TextView nameView,introView,typeView,progressView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.comic_cover);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            introView = (TextView) itemView.findViewById(R.id.book_intro);
            typeView = (TextView) itemView.findViewById(R.id.comic_type);
            progressView = (TextView) itemView.findViewById(R.id.comic_progress);
        }
    }
}
