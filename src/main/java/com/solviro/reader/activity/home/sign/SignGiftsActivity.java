package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.icontact.IGetSignGiftContact;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.reader.mvp.presenter.GetSignGiftPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.view.ConfirmDialog;

import java.util.List;

/**
 * 签到礼包：全部连签奖励（签到页传来的 IntentKey.SIGN_GIFTS，没传就向书站取），可领取的一项点“可领取”领取。
 * 领到过奖励时返回结果码 IntentKey.BACK_FROM_MORE_GIFTS，签到页据此刷新。
 */
public class SignGiftsActivity extends BaseFragmentActivity implements IGetSignGiftContact.IGetSignGiftView {

    private GetSignGiftPresenter presenter;
    private BaseQuickAdapter<GetSignInfoData.ResultBean.AllAwardBean, BaseViewHolder> adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_gifts);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "签到礼包");
        setupGoback();
        setLoadingView(findViewById(R.id.loading_view));
        RecyclerView list = (RecyclerView) findViewById(R.id.sign_gifts_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<GetSignInfoData.ResultBean.AllAwardBean, BaseViewHolder>(R.layout.item_sign_gift) {
            @Override
            protected void convert(BaseViewHolder helper, GetSignInfoData.ResultBean.AllAwardBean item) {
                helper.setText(R.id.gift_desc, item.getDesc());
                helper.setText(R.id.gift_description, item.getDescription());
                // obtain：-1 已领取，0 未达成，1 可领取
                helper.setText(R.id.gift_receive, item.getObtain() == -1 ? "已领取" : item.getObtain() == 1 ? "可领取" : "未领取");
                helper.setBackgroundRes(R.id.gift_receive, item.getObtain() == -1 ? R.drawable.shape_grey_bg
                        : item.getObtain() == 1 ? R.drawable.shape_orange_bg : R.drawable.shape_light_orange_bg);
                helper.addOnClickListener(R.id.gift_receive);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                GetSignInfoData.ResultBean.AllAwardBean gift = adapter.getItem(position);
                if (gift.getObtain() == 1) {
                    presenter.receiveGift(String.valueOf(gift.getCode()));
                }
            }
        });
        list.setAdapter(adapter);
        presenter = new GetSignGiftPresenter();
        presenter.attachView(this);
        List<GetSignInfoData.ResultBean.AllAwardBean> gifts = (List<GetSignInfoData.ResultBean.AllAwardBean>) getIntent().getSerializableExtra(IntentKey.SIGN_GIFTS);
        if (gifts != null) {
            setGifts(gifts);
        } else {
            presenter.loadGifts();
        }
    }

    @Override
    public void setGifts(List<GetSignInfoData.ResultBean.AllAwardBean> gifts) {
        adapter.setNewData(gifts);
    }

    @Override
    public void receiveGift(String result) {
        ReceiveSignGift gift = new Gson().fromJson(result, ReceiveSignGift.class);
        if (!"sign-4".equals(gift.getCode())) {
            SolviRoToast.showToast(gift.getMessage());
            return;
        }
        setResult(IntentKey.BACK_FROM_MORE_GIFTS);
        presenter.loadGifts();
        final ConfirmDialog dialog = new ConfirmDialog(this, gift.getResult().getDesc(), gift.getResult().getCoinNum(), gift.getResult().getCardNum());
        dialog.show();
        dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setFailView() {
        SolviRoToast.showToast("请求失败");
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
