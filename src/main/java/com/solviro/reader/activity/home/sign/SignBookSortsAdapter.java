/*
 * Shows a list of tag strings in a RecyclerView, one item_sort_sign_books row per entry. Each
 * row's ViewHolder binds its TextView through ButterKnife and reads its tag by position from the
 * adapter's allTags list.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;

import java.util.List;

public class SignBookSortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> allTags;

    public SignBookSortsAdapter(Context context, List<String> allTags) {
        this.context = context;
        this.allTags = allTags;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the row's XML root; RecyclerView
        // then gives the row its default ones.
        View view = View.inflate(context, R.layout.item_sort_sign_books, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindData is never reached while allTags is null.
        return allTags == null ? 0 : allTags.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sort)
        TextView tvSort;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindData(int position) {
            // allTags is the caller's own list rather than a copy, so whatever the caller has put
            // in it by bind time is what this row shows.
            final String sort = allTags.get(position);
            tvSort.setText(sort);
        }
    }
}
