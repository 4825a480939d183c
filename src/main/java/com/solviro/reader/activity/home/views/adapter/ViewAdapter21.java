/*
 * Renders one shelf section as a single-column list inside a vlayout DelegateAdapter. The
 * constructor and setData both turn the BaseShelf into a list of book JSONObjects through
 * BookUtils. onBindViewHolder reads name, sort, content, cover URL and last chapter name from each
 * object and stores its bookId as the row's tag. The click listener attached in onCreateViewHolder
 * reads that tag back and passes it to OnShelfViewClickListener. The update line colours the
 * chapter name with a span that starts after a two-character prefix.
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

public class ViewAdapter21 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setData calls clear() on this list directly, so the list the constructor gets from parsing
     * needs to be non-null and modifiable.
     */
    private List<JSONObject> bookList ;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
        // Puts a spacing of 1 between rows of this section.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    public ViewAdapter21(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList=BookUtils.ParseObjectListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf){
        this.baseShelf=baseShelf;
        // The list is refilled in place rather than replaced. If parsing returns null, the section
        // ends up empty, and notifyDataSetChanged then rebinds every row.
        bookList.clear();
        List<JSONObject> list=BookUtils.ParseObjectListFromJsonArray(baseShelf);
        if(list!=null)
            bookList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is final so that the click listener can read its tag. The tag is set during
        // binding, so a recycled row reports whichever book it was last bound to.
        final View view= LayoutInflater.from(context).inflate(R.layout.layout_21,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onShelfViewClickListener!=null){
                    // The cast assumes onBindViewHolder has already stored an Integer bookId in
                    // the tag.
                    onShelfViewClickListener.onComicViewItemClick((Integer) view.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so each holder this adapter creates is a ViewHolder1.
        // The sibling adapters use 22, 23 and 24, which keeps their holders apart.
        return 211;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object=bookList.get(position);
        // A null entry is skipped, so a recycled holder keeps showing the text and image it had
        // before.
        if(object!=null){
            String bookName=JsonUtil.getString(object,"bookName");
            String sort=JsonUtil.getString(object,"sort");
            String content=JsonUtil.getString(object,"content");
            //书籍封面Url地址
            String coverUrl=JsonUtil.getString(object,"iconUrlMedium");
            JSONObject chapterObj=JsonUtil.getJSONObject(object,"lastChapter");
            String updateChapter=JsonUtil.getString(chapterObj,"name");
            // A missing chapter name gives a length of 0, so the span below covers no characters.
            int updateChapterLength = updateChapter==null?0:updateChapter.length();
            int itemId=JsonUtil.getInt(object,"bookId");
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            viewHolder1.itemView.setTag(itemId);
            viewHolder1.nameView.setText(bookName);
            SpannableString ss=new SpannableString("更至"+updateChapter);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.comic_blue));
            // The span starts at index 2 because the prefix is two characters long. For a chapter
            // name of "Chapter 12", the length is 10, so characters 2 to 12 are coloured and the
            // prefix keeps its default colour.
            ss.setSpan(span,2,2+updateChapterLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((ViewHolder1) holder).authorView.setText(ss);
            ((ViewHolder1) holder).introView.setText(content);
            ((ViewHolder1) holder).typeView.setText(sort);
            // The cover loads asynchronously into the ImageView using the comic cover display
            // options.
            ImageLoader.getInstance().displayImage(coverUrl,viewHolder1.coverView, ImageLoaderOptUtils.getComicCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        return bookList==null?0:bookList.size();
    }


    /**
     * Looks up the row's views in layout_21 once per holder, so binding only sets their contents.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder{

        ImageView coverView;
        TextView nameView,authorView,introView,typeView;
        View dividerView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.book_author);
            introView = (TextView) itemView.findViewById(R.id.book_intro);
            typeView = (TextView) itemView.findViewById(R.id.book_type);
            dividerView = itemView.findViewById(R.id.layout_divider);
        }
    }
}
