/*
 * Shows two ranking lists, one for diamond tickets and one for recommendation tickets, as two
 * fragments stacked in one container with one shown at a time. onCreate builds both fragments and
 * adds them with the diamond list visible, then sizes the toolbar background. Each fragment
 * reports its scroll progress as an alpha through a listener. The activity stores that alpha per
 * list, applies it to the toolbar background, and turns the selected tab's text white near full
 * opacity. Tab clicks swap the visible fragment and restore that list's own alpha, and a data
 * callback may switch to the recommendation tab depending on the launch intent.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

import java.util.ArrayList;
import java.util.List;

public class AuthorTaskRankActivity extends BaseFragmentActivity {

    /**********************注解绑定**************************/
    @BindView(R.id.tv_diamonds)
    TextView tv_diamonds;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;
    @BindView(R.id.toolbar)
    View toolbar;
    /**********************fragment**************************/
    private AuthorTaskRankFragment recommendRankFragment;
    private AuthorTaskRankFragment diamondsRankFragment;
    private List<AuthorTaskRankFragment> authorTaskRankFragmentLists;
    /***************************变量******************************/
    /**
     * 当前显示的下标的ticket
     */
    private int currentSelectIndex = 1;
    /**
     * The last alpha reported by each list is kept separately, so switching tabs restores the
     * toolbar background to that list's own scroll state. Both start at 0, which is fully
     * transparent.
     */
    float diamondsAlpha ; float recommendAlpha;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_task_rank_activity);
        ButterKnife.bind(this);
        initFragment();
        //添加两个fragment，将第一个显示在前面
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After a configuration change the fragment manager restores fragments under these tags.
        // Removing them first stops the container from holding old copies next to the new ones.
        for (String tag : new String[]{"rank_diamonds", "rank_recommend"}) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
            if (old != null) ft.remove(old);
        }
        ft.add(R.id.fragment_history,authorTaskRankFragmentLists.get(0),"rank_diamonds").show(authorTaskRankFragmentLists.get(0));
        ft.add(R.id.fragment_history,authorTaskRankFragmentLists.get(1),"rank_recommend").hide(authorTaskRankFragmentLists.get(1));

        // Lets the commit go ahead even after state was saved; the cost is that this transaction
        // is lost if the activity is later restored from that state.
        ft.commitAllowingStateLoss();
        setupGoback();
        initToolBarBg();
    }
    /**
     * 初始化标题栏背景
     */
    private void initToolBarBg(){
        setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if(toolbar_bg !=null){
            // The height is read in a posted runnable because a view reports height 0 until it has
            // been laid out. The result is only stored in toolbar_height.
            toolbar_bg.post(new Runnable() {

                @Override
                public void run() {
                    toolbar_height = toolbar_bg.getHeight();//标题栏背景的高度
                    System.out.println("--->toolbar_height="+toolbar_height);
                }
            });
        }
        // This runs before the posted runnable, so the height read there includes the layout
        // params set here.
        setToolBarHeight();
    }
    /**
     * 标题栏背景的高度
     */
    float toolbar_height;
    /**
     * 设置Toobar高度
     */
    private void setToolBarHeight(){
        // From API 19, where the status bar can be translucent, the background is stretched by the
        // status bar height. For example, a 56 px toolbar dimension plus a 24 px status bar gives
        // an 80 px background.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();

            int actionBarHeight = (int) this.getResources().getDimension(R.dimen.toolbar_height);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, actionBarHeight+statusBarHeight);
            toolbar_bg.setLayoutParams(layoutParams);
        }
    }
    /**
     * 初始化fragment
     */
    private void initFragment(){
        authorTaskRankFragmentLists = new ArrayList<>();
        //钻石票
        Bundle bundle1 = new Bundle();
        bundle1.putInt("rankType",2);
        diamondsRankFragment = new AuthorTaskRankFragment();
        diamondsRankFragment.setArguments(bundle1);
        //推荐票
        Bundle bundle2 = new Bundle();
        bundle2.putInt("rankType",1);
        recommendRankFragment = new AuthorTaskRankFragment();
        recommendRankFragment.setArguments(bundle2);
        // Both listeners apply the alpha to the toolbar at once, whichever fragment is visible.
        // The next tab click resets it to the stored alpha of the selected list.
        diamondsRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alphs) {
                diamondsAlpha = alphs;
                toolbar_bg.setAlpha(alphs);
                changeScrollTitleColor(alphs);
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }
        });
        recommendRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alphs) {
                recommendAlpha = alphs;
                toolbar_bg.setAlpha(alphs);
                changeScrollTitleColor(alphs);
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }
        });
        // The add order fixes index 0 as the diamond list and index 1 as the recommendation list,
        // which showFragment depends on.
        authorTaskRankFragmentLists.add(diamondsRankFragment);
        authorTaskRankFragmentLists.add(recommendRankFragment);
    }

    /**
     * fragment加载成功后的回调
     */
    final void onFragmentDataBack(){
        if(toolbar !=null && toolbar.getVisibility() != View.VISIBLE)
            toolbar.setVisibility(View.VISIBLE);
        // In the launch intent, rankType 2 opens the recommendation tab, whereas in the fragment
        // arguments 2 marks the diamond list. Both fragments are wired to this method, so each
        // data callback repeats the check.
        if(2 == getIntent().getIntExtra("rankType",0)){
            //让recommend显示出来
            tv_recommend.performClick();
            currentSelectIndex = 2;
        }

    }
    /**
     * currentSelectIndex must be set before changeScrollTitleColor, which reads it to pick the tab
     * to recolour. When the stored alpha is 0.95 or more, that call overrides the text colour set
     * just before.
     */
    @OnClick({R.id.tv_diamonds,R.id.tv_recommend})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_diamonds:
                currentSelectIndex = 1;
                /*设置透明度*/
                toolbar_bg.setAlpha(diamondsAlpha);
                tv_diamonds.setTextColor(getResources().getColor(R.color.btn_orange));
                tv_recommend.setTextColor(getResources().getColor(R.color.white));
                tv_diamonds.setBackgroundResource(R.drawable.shape_diamonds_select);
                tv_recommend.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(1,0);
                changeScrollTitleColor(diamondsAlpha);
                break;
            case R.id.tv_recommend:
                currentSelectIndex = 2;
                toolbar_bg.setAlpha(recommendAlpha);
                tv_recommend.setTextColor(getResources().getColor(R.color.author_task_rank_top_select));
                tv_diamonds.setTextColor(getResources().getColor(R.color.white));
                tv_recommend.setBackgroundResource(R.drawable.shape_recommend_select);
                tv_diamonds.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(0,1);
                changeScrollTitleColor(recommendAlpha);
                break;
        }
    }

    /**
     * 根据alphas动态改变颜色 alphs>=0.95变成white
     * @param alphs 1为white
     */
    final void changeScrollTitleColor(float alphs){
        Log.e("flag","----------------alpha:" + alphs);
        // Only the selected tab is recoloured. For example, with index 1 an alpha of 0.5 keeps the
        // diamond tab orange, while 0.97 turns it white. Any index other than 1 or 2 changes
        // nothing.
        switch (currentSelectIndex){
            case 1:
                tv_diamonds.setTextColor(alphs < 0.95 ? getResources().getColor(R.color.btn_orange): getResources().getColor(R.color.white));
                break;
            case 2:
                tv_recommend.setTextColor(alphs < 0.95 ? getResources().getColor(R.color.author_task_rank_top_select): getResources().getColor(R.color.white));
                break;
        }


    }
    /**
     * Callback from each rank fragment: onScrolled carries the toolbar background alpha, and
     * onDataBack signals that the list has loaded.
     */
    public interface OnRecyclerScrolledListener{
        void onScrolled(float alphas);
        void onDataBack();
    }
    /**
     * 显示fragment
      * @param hideIndex 隐藏的下标
     * @param showIndex 显示的下标
     */
    private void showFragment(int hideIndex,int showIndex){
        // Hide and show go in one transaction, so both changes apply together.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(authorTaskRankFragmentLists.get(hideIndex));
        ft.show(authorTaskRankFragmentLists.get(showIndex));
        ft.commitAllowingStateLoss();
    }
}
