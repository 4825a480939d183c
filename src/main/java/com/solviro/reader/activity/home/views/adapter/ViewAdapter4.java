/*
 * Renders a shelf's books as one full-width auto-cycling image carousel, with one slide per book.
 * The adapter always reports a single item, and that item holds a SliderLayout. isRefresh controls
 * when the slides are rebuilt: setData sets it and notifies the adapter, and onBindViewHolder
 * clears it after removing the old slides, reconfiguring the slider and adding new ones, so plain
 * rebinds such as scrolling leave the carousel untouched. When the context is HomeActivity, the
 * slider's auto-cycling follows that activity's resume and stop callbacks.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter4 extends  DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private  static final String TAG = "ViewAdapter4";
    /**
     * Starts true so the first bind always builds the slides.
     */
    private boolean isRefresh = true;//是否需要刷新

    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;
    private BaseShelf baseShelf;
    private List<Book> bookList;

    public ViewAdapter4(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.layout_view_adapter4,parent,false);
        return new ViewHolder1(view);
    }

    /**
     * Configures the slider on each rebuild: accordion page transition, hidden page indicator,
     * description animation and a cycle duration of 8000.
     */
    public void initSlider(final SliderLayout layout){
        layout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        layout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        layout.setCustomAnimation(new DescriptionAnimation());
        layout.setDuration(8000);

        // Auto-cycling starts only when there are at least two books; with one or none it is
        // stopped so a single slide stays still.
        if (bookList.size() > 1 ){
            layout.startAutoCycle();
        }else{
            layout.stopAutoCycle();
        }

        // Only a HomeActivity context gets lifecycle hooks, so cycling restarts on resume and
        // halts on stop; other contexts get neither.
        if (context instanceof HomeActivity){
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityResume() {
                    if (layout!= null){
                        layout.startAutoCycle();
                    }
                }

                @Override
                public void onActivityPause() {
                }

                @Override
                public void onActivityStop() {
                    if (layout != null) {
                        layout.stopAutoCycle();
                    }
                }

                @Override
                public void onActivityDestroy() {
                }
            });
        }
    }

    /** 每本书添加一个轮播页 **/
    public void fullData(List<Book> bookList,SliderLayout slider) {
        for (int i = 0; i < bookList.size(); i++) {
            Book book = bookList.get(i);
            String url = book.iconUrlSmall;
            // The slide image is iconUrlSmall unless imageUrl passes StringUtil.strNotNull and
            // starts with "http", in which case imageUrl wins.
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")){
                url  = book.imageUrl;
            }
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView.image(url).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The book comes from the slide's own bundle rather than the loop variable, so
                    // each slide reports the book it was built for.
                    Book book = (Book) slider.getBundle().getSerializable("book");
                    if (book != null){
                        if (onShelfViewClickListener != null){
                            onShelfViewClickListener.onBookViewItemClick(book);
                        }
                    }
                }
            });
            Bundle bundle = new Bundle();
            // Storing the Book with putSerializable means Book must be Serializable.
            bundle.putSerializable("book",book);
            textSliderView.bundle(bundle);
            slider.addSlider(textSliderView);
        }
    }

    public void setData(BaseShelf baseShelf){
        // The null check covers a constructor parse that returned null; the list is otherwise
        // refilled in place.
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            bookList.clear();
        }
        List<Book> epiList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (epiList != null) {
            bookList.addAll(epiList);
        }
        // Marks the slides as stale so the next bind rebuilds them from the new list.
        isRefresh = true;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder1 viewHolder1 = (ViewHolder1) holder;
        // With no books, the single item stays in the layout but is hidden.
        if(bookList == null || bookList.size() == 0){
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        final SliderLayout sliderLayout = viewHolder1.sliderLayout;

        //当且仅当为0或者数据需要刷新时才绑定数据
        if (sliderLayout.getAdapterItemCount() == 0 || isRefresh) {

            //清空
            sliderLayout.removeAllSliders();

            //初始化相应的配置
            initSlider(sliderLayout);

            //初始化数据
            fullData(bookList, sliderLayout);

            LogUtil.logd(TAG,"--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);

            // Cleared after the rebuild so later binds of the same data skip it.
            isRefresh = false;

        } else {
            LogUtil.logd(TAG,"--->slider > 0 而且不刷新 不操作");
        }
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one item, whatever the number of books.
        return 1;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder{

        SliderLayout sliderLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A view type of 6 for this one item separates its holder from other sections' holders,
        // which the ViewHolder1 cast relies on.
        return 6;
    }
}
