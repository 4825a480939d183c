/*
 * Shows the signed-in user's wallet, with balances, vote counts, coupon count and monthly
 * membership state, all fetched from "/user/info" on a StringSyncThread and delivered back through
 * the fragment's handler into handleMessage. getData hides both the content and the error view and
 * shows loading. handleMessage then reveals either the filled-in content or the error view, or
 * hands off to a forced login when the server answers with code "ac-62". A successful login result
 * reloads the data, as does the error view's refresh, and the tappable rows open related screens.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

/**
 * 钱包的fragment
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {
    private static final String TAG = "WalletFragment";
    /**
     * 推荐票数量
     */
    private TextView textView_support;
    private TextView textView_diamond;
    private TextView textView_heidou;
    private TextView textView_heidou_new;
    private TextView textView_money;
    private TextView textView_monthlyStatus;
    /**
     * 优惠券数量
     */
    private TextView textView_coupon;
    private TextView textView_openMonthly;

    /**
     * Links the forced-login call in handleMessage with the check in onActivityResult.
     */
    private final int REQUEST_CODE_LOGIN = 7845;
    private View contentView;
    private ErrorView errorView;

    /**
     * The most recent request, kept so onDestroy can cancel it.
     */
    private StringSyncThread thread;

    /**
     * Message id the request thread posts with; handleMessage parses the wallet fields only for
     * this value.
     */
    private final int WHAT_GET_INFO = 8754454;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        contentView = view.findViewById(R.id.layout_content);
        textView_money = (TextView) view.findViewById(R.id.textView_money);
        textView_heidou = (TextView) view.findViewById(R.id.textView_shell);
        textView_heidou_new = (TextView) view.findViewById(R.id.textView_hd);
        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);
        textView_diamond = (TextView) view.findViewById(R.id.textView_diamond);
        textView_support = (TextView) view.findViewById(R.id.textView_support);
        textView_coupon = (TextView) view.findViewById(R.id.textView_coupon);
        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);
        textView_openMonthly = (TextView) view.findViewById(R.id.textView_open_monthly);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(view.findViewById(R.id.loading_view));

        view.findViewById(R.id.layout_wallet_monthly).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_diamond).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_support).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_coupon).setOnClickListener(this);
        // The coupon row and the invite banner are visible only when the site type is HEI_YAN;
        // otherwise they are GONE and take no space.
        view.findViewById(R.id.layout_wallet_coupon).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.layout_money).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou_deadline).setOnClickListener(this);
        // 邀请的banner
        view.findViewById(R.id.imageView_wallet_banner).setOnClickListener(this);
        // 钱包之豆的点击事件
        view.findViewById(R.id.layout_wallet_hd).setOnClickListener(this);
        view.findViewById(R.id.imageView_wallet_banner).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);

        // Loading starts as soon as the views are bound, so errorView and contentView must already
        // be found before this call.
        getData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            // Only a result code of exactly 1 counts as a successful login and reloads; any other
            // code shows a toast asking the user to log in first.
            if (resultCode == 1) {
                getData();
            } else {
                showToast("登录失败，请登录后再访问本页面");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Responses that arrive after the fragment is destroyed are dropped before any view is
        // touched.
        if (onDestory)
            return false;
        boolean status = false;
        // msg.obj is read as the raw JSON response string.
        JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(object, "message");
        String code = JsonUtil.getString(object, "code");
        StringUtil.strIsNull(message);
        if (msg.what == WHAT_GET_INFO) {
            status = JsonUtil.getBoolean(object, "status");
            // Loading is hidden for both success and failure before choosing which view to show.
            disLoading();
            if (status) {
                errorView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                textView_money.setText(JsonUtil.getInt(object, "money") + "");
                // Keys map to views by resource id rather than field name: "shell" fills
                // textView_hd, "coin" fills textView_shell, and "monthly" fills the diamond count.
                textView_heidou_new.setText(JsonUtil.getInt(object, "shell") + "");
                textView_diamond.setText(JsonUtil.getInt(object, "monthly") + "");
                textView_support.setText(JsonUtil.getInt(object, "support") + "");
                textView_coupon.setText(JsonUtil.getInt(object, "cardNum") + "");
                textView_heidou.setText(JsonUtil.getInt(object, "coin") + "");
                // Members see the expiry time with a renew label; others see a not-opened status
                // with an open label.
                if (JsonUtil.getBoolean(object, "isVip")) {
                    String finishTime = JsonUtil.getString(object, "monthlyFinishTime");
                    textView_monthlyStatus.setText("有效期至：" + finishTime);
                    textView_openMonthly.setText("续期");
                } else {
                    textView_monthlyStatus.setText("未开通");
                    textView_openMonthly.setText("开通");
                }
            } else {
                // Code "ac-62" leads to the forced logout and login with REQUEST_CODE_LOGIN
                // instead of the error view; any other failure shows the error view.
                if ("ac-62".equals(code))
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                else {
                    errorView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        }
        // The base class still receives every message, including the one handled above.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_wallet_monthly:
                startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
                break;
            case R.id.layout_wallet_vote_diamond:
                // The diamond and support info pages are local HTML assets shown in WebActivity,
                // passed as the loadUrl and title extras.
                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                intent2.putExtra("loadUrl", "file:///android_asset/diamond.html");
                intent2.putExtra("title", "钻石票");
                startActivity(intent2);
                break;
            case R.id.layout_wallet_vote_support:
                Intent intent3 = new Intent(getActivity(), WebActivity.class);
                intent3.putExtra("loadUrl", "file:///android_asset/support.html");
                intent3.putExtra("title", "推荐票");
                startActivity(intent3);
                break;
            case R.id.layout_wallet_coupon:
                startActivity(new Intent(getActivity(), CardActivity.class));
                break;
            case R.id.layout_money:
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.layout_heidou:
                GiveCoinActivity.start(getActivity());
                break;
            case R.id.layout_heidou_deadline:
                break;

            // 邀请好友
            case R.id.imageView_wallet_banner:
                ActivityUtils.goInviteActivity(getActivity());
                break;
            case R.id.layout_wallet_hd:
                BeanSearchActivity.start(getActivity());
                break;

        }
    }

    private void getData() {
        // Both panels are hidden while loading, so a retry shows neither stale content nor the old
        // error.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loading();
        thread = new StringSyncThread(handler, "/user/info", WHAT_GET_INFO);
        thread.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request after the base teardown.
        cancelThread(thread);
    }

    @Override
    public void clickRefresh() {
        // A retry from the error view reruns the full fetch.
        getData();
    }
}
