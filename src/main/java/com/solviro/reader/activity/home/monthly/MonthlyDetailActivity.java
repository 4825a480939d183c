/*
 * Shows the signed-in user's monthly status and the plans on offer, and buys a plan after the user
 * confirms it. Each server call is a StringSyncThread that posts its response string to the shared
 * handler under a WHAT_ code. handleMessage parses the response, hides the loading view and any
 * progress dialog, then fills the plan list, stores the VIP status or shows the purchase result.
 * VIP flag and remaining days are saved through ConfigService and read back by refreshUserInfo, so
 * status flows from server to ConfigService to labels. Login is requested with REQUEST_CODE, and
 * its result triggers a new fetch and redraw of the user info.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.FitScrollViewListView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 包月详情
 */
public class MonthlyDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListAdapterMonthly.OnMonthlyChickListener, ErrorView.IErrorViewListener {

    /**
     * Request code for the login screen; onActivityResult reacts only to results that carry it.
     */
    private static final int REQUEST_CODE = 74;
    private ImageView headIconView;
    private FitScrollViewListView listView;
    private SpannableStringBuilder spBuilder;
    private ListAdapterMonthly adapter;
    /**
     * Owned by the activity and shared with the adapter, so plans appended here appear once
     * notifyDataSetChanged is called.
     */
    private List<JSONObject> list;
    private TextView textView_userId, textView_userName, textView_monthly, textView_monthlyRule;// 用户ID,用户名
    private StringSyncThread signInCheckThread;
    /**
     * Holds the latest plan-list or purchase request; onDestroy cancels whichever one it holds at
     * that moment.
     */
    StringSyncThread thread;
    ProgressDialog progressDialog;
    /**
     * The distinct what codes let handleMessage tell the three responses apart, since all of them
     * arrive on the same handler.
     */
    private static final int WHAT_GET_USER_INFO = 745;
    private static final int WHAT_VIP_LIST = 7515475;
    private static final int WHAT_VIP_BUY = 7515285;
    private ErrorView errorView;
    private ScrollView sv_layout;

    public MonthlyDetailActivity() {
        list = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_detail);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "开通包月");

        headIconView = findViewById(R.id.imageView_header);
        listView = findViewById(R.id.listView_monthly);
        textView_userName = findViewById(R.id.textView_user_name);
        textView_userId = findViewById(R.id.textView_user_id);
        textView_monthly = findViewById(R.id.textView_monthly);
        textView_monthlyRule = findViewById(R.id.textView_monthly_rule);
        setLoadingView(findViewById(R.id.root));
        sv_layout = findViewById(R.id.sv_layout);

        textView_monthlyRule.setOnClickListener(this);
        adapter = new ListAdapterMonthly(this, list);
        adapter.setOnMonthlyChickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        errorView = findViewById(R.id.error_view);
        errorView.setListener(this);

        // Plans and user info are requested before the login check, so the plans load whether or
        // not the user is signed in; the header is drawn from cached values only when logged in.
        getVipList();
        getUserMonthlyInfo();
        if (!isLogin()) {
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
        } else {
            refreshUserInfo();
        }
    }

    /**
     * Fills the header only from values cached in ConfigService, so it shows what the last
     * user-info response stored and makes no request of its own.
     */
    private void refreshUserInfo() {
        //用户名、用户id：
        int userId = ReaderApplication.getInstance().getMyUserId();
        String nickName = ConfigService.getStringValue("userName");
        textView_userName.setText(nickName); // 用户名
        textView_userId.setText("ID:" + userId); // 用户ID
        //包月到期描述
        boolean monthly = ConfigService.getBooleanValue("userIsVip", false);
        // Remaining days are shown only while the cached VIP flag is true, so a stale userVipDay
        // left from earlier is hidden by the flag.
        if (monthly) {
            int day = ConfigService.getIntValue("userVipDay");
            textView_monthly.setText("包月剩余" + day + "天");
            textView_monthly.setTextColor(Color.RED);
        } else {
            textView_monthly.setText("您还不是包月用户");
        }
        //头像
        String userIcon = ConfigService.getStringValue("userIcon");
        // Each step rechecks the icon string because stripping the suffix can leave it empty; with
        // no usable path the default head picture is shown.
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_pic);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Only result code 1 counts as a successful login: it re-fetches the VIP status and
            // redraws the header, while any other code shows a login-failed toast.
            if (resultCode == 1) {
                getUserMonthlyInfo();
                refreshUserInfo();
            } else {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the activity is destroyed, responses are dropped before any view is touched.
        if (onDestory) {
            return false;
        }
        // Every response is parsed the same way, and the loading view and any purchase progress
        // dialog are dismissed whichever request finished.
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(result, "message");
        String code = JsonUtil.getString(result, "code");
        disLoading();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (msg.what) {
            case WHAT_GET_USER_INFO://只是用来更新用户是否包月信息
                boolean status = JsonUtil.getBoolean(result, "status");
                if (status) {
                    System.out.println("--->个人信息="+result);
                    boolean isVip = JsonUtil.getBoolean(result, "isVip");
                    ConfigService.saveValue("userIsVip", isVip);
                    // Days remaining are stored only for a VIP; refreshUserInfo then redraws the
                    // header from the new cache.
                    if (isVip) {
                        int vipOverDay = JsonUtil.getInt(result, "vipOverDay");
                        ConfigService.saveValue("userVipDay", vipOverDay);
                    }
                    refreshUserInfo();
                }
                break;
            case WHAT_VIP_BUY:
                status = JsonUtil.getBoolean(result, "status");
                if (status) {
                    Toast.makeText(this, StringUtil.strIsNull(message) ? "购买成功" : message, Toast.LENGTH_SHORT).show();
                    // A successful purchase asks for user info again so the header picks up the
                    // new VIP days.
                    getUserMonthlyInfo();
                } else {
                    // The ac-62 code sends the user to login; the toast is still shown in every
                    // failure branch, with the fallback text used only for other codes when the
                    // server message is empty.
                    if ("ac-62".equals(code)) {
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
                    } else if (StringUtil.strIsNull(message)) {
                        message = "购买失败";
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
            case WHAT_VIP_LIST:
                status = JsonUtil.getBoolean(result, "status");
                if (status) {//正常返回
                    sv_layout.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    JSONArray vips = JsonUtil.getJSONArray(result, "vips");
                    // Non-null plan objects are appended to the shared list and the adapter is
                    // told to redraw; an empty or missing array changes nothing.
                    if (vips != null && vips.length() > 0) {
                        for (int i = 0; i < vips.length(); i++) {
                            JSONObject obj = JsonUtil.getJSONObject(vips, i);
                            if (obj != null) {
                                list.add(obj);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {//异常返回
                    // On a failed status the error view appears while the scroll layout stays
                    // hidden from getVipList; its refresh action calls clickRefresh.
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 只是用来更新用户是否包月信息
     */
    public void getUserMonthlyInfo() {
        // Kept in its own field, apart from thread, and run with no method type, unlike the POST
        // purchase.
        signInCheckThread = new StringSyncThread(handler, "/user/info", WHAT_GET_USER_INFO);
        signInCheckThread.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(thread);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_monthly_rule: {
                final MonthlyDialog dialog = new MonthlyDialog(this, null, "包月规则:", false);
                dialog.setSureListener(new MonthlyDialog.SureListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
        }
    }

    @Override
    public void onMonthlyClick(JSONObject jsonObject) {
        gotoBuyMonthly(jsonObject);
    }

    /**
     * Reached from both a row tap and a buy-label tap. A null plan, or one whose type reads as 0,
     * opens no dialog; otherwise the confirmation names the price and the plan description.
     */
    public void gotoBuyMonthly(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        final int type = JsonUtil.getInt(jsonObject, "type");
        int money = JsonUtil.getInt(jsonObject, "money");
        String desc = JsonUtil.getString(jsonObject, "desc");
        if (type == 0) {
            return;
        }
        String msg = "确定使用 " + money + " 岩币购买 “" + desc + "” 包月服务吗？";
        final MonthlyDialog dialog = new MonthlyDialog(this, msg, "开通包月须知:", true);
        dialog.setSureListener(new MonthlyDialog.SureListener() {
            @Override
            public void onSure() {
                progressDialog = new ProgressDialog(MonthlyDetailActivity.this);
                progressDialog.setMessage("购买中，请稍后...");
                progressDialog.show();

                // Only the plan type is sent; price and description are shown to the user but not
                // posted.
                Map<String, Object> map = new HashMap<>();
                map.put("type", type);
                thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_BUY, WHAT_VIP_BUY, map);
                thread.execute(EnumMethodType.POST);
                // The dialog is closed here after the request starts, since MonthlyDialog does not
                // dismiss itself on tap.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getVipList() {
        // The content stays hidden and the loader shown until handleMessage reveals either the
        // scroll layout or the error view.
        sv_layout.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.GONE);
        loading();
        thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_DETAIL, WHAT_VIP_LIST);
        thread.execute();
    }

    @Override
    public void clickRefresh() {
        getVipList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        gotoBuyMonthly((JSONObject) adapter.getItem(i));
    }
}
