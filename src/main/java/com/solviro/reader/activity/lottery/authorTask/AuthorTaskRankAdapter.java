/*
 * Binds a rank list to a RecyclerView with two row kinds. Type 1001 is a header showing the top
 * three entries from headList side by side, and type 1002 is an ordinary ranked row built from the
 * item itself. ticketType chooses the header background and the ticket label: 2 means diamond
 * tickets and any other value means recommendation tickets. Clicks on header slots and on rows
 * pass the book id to an optional OnRankItemClickListener.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AuthorTaskRankAdapter extends BaseMultiItemQuickAdapter<AuthorTaskRankResult.RankListBean, BaseViewHolder> {
    OnRankItemClickListener onRankItemClickListener;
    private int ticketType;
    /**
     * Holds the top three entries for the header, separate from the adapter data. The header reads
     * indices 0 to 2, so this list needs at least three entries before a 1001 row is bound.
     */
    List<AuthorTaskRankResult.RankListBean> headList = new ArrayList<AuthorTaskRankResult.RankListBean>();

    public AuthorTaskRankAdapter(List<AuthorTaskRankResult.RankListBean> data) {
        super(data);
        // Maps each view type to its layout; each item reports its type through getViewType.
        addItemType(1001, R.layout.author_task_vp_item_layout);
        addItemType(1002, R.layout.author_task_recommend_item);
    }

    public List<AuthorTaskRankResult.RankListBean> getHeadList() {
        return headList;
    }

    public void setHeadList(List<AuthorTaskRankResult.RankListBean> headList) {
        this.headList = headList;
    }

    public OnRankItemClickListener getOnRankItemClickListener() {
        return onRankItemClickListener;
    }

    public void setOnRankItemClickListener(OnRankItemClickListener onRankItemClickListener) {
        this.onRankItemClickListener = onRankItemClickListener;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AuthorTaskRankResult.RankListBean item) {

        switch (item.getViewType()) {
            case 1001:
                // Fixes the header height at 290 dp, converted to pixels for the screen density.
                RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ReaderApplication.getContext(),290));
                holder.getView(R.id.rl_bg).setLayoutParams(rl1);
                holder.getView(R.id.rl_bg).setBackgroundResource(ticketType == 2 ?R.drawable.author_task_zsp_bg : R.drawable.author_task_tuijian_bg);
                // Entry i of headList fills header slot i+1, so entry 0 goes into the views named
                // one.
                for (int i = 0; i < 3; i++) {
                    // The image address is the fixed host prefix joined with the entry's image
                    // path.
                    ImageLoader.getInstance().displayImage("https://images.example" + headList.get(i).getImageUrl(), getHeadImg(i + 1, holder),
                            ImageLoaderOptUtils.getBookCoverOpt());
                    getHeadNameView(i + 1, holder).setText(headList.get(i).getBookName());
                    holder.getView(R.id.tv_ticket_one).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_ticket_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_ticket_three).setVisibility(View.VISIBLE);
                    // For example, 120 tickets on a diamond list shows as 120 directly followed by
                    // the diamond ticket label, with no space.
                    getHeadTicketView(i + 1, holder).setText(headList.get(i).getBookTickets() + (ticketType == 2 ?"钻石票" : "推荐票"));
                }
                LinearLayout[] recyclerViews = {
                        holder.getView(R.id.ll_top_one),
                        holder.getView(R.id.ll_top_two),
                        holder.getView(R.id.ll_top_three)
                };
                for (int i = 0; i < 3; i++) {

                    // An anonymous class can only capture an effectively final local, so each
                    // listener gets its own copy of the slot index.
                    int finalI = i;
                    recyclerViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(onRankItemClickListener!=null) {
                                // headList is read at click time, so a list set later through
                                // setHeadList is the one used.
                                onRankItemClickListener.onItemClick(headList.get(finalI).getBookId());
                            }
                        }
                    });
                }
                holder.getView(R.id.tv_bottom_line).setVisibility(View.GONE);
                break;
            case 1002:
                ImageLoader.getInstance().displayImage("https://images.example"+item.getImageUrl(),
                        (ImageView) holder.getView(R.id.iv_book_img), ImageLoaderOptUtils.getBookCoverOpt());
                // The rank number is the layout position plus 3, since the header at position 0
                // holds ranks 1 to 3. Position 1 therefore shows 4.
                holder.setText(R.id.tv_num, holder.getLayoutPosition() + 3 + "");
                holder.setText(R.id.book_name, item.getBookName());
                // Joining with an empty string turns the count into text, so the int overload of
                // setText, which takes a resource id, is not called.
                holder.setText(R.id.tv_ticket, item.getBookTickets() + "");
                holder.setText(R.id.tv_num_count, ticketType == 2 ?"钻石票" : "推荐票");
                holder.setText(R.id.author, item.getUserName());
                holder.getView(R.id.ll_rank_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onRankItemClickListener!=null) {
                            onRankItemClickListener.onItemClick(item.getBookId());
                        }
                    }
                });
                // The separator is hidden only on the row just below the header, at adapter
                // position 1, and shown on every later row.
                holder.getView(R.id.tv_line).setVisibility(1 != holder.getAdapterPosition() ? View.VISIBLE : View.GONE);

                break;
        }
    }

    /**
     * Maps slots 1 to 3 to the header views; any other value falls through to slot three.
     */
    private ImageView getHeadImg(int index, BaseViewHolder holder) {
        switch (index) {
            case 1:
                return holder.getView(R.id.iv_book_one);
            case 2:
                return holder.getView(R.id.iv_book_two);
            case 3:
            default:
                return holder.getView(R.id.iv_book_three);
        }
    }

    /**
     * Uses the same slot mapping as getHeadImg, applied to the book name views.
     */
    private TextView getHeadNameView(int index, BaseViewHolder holder) {
        switch (index) {
            case 1:
                return holder.getView(R.id.tv_book_name_one);
            case 2:
                return holder.getView(R.id.tv_book_name_two);
            case 3:
            default:
                return holder.getView(R.id.tv_book_name_three);
        }
    }

    /**
     * Uses the same slot mapping, applied to the ticket count views.
     */
    private TextView getHeadTicketView(int index, BaseViewHolder holder) {
        switch (index) {
            case 1:
                return holder.getView(R.id.tv_ticket_one);
            case 2:
                return holder.getView(R.id.tv_ticket_two);
            case 3:
            default:
                return holder.getView(R.id.tv_ticket_three);
        }
    }

    /**
     * Receives the book id of a tapped header slot or ranked row.
     */
    public interface OnRankItemClickListener {
        /**
         * 榜单条目点击监听
         *
         * @param bookId
         */
        void onItemClick(int bookId);
    }
}
