/*
 * Feeds a RecyclerView through BaseMultiItemQuickAdapter, mapping item type 1111 to a header
 * layout and 1112 to a task card. The row at layout position 0 is bound as a slider header built
 * from diamondList and recommendList. Every other row shows one task's cover, names, update
 * streak, prize pool, term, shelf markers and action button. Taps on the card, the action button
 * and the header slides all go to the OnAuthorClickListener passed to the constructor. The two
 * slider lists are read each time the header is bound, so set them before the header is refreshed.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.AuthorSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthorTaskAdapterNew extends BaseMultiItemQuickAdapter<AuthorTaskResult.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * Used for resources, dp conversion and the HomeActivity check in initSlider.
     */
    Context context;
    OnAuthorClickListener onAuthorClickListener;
    /**
     * Both lists start empty, so a header bound before the setters run gets empty lists instead of
     * null.
     */
    private List<SupportItemBean> diamondList = new ArrayList<>();
    private List<SupportItemBean> recommendList = new ArrayList<>();

    public AuthorTaskAdapterNew(List<AuthorTaskResult.DataBean.ItemsBean> data, Context context, OnAuthorClickListener onAuthorClickListener) {
        super(data);
        this.context = context;
        this.onAuthorClickListener = onAuthorClickListener;
        // Each item's type must be one of these two keys so the library can pick a layout, but
        // convert chooses the header by position, not by type.
        addItemType(1111, R.layout.author_task_view_type_head);
        addItemType(1112, R.layout.author_task_item_layout);
    }

    public List<SupportItemBean> getDiamondList() {
        return diamondList;
    }

    public void setDiamondList(List<SupportItemBean> diamondList) {
        this.diamondList = diamondList;
    }

    public List<SupportItemBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SupportItemBean> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthorTaskResult.DataBean.ItemsBean bean) {
        if (bean == null)
            return;
        // Whatever item sits at layout position 0 is drawn as the slider header, and every other
        // position as a task card.
        if (holder.getLayoutPosition() != 0) {
            // The icon path is prefixed with the image host, except absolute URLs, which are
            // kept as they are, as in the older adapter.
            String iconUrl = bean.getBook().getIconUrlSmall();
            boolean isAbsolute = iconUrl != null && (iconUrl.startsWith("http://") || iconUrl.startsWith("https://"));
            ImageLoader.getInstance().displayImage(isAbsolute ? iconUrl : "https://img.example" + iconUrl, (ImageView) holder.getView(R.id.iv_book_img), ImageLoaderOptUtils.getBookCoverOpt());
            holder.setText(R.id.tv_book_name, bean.getBook().getName());
            holder.setText(R.id.tv_author_name, bean.getUserVO().getName());
            // A streak of zero or less hides the label, so a recycled card does not show an old
            // value.
            if (bean.getBook().getExtra().getDays() > 0) {
                holder.getView(R.id.tv_update_day).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_update_day, "【连续更新" + bean.getBook().getExtra().getDays() + "天】");
            } else {
                holder.getView(R.id.tv_update_day).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_jackpot, "任务奖池：" + bean.getBook().getMtb() + "岩币");
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            holder.setText(R.id.tv_term, "任务期限:" + sdf.format(new Date(bean.getStartTime())) + " 至 " + sdf.format(new Date(bean.getEndTime())));

            // Both shelf markers follow isFollow together: shown for followed books and hidden
            // otherwise.
            holder.getView(R.id.tv_shelf).setVisibility(bean.isFollow() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tv_add_shelf).setVisibility(bean.isFollow() ? View.VISIBLE : View.GONE);

            String str = "";
            // Type 1 counts recommendation tickets and any other type counts diamond tickets. For
            // example, number 5 with type 1 reads 5张推荐票=1张刮刮卡.
            if (bean.getType() == 1) {
                str = "张推荐票";
            } else {
                str = "张钻石票";
            }
            holder.setText(R.id.tv_jiangli, bean.getNumber() + str + "=1张刮刮卡");
            // status2 == 1 gives the expect background, 敬请期待... and grey text. Any other value
            // gives the execute background, 前往完成 > and white text, set further down.
            holder.getView(R.id.tv_execute).setBackgroundResource(bean.getStatus2() == 1 ? R.drawable.shape_author_expect : R.drawable.author_task_execute);
            holder.setText(R.id.tv_execute, bean.getStatus2() == 1 ? "敬请期待..." : "前往完成 >");
            holder.getView(R.id.tv_execute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isGoto is true only when the label contains 前往完成, meaning status2 was not 1
                    // at bind time. The mission id is taken from the nested book and the book id
                    // from the item itself.
                    onAuthorClickListener.onTaskExcuteClick(((TextView) holder.getView(R.id.tv_execute)).getText().toString().contains("前往完成") ? true : false, bean.getBook().getMissionId(), bean.getBookId());

                }
            });
            holder.setTextColor(R.id.tv_execute, context.getResources().getColor(bean.getStatus2() == 1 ? R.color.grey_dark6 : R.color.white));
            holder.getView(R.id.card_author).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAuthorClickListener.onAuthorTaskItemClick(bean.getBookId());

                }
            });
        } else {
            SliderLayout slider = holder.getView(R.id.slider);
            LinearLayout llIndicator = holder.getView(R.id.ll_indicator);

            // Existing slides are removed first, so binding the header again rebuilds the slides
            // instead of appending to them.
            slider.removeAllSliders();
            initSlider(slider);
            bindSliderData(slider, llIndicator);
        }
    }

    /**
     * Uses the default transformer with a description animation and a 5000 ms interval.
     * Auto-cycling runs only when the adapter holds more than one item, header item included.
     */
    private void initSlider(SliderLayout mSliderLayout) {
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setDuration(5000);

        if (getData().size() > 1) {
            mSliderLayout.startAutoCycle();
        } else {
            mSliderLayout.stopAutoCycle();
        }
        // When the host is HomeActivity, the slider restarts and recovers cycling when the
        // activity resumes and stops when it stops. Pause and destroy do nothing.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityPause() {

                }

                @Override
                public void onActivityResume() {
                    mSliderLayout.startAutoCycle();
                    mSliderLayout.recoverCycle();
                }

                @Override
                public void onActivityStop() {
                    mSliderLayout.stopAutoCycle();
                }

                @Override
                public void onActivityDestroy() {

                }
            });
        }
    }

    private void bindSliderData(final SliderLayout mSliderLayout, final LinearLayout llIndicator) {
        List<BaseSliderView> listSliders = new ArrayList<>();

        llIndicator.removeAllViews();
        // The slide count comes from the adapter's data size: three or more items give two slides,
        // one or two give one, and none gives zero. For example, five items give slide 0 built
        // from diamondList and slide 1 built from recommendList.
        int count = 0;
        if (getData().size() >= 3) {
            count = 2;
        } else if (getData().size() > 0) {
            count = 1;
        }
        for (int i = 0; i < count; i++) {
            final int finalI = i;
            // finalI keeps each slide's own index, so a tap reports 0 or 1 to onHeadVpItemClick.
            AuthorSliderView sliderView = new AuthorSliderView(context, new AuthorSliderView.OnAuthorViewClickListener() {
                @Override
                public void onViewClick() {
                    onAuthorClickListener.onHeadVpItemClick(finalI);
                }
            }, i == 0 ? diamondList : recommendList, i);
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            listSliders.add(sliderView);
            TextView view = new TextView(context);
            view.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
            // Indicator 0 starts as a 15x4 dp highlighted bar. Later ones are 4x4 dp grey dots
            // with a 4 dp left margin. There is one indicator per slide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 4));
            if (i != 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
            }
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_home_four_vp_indicator);
            } else {
                layoutParams.width = DensityUtil.dip2px(context, 4);
                layoutParams.height = DensityUtil.dip2px(context, 4);
                view.setBackgroundResource(R.drawable.shape_home_four_vp_gray);
            }
            view.setLayoutParams(layoutParams);
            llIndicator.addView(view);
        }
        mSliderLayout.addSliders(listSliders);

        mSliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every indicator is rebuilt on each page change. The child whose index equals the
                // selected page becomes the 15x4 dp bar and the rest become 4x4 dp grey dots, with
                // the 4 dp left margin kept on all but the first.
                for (int i = 0; i < llIndicator.getChildCount(); i++) {
                    if (i == position) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 4));
                        if (i != 0) {
                            layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
                        }
                        llIndicator.getChildAt(i).setBackgroundResource(R.drawable.shape_home_four_vp_indicator);
                        llIndicator.getChildAt(i).setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
                        if (i != 0) {
                            layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
                        }
                        llIndicator.getChildAt(i).setBackgroundResource(R.drawable.shape_home_four_vp_gray);
                        llIndicator.getChildAt(i).setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public interface OnAuthorClickListener {
        /**
         * isGoto reports whether the task was open, with the 前往完成 label, when tapped; taskId
         * carries the book's mission id.
         */
        void onTaskExcuteClick(boolean isGoto, int taskId, int bookId);

        void onAuthorTaskItemClick(int bookId);

        /**
         * position is the slide index: 0 for the diamond slide and 1 for the recommendation slide.
         */
        void onHeadVpItemClick(int position);
    }
}
