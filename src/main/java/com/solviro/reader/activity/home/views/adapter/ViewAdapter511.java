/*
 * Renders one row of six fixed home-screen entries and wires each tap to a destination.
 * onBindViewHolder attaches a click listener to each of the six LinearLayouts held by ViewHolder1
 * and chooses the action by the entry's index. The actions are a ranking screen, a welfare event
 * posted on the default EventBus, three TypeRecommendActivity variants and a discount screen.
 * These actions are fixed in code rather than read from the shelf passed in.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.type.TypeRecommendActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页六个入口
 */
public class ViewAdapter511 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ViewAdapter52";
    Context context;

    private List<Book> bookList;

    private OnShelfViewClickListener onShelfViewClickListener;

    private BaseShelf baseShelf;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public ViewAdapter511(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_511, parent, false);
        return new ViewHolder1(view);
    }


    /**
     * Only asks for a rebind, which re-attaches the same six listeners; the shelf argument does
     * not change what the entries do.
     */
    public void setData(BaseShelf mShelf) {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The bound 6 must match the six slots ViewHolder1 fills. Each bind replaces the previous
        // listener on every entry, since setOnClickListener keeps one listener per view.
        for (int i = 0; i < 6; i++) {
            // A final per-iteration copy of i lets each anonymous listener remember its own slot
            // instead of reading the loop variable.
            final int itemPosition = i;
            ((ViewHolder1) holder).homeLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Slot order follows the layout ids, from ll_home_one as case 0 to ll_home_six
                    // as case 5. An index outside 0 to 5 matches no case and does nothing.
                    switch (itemPosition){
                        case 0:
                            context.startActivity(new Intent(context, RankActivity.class));
                            break;
                        case 1:
                            // Instead of starting an activity, this entry posts an EventClick of
                            // type TO_WELFARE with a null payload. Whichever subscriber on the
                            // default bus handles it takes the next step.
                            EventBus.getDefault().post(new EventClick(EventClick.TO_WELFARE, null));
                            break;
                        case 2:
                            // Cases 2 to 4 open the same activity and differ only in the "page"
                            // and "sort" string extras they put on the intent.
                            Intent intent2 = new Intent(context,TypeRecommendActivity.class);
                            intent2.putExtra("page","ruochuMobilebase1");
                            intent2.putExtra("sort","现代言情");
                            context.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context,TypeRecommendActivity.class);
                            intent3.putExtra("page","ruochuMobilebase2");
                            intent3.putExtra("sort","古代言情");
                            context.startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(context,TypeRecommendActivity.class);
                            intent4.putExtra("page","ruochuMobilebase4");
                            intent4.putExtra("sort","短篇全本");
                            context.startActivity(intent4);
                            break;
                        case 5:
                            // The last slot opens DiscountActivity with no extras.
                            Intent intent = new Intent(context,DiscountActivity.class);
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // The whole six-entry grid is a single adapter item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Fixed view type for this row, distinct from the 6 and 52 used by the other adapters in
        // this package.
        return 511;
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout[] homeLayouts;
        ImageView[] images;
        TextView[] titles;

        public ViewHolder1(View itemView) {
            super(itemView);
            // Index i in homeLayouts, images and titles refers to the same entry. For example,
            // index 2 is ll_home_three, img3 and tv3, and tapping it opens TypeRecommendActivity
            // with page "ruochuMobilebase1".
            homeLayouts = new LinearLayout[6];
            homeLayouts[0] = (LinearLayout) itemView.findViewById(R.id.ll_home_one);
            homeLayouts[1] = (LinearLayout) itemView.findViewById(R.id.ll_home_two);
            homeLayouts[2] = (LinearLayout) itemView.findViewById(R.id.ll_home_three);
            homeLayouts[3] = (LinearLayout) itemView.findViewById(R.id.ll_home_four);
            homeLayouts[4] = (LinearLayout) itemView.findViewById(R.id.ll_home_five);
            homeLayouts[5] = (LinearLayout) itemView.findViewById(R.id.ll_home_six);

            images = new ImageView[6];
            images[0] = (ImageView) itemView.findViewById(R.id.img1);
            images[1] = (ImageView) itemView.findViewById(R.id.img2);
            images[2] = (ImageView) itemView.findViewById(R.id.img3);
            images[3] = (ImageView) itemView.findViewById(R.id.img4);
            images[4] = (ImageView) itemView.findViewById(R.id.img5);
            images[5] = (ImageView) itemView.findViewById(R.id.img6);

            titles = new TextView[6];
            titles[0] = (TextView) itemView.findViewById(R.id.tv1);
            titles[1] = (TextView) itemView.findViewById(R.id.tv2);
            titles[2] = (TextView) itemView.findViewById(R.id.tv3);
            titles[3] = (TextView) itemView.findViewById(R.id.tv4);
            titles[4] = (TextView) itemView.findViewById(R.id.tv5);
            titles[5] = (TextView) itemView.findViewById(R.id.tv6);
        }
    }
}
