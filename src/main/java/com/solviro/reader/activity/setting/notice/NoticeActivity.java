/*
 * Shows a short list of help notes in a one-column list, choosing the notes and the toolbar title
 * from an int extra that start puts on the intent. onCreate finds the list view, binds an adapter
 * to the notices list, and then fills that list and notifies the adapter. That order matters:
 * filling the list calls the adapter, and the adapter needs the view found first.
 */
package com.solviro.reader.activity.setting.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseFragmentActivity {

    RecyclerView recyclerView;
    NoticeAdapter adapter;
    List<NoticeBean> notices=new ArrayList<>();
    /**
     * The extra key under which start stores the notice type. COIN and CONVERT are the two values
     * that select a set of notes.
     */
    public static String INTENT_TYPE="intent_type";
    public static int COIN=2;
    public static int CONVERT=1;
    int intentType;
    public static void start(Activity activity, int type){
        activity.startActivity(new Intent(activity,NoticeActivity.class).putExtra(INTENT_TYPE,type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notice);

        initView();
        initAdapter();
        initLog();
    }

    private void initLog(){
        View root=findViewById(R.id.root);
        View root_toolbar=findViewById(R.id.toolbar);

        // A missing extra falls back to COIN, so starting without a type shows the coin notes. Any
        // value other than 1 or 2 leaves the list empty and the toolbar title unset.
        intentType=getIntent().getIntExtra(INTENT_TYPE,COIN);

        if(CONVERT==intentType){
            notices.add(new NoticeBean("1.使用黑豆兑换的超值卡券，可在卡券中心查看；"));
            notices.add(new NoticeBean("2.使用黑豆兑换的岩币，自动发放到用户账户,可在我的钱包中查看；"));
            notices.add(new NoticeBean("3.组合套餐优惠券使用时请在购买页面勾选优惠券；"));
            notices.add(new NoticeBean("4.包月特权时长在卡券中心使用后生效；"));
            if(EnumSiteType.HEI_YAN==Constants.SITE_TYPE){
                setToolBarHeight(root,root_toolbar,"如何兑换");
            }else{
                setToolBarHeight(root,root_toolbar,"如何兑换");
            }
        }

        if(COIN==intentType){
            notices.add(new NoticeBean("1.赠币与岩币等值，1赠币=1岩币；"));
            notices.add(new NoticeBean("2.赠币可用于章节购买，章节购买时会优先使用赠币；"));
            notices.add(new NoticeBean("3.赠币可通过黑岩不定期福利活动或黑豆兑换商城获得；"));
            setToolBarHeight(root,root_toolbar,"什么是赠币？");
        }


        // The adapter was built on notices before any items were added, so it must be told the
        // list changed.
        adapter.notifyDataSetChanged();
    }
    private void initAdapter(){
        adapter=new NoticeAdapter(notices);
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        recyclerView.setAdapter(adapter);
    }

    private void initView(){
        recyclerView=(RecyclerView)findViewById(R.id.rv_list);
    }
}
