/*
 * Builds one pager page that shows up to three book covers with names from a list of beans, over a
 * background chosen by the page position. getView inflates the layout and fills the two three-slot
 * arrays. It then sends taps on the background container to the supplied listener, and initData
 * loads the covers and names. Items past the third are ignored, and slots with no item keep the
 * layout's defaults.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AuthorSliderView extends BaseSliderView{

    private List<SupportItemBean> itemsBeans;
    private int position;

    /**
     * The three slots match the three cover and name pairs in the layout. initData indexes them by
     * item index, so it must stop at 3.
     */
    private ImageView[] imageViews = new ImageView[3];
    private TextView[] textViews = new TextView[3];
    OnAuthorViewClickListener onViewClickListener;

    public AuthorSliderView(Context context, OnAuthorViewClickListener onViewClickListener, List<SupportItemBean> itemsBeans, int position) {
        super(context);
        this.onViewClickListener = onViewClickListener;
        this.itemsBeans = itemsBeans;
        this.position = position;
    }

    @Override
    public View getView() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.author_task_vp_item_layout, null);
        imageViews[0] = (ImageView) v.findViewById(R.id.iv_book_one);
        imageViews[1] = (ImageView) v.findViewById(R.id.iv_book_two);
        imageViews[2] = (ImageView) v.findViewById(R.id.iv_book_three);
        textViews[0] = (TextView) v.findViewById(R.id.tv_book_name_one);
        textViews[1] = (TextView) v.findViewById(R.id.tv_book_name_two);
        textViews[2] = (TextView) v.findViewById(R.id.tv_book_name_three);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.rl_bg);
        // Position 0 gets its own background, and every other position shares the second one.
        relativeLayout.setBackgroundResource(position == 0?R.drawable.author_task_zsp_bg:R.drawable.author_task_tuijian_bg
                );
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported with no item index or bean.
                onViewClickListener.onViewClick();
            }
        });
        initData(v);
        return v;
    }

    private void initData(View v) {
        // A null list leaves all three slots as inflated and skips the click setup below.
        if(itemsBeans == null){
            return;
        }
        int length = itemsBeans.size();
        for(int i = 0; i < length; i ++){
            // With five items, items 0 to 2 fill the slots, and the method returns at i = 3, which
            // also skips the click setup below.
            if(i >= 3){
                return;
            }
            // The bean's image path is appended to a fixed host prefix, and the image loader
            // singleton loads it asynchronously into the slot.
            ImageLoader.getInstance().displayImage("https://covers.example" + itemsBeans.get(i).getImageUrl(), imageViews[i], ImageLoaderOptUtils.getBookCoverOpt());
            textViews[i].setText(itemsBeans.get(i).getBookName());

        }
        // This line is reached only when the list is non-null and has three or fewer items.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Implemented by the owner of the page and called from the background tap.
     */
    public interface OnAuthorViewClickListener{
        public void onViewClick();
    }
}
