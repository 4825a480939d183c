/*
 * Shows a ranked list of hot-search books, where each row has a 1-based rank number, the book name
 * and a tap target that opens the book's detail screen. The top three ranks get their own
 * background colours. bindData swaps in a new list and redraws every row. ViewHolder is an inner
 * class so that it can read the adapter's current list and context while binding.
 */
package com.solviro.reader.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.Book;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Cast to Activity when a row is tapped, so it must be an Activity.
     */
    Context context;

    public HotSearchAdapter(Context context, List<Book> bookObjectList) {
        this.context = context;
        this.bookObjectList = bookObjectList;
    }
    private List<Book> bookObjectList;
    /**
     * Replaces the list and redraws every row through notifyDataSetChanged; a null list shows zero
     * rows.
     */
    public void bindData(List<Book> bookObjectList){
        this.bookObjectList=bookObjectList;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context,R.layout.hot_search_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ((ViewHolder) h).bindData(position);
    }

    @Override
    public int getItemCount() {
        // Null-safe count, so the adapter works before any data arrives.
        return bookObjectList==null?0:bookObjectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_hot_num)
        TextView tv_hot_num;
        @BindView(R.id.tv_hot_search_title)
        TextView tv_hot_search;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class, which throws if a
            // view is missing.
            ButterKnife.bind(this,itemView);
        }
        private void bindData(int pos){
            final Book book = bookObjectList.get(pos);
            // Null entries in the list are skipped before any view is changed.
            if(book==null){
                return;
            }
            // Rank is 1-based: position 0 shows "1".
            tv_hot_num.setText(String.valueOf(pos+1));
            // Positions 0, 1 and 2 each get their own colour, and position 3 onward shares the
            // normal colour.
            switch (pos){
                case 0:
                    tv_hot_num.setBackgroundColor(ReaderApplication.getContext().getResources().getColor(R.color.search_hot_one_bg));
                    break;
                case 1:
                    tv_hot_num.setBackgroundColor(ReaderApplication.getContext().getResources().getColor(R.color.search_hot_two_bg));
                    break;
                case 2:
                    tv_hot_num.setBackgroundColor(ReaderApplication.getContext().getResources().getColor(R.color.search_hot_three_bg));
                    break;
                default:
                    tv_hot_num.setBackgroundColor(ReaderApplication.getContext().getResources().getColor(R.color.search_hot_normal_bg));
                    break;
            }
            tv_hot_search.setText(book.bookName);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the book captured for this bind, so the tap opens the book shown in the
                    // row at bind time.
                    ActivityUtils.goBookDetailActivity((Activity)context,book.bookId);
                }
            });
        }
    }
}
