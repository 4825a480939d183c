/*
 * Runs the screen for converting a shell total into cash and withdrawing it. On view creation it
 * binds views and sets up the horizontal amount list. It then fires two background requests: one
 * for balance and account data, and one for recent payout records. Each request carries the shared
 * handler and its own request code, and handleMessage routes each JSON reply by that code to
 * update views, show a toast or re-fetch the balance. The balance reply refills the shared types
 * list that the adapter shows, and the withdraw click reads the adapter's selected index back into
 * that list.
 */
package com.solviro.reader.activity.putForward;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.putForward.dialog.ConfirmChangeDialog;
import com.solviro.reader.activity.putForward.dialog.ForwardDialog;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PutForwardFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    Unbinder binder;

    @BindView(R.id.tv_beans)
    TextView tvBeans;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_ali_account)
    EditText etAliAccount;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.rl_list)
    RecyclerView rvList;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_forward_now)
    TextView tvForwardNow;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.stv_tv)
    SlantedTextView stvTv;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    /**
     * Request codes passed to each StringSyncThread and matched against msg.what in handleMessage,
     * so the four values must stay distinct.
     */
    private final int REQUEST_GET_DATA = 100;
    private final int REQUEST_CHANGE = 101;
    private final int REQUEST_FORWARD_LIST = 102;
    private final int REQUEST_FORWARD_SUBMIT = 103;
    /**
     * Each field holds only the latest instance of its request kind; every call to the matching
     * fetch method replaces it.
     */
    private StringSyncThread searchSyncThread, searchSyncThreadChange, searchSyncThreadList, searchSyncThreadSubmit;


    ChoosePriceAdapter adapter;
    /**
     * Same list object handed to the adapter in initAdapter; balance replies clear and refill it
     * in place rather than replacing it, so the adapter keeps seeing it.
     */
    List<ForwardBean.ResultBean.TypesBean> types = new ArrayList<>();

    /**
     * Last parsed balance reply, replaced on every balance response whether or not its status is
     * true; the withdraw and conversion clicks read from it.
     */
    ForwardBean forwardBean;

    private boolean isRefresh = true;

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive once the destroyed flag is set are dropped without touching any
        // view.
        if (onDestory) {
            return false;
        }
        String jsonStr = (String) msg.obj;
        // A null or empty body counts as failure for every request code and swaps the main content
        // for the error view.
        if (!TextUtils.isEmpty(jsonStr)) {
            errorView.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case REQUEST_GET_DATA:
                    forwardBean = (ForwardBean) JsonUtil.JsonToBean(jsonStr, ForwardBean.class);
                    if (forwardBean.isStatus()) {
                        rlMain.setVisibility(View.VISIBLE);
                        tvBeans.setText(String.valueOf(forwardBean.getResult().getTotalShell()));
                        // Total money is truncated to an int for display, so 12.9 shows as 12; the
                        // withdraw check truncates the same way.
                        tvBalance.setText(String.valueOf((int) forwardBean.getResult().getTotalMoney()));
                        // The fields are only ever disabled here and never re-enabled, so once a
                        // reply forbids changes they stay locked for this view.
                        if (!forwardBean.getResult().isCanModify()) {
                            etRealName.setEnabled(false);
                            etAliAccount.setEnabled(false);
                        }
                        if (!TextUtils.isEmpty(forwardBean.getResult().getName()))
                            etRealName.setText(forwardBean.getResult().getName());
                        if (!TextUtils.isEmpty(forwardBean.getResult().getAccount()))
                            etAliAccount.setText(forwardBean.getResult().getAccount());
                        types.clear();
                        if (forwardBean.getResult().getTypes() != null && forwardBean.getResult().getTypes().size() > 0) {
                            types.addAll(forwardBean.getResult().getTypes());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        rlMain.setVisibility(View.INVISIBLE);
                        loading_view.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                    break;
                case REQUEST_CHANGE:
                    JSONObject jsonObject = JsonUtil.getJSONObject(jsonStr);
                    if (JsonUtil.getBoolean(jsonObject, "status")) {
                        // Re-fetches with refresh true, so the main content stays on screen during
                        // the reload instead of being hidden behind the loading view.
                        getForwardData(true);
                    } else {
                        Toast.makeText(getActivity(), JsonUtil.getString(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_FORWARD_LIST:
                    if (JsonUtil.getBoolean(JsonUtil.getJSONObject(jsonStr), "status")) {
                        llPop.setVisibility(View.VISIBLE);
                        PersonBean personBean = (PersonBean) JsonUtil.JsonToBean(jsonStr, PersonBean.class);
                        flipper.setAutoStart(true);
                        // Old rows are removed before the new records are inflated, so repeated
                        // replies do not stack rows in the flipper.
                        flipper.removeAllViews();
                        fullData(personBean.getResult());
                    } else {
                        llPop.setVisibility(View.INVISIBLE);
                    }
                    break;
                case REQUEST_FORWARD_SUBMIT:
                    JSONObject jsonObject1 = JsonUtil.getJSONObject(jsonStr);
                    if (JsonUtil.getBoolean(jsonObject1, "status")) {
                        getForwardData(true);
                    }
                    // The server message is shown on both success and failure; only success
                    // reloads the balance.
                    Toast.makeText(getActivity(), JsonUtil.getString(jsonObject1, "message"), Toast.LENGTH_SHORT).show();

                    break;
            }
        } else {
            rlMain.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initAdapter touches rvList and errorView;
        // getForwardData(false) then hides the main content and shows the loading view until the
        // first reply.
        View view = inflater.inflate(R.layout.fg_put_forward, container, false);
        binder = ButterKnife.bind(this, view);
        initAdapter();
        getForwardData(false);
        initRollView();
        getForwardList();
        return view;
    }

    private void initRollView() {
        // Animations are set only when one is missing, so an already-configured flipper keeps its
        // own.
        if (flipper.getInAnimation() == null || flipper.getOutAnimation() == null) {
            Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
            Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);
        }
    }

    /**
     * Inflates one row per record into the flipper, each showing the finish time, a label chosen
     * by type code 1, 2 or 3, and the money as an int. Any other code leaves the label empty. Rows
     * then flip every 3000 ms.
     */
    private void fullData(List<PersonBean.ResultBean> result) {
        for (int i = 0; i < result.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_fut_forward, flipper, false);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_top);
            ImageView ivPic = (ImageView) linearLayout.findViewById(R.id.iv_pic);
            String type = "";
            switch (result.get(i).getType()) {
                case 1:
                    type = "获取奖励";
                    break;
                case 2:
                    type = "成功提现";
                    break;
                case 3:
                    type = "黑豆转现金";
                    break;
            }
            // The finish time is passed to new Date as epoch milliseconds, and money is truncated,
            // so 50.8 is written as 50 before the currency suffix.
            textView.setText(StringUtil.showTime(new Date(result.get(i).getFinishTime())) + type + ((int) result.get(i).getMoney()) + "元");
            if (result.get(i).getUserVO() != null) {
                String url = result.get(i).getUserVO().getIconUrl();
                // The user's icon path is prefixed with the image server domain; records with no
                // user get the default head picture instead.
                url = Constants.IMG_SERVER_DOMAIN + url;
                ImageLoader.getInstance().displayImage(url, ivPic, ImageLoaderOptUtils.getHeaderOpt());
            } else {
                ivPic.setImageResource(R.drawable.head_pic);
            }
            flipper.addView(linearLayout);
        }
        flipper.setFlipInterval(3000);
        flipper.startFlipping();
    }

    private void initAdapter() {
        // Registers this fragment as the error view's retry listener, so clickRefresh runs when
        // the user retries.
        errorView.setListener(this);
        adapter = new ChoosePriceAdapter(types);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getActivity());
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(layoutManage);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer field rather than the callback parameter. The whole list is
                // notified, so both the previous and the new selection rebind.
                PutForwardFragment.this.adapter.setSelectItem(position);
                PutForwardFragment.this.adapter.notifyDataSetChanged();

            }
        });
        rvList.setAdapter(adapter);
        // Starts with index 0 selected even before any types arrive; the withdraw click checks the
        // index against the list size, so an empty list makes it do nothing.
        adapter.setSelectItem(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references set when binding in onCreateView.
        binder.unbind();
    }

    @OnClick({R.id.tv_forward, R.id.ll_change, R.id.tv_change, R.id.tv_forward_now, R.id.tv_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shop:
                //去逛逛
                ((PutForwardActivity) getActivity()).finish();
                break;
            case R.id.tv_forward_now:
                //确认提现
                if (adapter.getSelectItem() < 0 || adapter.getSelectItem() >= types.size()) {
                    break;
                }
                // Amount and balance are both truncated to int before comparing. For example, a
                // balance of 99.9 against an amount of 100 gives 99 < 100, so the toast is shown
                // instead of the dialog.
                int cash = (int) types.get(adapter.getSelectItem()).getMoney();
                if ((int) forwardBean.getResult().getTotalMoney() >= cash) {
                    // The dialog opens only after judge confirms that both account and name are
                    // filled in.
                    if (judge()) {
                        final ForwardDialog forwardDialog = new ForwardDialog(getActivity(), cash, etAliAccount.getText().toString().trim());
                        forwardDialog.setSureListener(new ForwardDialog.SureListener() {
                            @Override
                            public void onSure() {
                                forwardDialog.dismiss();
                                // The selected type and both fields are read when the user
                                // confirms, not captured when the dialog was built.
                                getForwardSubmit(types.get(adapter.getSelectItem()).getType(), etAliAccount.getText().toString().trim(),
                                        etRealName.getText().toString().trim());
                            }
                        });
                        forwardDialog.show();
                    }
                } else {
                    Toast.makeText(getActivity(), "当前余额未达到标准", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_change:
                // Opens the record screen with code 3 for conversion records; the withdrawal
                // records below use code 2.
                RorwardRecActivity.start(getActivity(), "转换记录", 3);
                break;
            case R.id.tv_forward:
                //提现记录
                RorwardRecActivity.start(getActivity(), "提现记录", 2);
                break;
            case R.id.ll_change:
                //兑换
                final ConfirmChangeDialog confirmChangeDialog = new ConfirmChangeDialog(getActivity(), forwardBean);
                confirmChangeDialog.setSureListener(new ConfirmChangeDialog.SureListener() {
                    @Override
                    public void onSure() {
                        confirmChangeDialog.dismiss();
                        sendChange();
                    }
                });
                confirmChangeDialog.show();
                break;
        }
    }

    /**
     * Checks the trimmed account first, then the trimmed real name. The first blank one shows its
     * toast and returns false; true means both are non-blank.
     */
    private boolean judge() {
        if (TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请您填写支付宝账号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请您填写真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * With refresh false the main content is hidden and the loading view shown; with true the
     * current content stays visible while the balance is re-fetched.
     */
    public void getForwardData(boolean refresh) {
        if (!refresh) {
            rlMain.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.VISIBLE);
        }
        searchSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_BALANCE, REQUEST_GET_DATA);
        searchSyncThread.execute();
    }

    /**
     * Posts the conversion with no parameters; the reply is handled under REQUEST_CHANGE, which
     * reloads the balance on success.
     */
    public void sendChange() {
        loading_view.setVisibility(View.VISIBLE);
        searchSyncThreadChange = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_CHANGE, REQUEST_CHANGE);
        searchSyncThreadChange.execute(EnumMethodType.POST);
    }

    /**
     * Fetched once per view creation without showing the loading view; a reply whose status is
     * false only hides the popup area.
     */
    public void getForwardList() {
        searchSyncThreadList = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_FORWARD_LIST, REQUEST_FORWARD_LIST);
        searchSyncThreadList.execute();
    }

    /**
     * Posts the selected amount's type code with the trimmed account and real name under the keys
     * type, account and name. The loading view stays up until the reply arrives.
     */
    public void getForwardSubmit(int type, String account, String name) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("account", account);
        paramMap.put("name", name);
        searchSyncThreadSubmit = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_FORWARD_SUBMIT, REQUEST_FORWARD_SUBMIT, paramMap);
        searchSyncThreadSubmit.execute(EnumMethodType.POST);
    }


    @Override
    public void clickRefresh() {
        // Hides the error view before re-fetching, which shows the loading view again.
        errorView.setVisibility(View.INVISIBLE);
        getForwardData(false);
    }

}
