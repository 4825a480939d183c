/*
 * Renders book entries from the sign-info shelf as item_sign_books rows. Each row shows the book
 * name and a cover loaded through Universal Image Loader, and opens the book's detail screen on
 * tap. The caller supplies the list at construction and can swap it with updataData, which redraws
 * every row. ViewHolder reads its entry from listBeans by position at bind time, so that field is
 * state shared by both classes.
 */
package com.solviro.reader.activity.home.sign;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation and, cast to Activity, for launching the detail screen, so it must be an
     * Activity instance.
     */
    Context context;
    private List<GetSignInfoData.ResultBean.ShelfBean.ListBean> listBeans;

    public SignBooksAdapter(Context context, List<GetSignInfoData.ResultBean.ShelfBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    /**
     * Replaces the list reference and redraws all rows; passing null empties the list, because
     * getItemCount treats null as zero.
     */
    public void updataData(List<GetSignInfoData.ResultBean.ShelfBean.ListBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_sign_books, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.book_img)
        ImageView bookImg;
        @BindView(R.id.progress_number)
        TextView progressNumber;
        @BindView(R.id.limit_free)
        ImageView limitFree;
        @BindView(R.id.limit_discount)
        ImageView limitDiscount;
        @BindView(R.id.img_container)
        RelativeLayout imgContainer;
        @BindView(R.id.title_icon_status)
        ImageView titleIconStatus;
        @BindView(R.id.book_name)
        TextView bookName;
        @BindView(R.id.notify_num)
        TextView notifyNum;
        @BindView(R.id.card_hot_select)
        LinearLayout cardHotSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        private void bindData(int position) {
            final GetSignInfoData.ResultBean.ShelfBean.ListBean resultBean = listBeans.get(position);
            // A null entry skips binding entirely, leaving the row's views and click listener as
            // they were.
            if (resultBean == null) {
                return;
            }
            bookName.setText(resultBean.getBookName());
            // displayImage loads asynchronously; Universal Image Loader tracks the target
            // ImageView, so a recycled row ends up showing the cover of its latest URL.
            ImageLoader.getInstance().displayImage(resultBean.getIconUrlSmall(), bookImg, ImageLoaderOptUtils.getBookCoverOpt());
            // A fresh listener is set on every bind so the click captures this position's
            // resultBean; otherwise a recycled row would open the book it showed before.
            cardHotSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goBookDetailActivity((Activity) context, resultBean.getBookId());
                }
            });

        }
    }
}
