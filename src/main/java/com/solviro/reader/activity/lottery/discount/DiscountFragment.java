/*
 * Shows a list of book bundles under a web-page header and runs the buy flow for a chosen bundle,
 * with optional coupon choice. The header page is loaded once, the first time the fragment is
 * visible. When that page finishes loading, the RecyclerView adapter is created and the first
 * bundle list request is sent. Every network reply comes back through handleMessage, keyed by its
 * WHAT_ code. The bundle fields (baleId, balePriceId, priceNew, baleName, effectiveDate) and
 * couponId are set by onClickBuy and the coupon popup, then read by the confirm dialog and buy().
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountFragment extends BaseNetListFragment implements
        View.OnClickListener,
        BaleBuyDialog.IBaleDialogListener,
        RecyclerViewAdapterDiscount.OnBookClickListener,
        RecyclerViewAdapterDiscount.OnBuyClickListener,
        RecyclerViewAdapterDiscount.OnClickCouponListener,
        RecyclerViewAdapterDiscount.OnClickDetailListener,
        ErrorView.IErrorViewListener{
    /**
     * Message codes for the three requests, and the refresh-or-append marker sent with the list
     * request and checked again in handleMessage.
     */
    private static final int WHAT_GET_DISCOUNT = 1210;
    private static final int WHAT_BUY = 1211;
    private static final int WHAT_COUPON = 1212;
    private static final int TYPE_REFRESH = 1213;
    private static final int TYPE_ADD = 1214;

    private static final int PAGE_SIZE = 2;

    /**
     * Request code used when a coupon exchange needs a login first; onActivityResult checks for it
     * before opening the exchange page.
     */
    private static final int REQUEST_CODE_LOGIN_EXCHANGE = 1874;

    /**
     * Holds only the most recently started request, and onDestroy cancels that one.
     */
    private StringSyncThread thread;
    private Activity context;
    List<JSONObject> list = new ArrayList<>();
    private View rootView;
    RecyclerView recyclerView;
    private ProgressDialog progressDialog;

    RecyclerViewAdapterDiscount adapterDiscount;

    LinearLayoutManager linearLayoutManager;
    private View pop_couponView;
    private PopupWindow popup_coupon;
    private ListView listView_coupon;
    private ImageView imageView_couponCancel;
    private TextView textView_couponOk;
    ListAdapterCoupon adapter;

    /**
     * At first the bundle id comes from the host intent and picks the list row to scroll to;
     * onClickBuy later overwrites it with the bundle being bought.
     */
    private int baleId;
    private int balePriceId;
    private String priceNew;
    private String baleName;

    BaleBuyDialog baleBuyDialog;
    /**
     * Coupon id sent with the purchase; 0 means buy() adds no cardId parameter.
     */
    private int couponId;
    private List<JSONObject> couponList;
    private int effectiveDate;

    /**
     * Paging state for the scroll listener: the last visible adapter position, and flags that stop
     * a second load while one is running.
     */
    int pageNo = 1;
    double lastVisibleItem;
    boolean isLoading = false;
    boolean hasNextPage = false;
    private ErrorView errorView;

    private WebView webView;

    View headerViewWeb;
    /**
     * True from the end of onCreateView until showData has loaded the header page, so the page
     * loads at most once per created view.
     */
    private boolean isInit;

    /**
     * 初始化界面
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_discount, container, false);

        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_discount);
        // 创建线性管理器
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // recycleView设置管理器
        recyclerView.setLayoutManager(linearLayoutManager);


        // The header view is given to the adapter in onPageFinished, so the list gets its adapter
        // only after the web page has loaded.
        headerViewWeb = LayoutInflater.from(getContext()).inflate(R.layout.list_item_discount_header_web, null);
        webView = (WebView) headerViewWeb.findViewById(R.id.webView_discount);
        ReaderApplication.getInstance();
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the header page, while saved form data, saved
        // passwords and file access are off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowFileAccess(false);
// 4.1以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }
// 4.2以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17, these named JavaScript interfaces are removed so script in the page
            // cannot call them.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Every link tapped in the header goes to myShouldOverrideUrlLoading, which opens a native
        // screen instead of loading it in the header.
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return myShouldOverrideUrlLoading(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A new adapter is built on each finished page load and every click listener is
                // attached again; getDiscountData and handleMessage use adapterDiscount without a
                // null check, so they rely on this having run first.
                adapterDiscount = new RecyclerViewAdapterDiscount(getActivity(), list, true);
                adapterDiscount.setHeaderViewWeb(headerViewWeb);
                recyclerView.setAdapter(adapterDiscount);
                adapterDiscount.notifyDataSetChanged();
                adapterDiscount.setOnBookClickListener(DiscountFragment.this);
                adapterDiscount.setOnBuyClickListener(DiscountFragment.this);
                adapterDiscount.setOnClickDetailListener(DiscountFragment.this);
                adapterDiscount.setOnClickCouponListener(DiscountFragment.this);

                // The first list request is sent only once the header exists, so the header and
                // the rows show up together.
                clickRefresh();
            }

        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        //弹窗
        pop_couponView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon_list, null);
        listView_coupon = (ListView) pop_couponView.findViewById(R.id.listView_coupon);

        // Bottom popup of usable coupons; with a background set and outside touch allowed, tapping
        // outside it closes it.
        popup_coupon = new PopupWindow(pop_couponView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_coupon.setAnimationStyle(R.style.anim_bottom_popwindow);
        popup_coupon.setBackgroundDrawable(new BitmapDrawable());
        popup_coupon.setFocusable(true);
        popup_coupon.setOutsideTouchable(true);
        popup_coupon.setTouchable(true);
        popup_coupon.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popup_coupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup by any path (cancel, OK or an outside tap) brings back the
                // purchase confirm dialog that onClickCoupon hid.
                if (baleBuyDialog != null) baleBuyDialog.show();
            }
        });
        imageView_couponCancel = (ImageView) pop_couponView.findViewById(R.id.imageView_coupon_cancel);
        imageView_couponCancel.setOnClickListener(this);
        textView_couponOk = (TextView) pop_couponView.findViewById(R.id.textView_coupon_ok);
        textView_couponOk.setOnClickListener(this);

        // Infinite scroll: onScrolled records the last visible position, and when scrolling stops
        // on the final adapter item another page is asked for.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 12 adapter items, the last visible position 11 gives 11+1 == 12,
                // so the list is at its end; isLoading blocks a second request while one is in
                // flight.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && adapterDiscount != null && lastVisibleItem +1 == adapterDiscount.getItemCount() && !isLoading){
                    if(hasNextPage){
                        pageNo++;
                        getDiscountData(TYPE_ADD);
                        adapterDiscount.setFooterState(5);
                    }else{
                        adapterDiscount.setFooterState(6);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored as a double, so the +1 comparison above works in floating point on a
                // whole-number value.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Defaults to 0 when the host intent has no "baleId" extra, and then no row matches during
        // the first list load.
        baleId=getActivity().getIntent().getIntExtra("baleId",0);
        isInit = true;
        return rootView;
    }

    /**
     * Called from setUserVisibleHint and onViewCreated, since either can come first; isInit is
     * false before the view exists, so a call at that point does nothing.
     */
    protected void showData() {
        if(isInit){
            loading();
            //首次显示时加载网页头部
            String deviceInfo = ReaderApplication.getInstance().getDeviceInfo();
            int myUserId = ReaderApplication.getInstance().getMyUserId();
            RSACodeHelper rsaCodeHelper = new RSACodeHelper();
            rsaCodeHelper.initKey();
            // Builds the header URL from the user id and device info, joined with "#",
            // RSA-encrypted and sent as the key query parameter.
            String des = rsaCodeHelper.encrypt(myUserId+"#"+deviceInfo);
            webView.loadUrl(Constants.ANDROID_URL_BALE_HEADER+"?key="+des);
            isInit = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only turning visible triggers the load; becoming hidden does nothing here.
        if(isVisibleToUser){
            showData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //视图创建前已设为可见但网页还没加载时,在此加载网页
        if(getUserVisibleHint()){
            // Handles the case where the fragment was marked visible before its view existed, when
            // the earlier showData call had no effect.
            if(isInit){
                showData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the login screen continues to the exchange page.
        if (requestCode == REQUEST_CODE_LOGIN_EXCHANGE && resultCode == 1){
            toExchange();
        }
    }

    /**
     * Routes a header link to a screen. A null URL returns false; every other URL returns true, so
     * the WebView never navigates by itself. The checks run in order, so the first match wins.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url){
        if(url==null){
            return false;
        }
        int bookId = 0;
        //1.检查是否含 book/ ,是则取出 id
        String[] split = url.split("book/");
        // Example: ".../book/123" splits into two parts and gives bookId 123. A URL without
        // "book/", or one where the part after it converts to 0, goes on to the path checks below.
        if (split!=null&&split.length>=2) {
            bookId = StringUtil.str2Int(split[1]);
        }
        // A book id takes priority over any path match further down.
        if(bookId!=0){
            //2.书籍详情
            Intent intent = new Intent(context, BookDetailActivity.class);
            intent.putExtra("bookId", bookId);
            context.startActivity(intent);
        }else if(url.contains("/package")||url.contains("/baleActivity")){
            //3.套餐链接 跳转至套餐页
            Intent intent = new Intent(context, DiscountActivity.class);
            context.startActivity(intent);
        }else if(url.contains("/orderActivity")) {
            // The order, deal and money links need a login. Without one the user is told to log in
            // and logged out; with one, the money screen is started under the detail screen, both
            // with CLEAR_TOP and NEW_TASK.
            if (ReaderApplication.getInstance().userIsLogin()){
                Intent intent1=new Intent(context,MoneyActivity.class);
                Intent intent2=new Intent(context,OrderCheckActivity.class);
                Intent[] intents={intent1,intent2};
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(intents);
            }else{
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                ReaderApplication.getInstance().logout(true);
            }
        }else if(url.contains("/dealActivity")) {
            if (ReaderApplication.getInstance().userIsLogin()){
                Intent intent1=new Intent(context,MoneyActivity.class);
                Intent intent2=new Intent(context,DealCheckActivity.class);
                Intent[] intents={intent1,intent2};
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(intents);
            }else{
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                ReaderApplication.getInstance().logout(true);
            }
        }else if(url.contains("/moneyActivity")){
            if (ReaderApplication.getInstance().userIsLogin()){
                Intent intent = new Intent(context, MoneyActivity.class);
                context.startActivity(intent);
            }else{
                Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                ReaderApplication.getInstance().logout(true);
            }
        }else if(url.contains("/historyActivity")){
            //阅读记录
            Intent intent = new Intent(context, BookHistoryActivity.class);
            context.startActivity(intent);
        }else if(url.contains("/questionActivity")){
            //常见问题
            Intent intent = new Intent(context, FAQActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/feedbackActivity")){
            //意见反馈
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/searchActivity")){
            // 书籍搜索
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/libraryActivity")){
            // 书库
            Intent intent = new Intent(context, BookLibraryActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/settingActivity")){
            // 设置界面
            Intent intent = new Intent(context, ConfigActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/autoChatActivity")){
            // 联系客服界面
            Intent intent = new Intent(context, AutoChatActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/bindPhoneActivity")){
            // 绑定手机号界面
            Intent intent = new Intent(context, BindPhoneActivity.class);
            context.startActivity(intent);
        }else if (url.contains("/passwordActivity")){
            // 修改密码界面
            Intent intent = new Intent(context, PasswordActivity.class);
            context.startActivity(intent);
            //其它情况
        }else{
            // Any unmatched URL opens in LotteryActivity as-is; only the bundle rules URL also
            // gets a title extra.
            Intent intent = new Intent(context, LotteryActivity.class);
            intent.putExtra("loadUrl",url);
            if (Constants.ANDROID_URL_BOOK_BALE_DESC.equals(url)){
                intent.putExtra("title","活动规则");
            }

            context.startActivity(intent);
        }
        // Reached by every non-null URL, including ones that open LotteryActivity.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest request so no reply arrives after destroy; destroying and nulling the
        // WebView releases the header page.
        cancelThread(thread);
        if(progressDialog!=null)
            progressDialog.dismiss();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is marked destroyed, replies are dropped before they touch any view.
        if (onDestory) return false;
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        disLoading();
        // Each reply type clears the progress dialog, the loading view and the isLoading flag
        // before its own handling.
        isLoading = false;
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String code = JsonUtil.getString(jsonObject,"code");
        String message = JsonUtil.getString(jsonObject, "message");
        switch (msg.what){
            case WHAT_GET_DISCOUNT:
                if(JsonUtil.getBoolean(jsonObject,"result")){
                    // 是否是刷新
                    if (msg.arg1 == TYPE_REFRESH) {
                        // A refresh replaces the list; an append (TYPE_ADD) keeps the rows already
                        // loaded.
                        list.clear();
                    }

                    recyclerView.setVisibility(View.VISIBLE);

                    JSONObject jsonObjectData = JsonUtil.getJSONObject(jsonObject, "data");
                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObjectData, "items");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Finds the row whose id equals baleId so the list can open on it.
                        int index = -1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = JsonUtil.getJSONObject(jsonArray, i);
                            list.add(item);
                            int id = JsonUtil.getInt(item, "id");
                            if (id == baleId) {
                                index = i;
                            }
                        }
                        // The header takes adapter position 0, so a match at i=2 scrolls to
                        // position 3, and no match scrolls to 0, the top.
                        if (index != -1) {
                            index = index + 1;
                        } else {
                            index = 0;
                        }
                        adapterDiscount.notifyDataSetChanged();
                        linearLayoutManager.scrollToPositionWithOffset(index,0);
                    }
                } else {
                    //ac-62 未登录
                    if ("ac-62".equals(code)){
                        showToast(R.string.login_please);
                        forceLogOutAndToLoginKeepBookMark();
                    }
                }

                // Runs after every list reply, on success and on failure.
                adapterDiscount.setFooterState(6);
                break;
            case WHAT_BUY://购买套餐回调
                if(JsonUtil.getBoolean(jsonObject,"result")){
                    // The last argument given to StringSyncThread in buy() is the bundle id,
                    // expected back as msg.arg1, so only that bundle's row is marked bought and
                    // redrawn.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject object = list.get(i);
                        if (JsonUtil.getInt(object, "id") == msg.arg1) {
                            JsonUtil.put(object, "bought", true);
                            adapterDiscount.notifyDataSetChanged();
                            break;
                        }
                    }

                     /*购买成功*/
                    showToast(R.string.discount_buy_success);
                    // After a purchase, the app asks to restart its check task and broadcasts
                    // "local_notify" with the BUY_BALE type; the broadcast is skipped if the
                    // fragment is no longer attached.
                    ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.BUY_BALE.getValue());
                    if(isAdded())
                        getActivity().sendBroadcast(intent);

                }else{
                    //ac-62 未登录
                    if ("ac-62".equals(code)){
                        showToast(R.string.login_please);
                        forceLogOutAndToLoginKeepBookMark();
                    }else if("pay-1".equals(code)){//余额不足
                        // For the low-balance code, a dialog offers to open the recharge screen.
                        // Other failures show the server message, or a generic error when that
                        // message is empty.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.dialog_title);
                        builder.setMessage(R.string.discount_no_enough_money);
                        builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent=new Intent(getActivity(), MoneyActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("不用了", null);
                        builder.show();
                    }else{
                        if (StringUtil.strNotNull(message)){
                            showToast(message);
                        }else{
                            /*购买失败*/
                            showToast(R.string.discount_buy_error);
                        }
                    }

                }
                break;
            case WHAT_COUPON:// 获取可用优惠券回调
                // The coupon reply is judged by "status"; "result" here holds the coupon array,
                // unlike the other two replies.
                if(JsonUtil.getBoolean(jsonObject,"status")){
                    baleBuyDialog = new BaleBuyDialog(getActivity());
                    baleBuyDialog.setBaleDialogListener(this);
                    // An effectiveDate of 30000 or more picks the title worded as permanent
                    // access. A smaller value, for example 30, picks the title that names 30 days.
                    if (effectiveDate >= 30000){
                        baleBuyDialog.setTitle("确定购买《" + baleName + "》组合套餐吗？(购买后永久畅读，不再收费)");
                    }else{
                        baleBuyDialog.setTitle("确定购买《" + baleName + "》吗？(购买后"+effectiveDate+"天内免费畅读)");
                    }
                    baleBuyDialog.setPrice(priceNew);

                    // Each time the dialog is built, it starts on the first coupon in the array:
                    // that coupon's id is taken and its price is shown as the discount.
                    JSONArray array=JsonUtil.getJSONArray(jsonObject,"result");
                    if (array != null && array.length() > 0) {
                        JSONObject object = JsonUtil.getJSONObject(array, 0);
                        String price = JsonUtil.getString(object, "price");
                        couponId = JsonUtil.getInt(object, "id");
                        baleBuyDialog.showCoupon();
                        // Example: three coupons give the label "3张优惠券可用".
                        baleBuyDialog.setCouponCount(array.length() + "张优惠券可用");
                        baleBuyDialog.setCouponMoney(price);
                        baleBuyDialog.setDiscount(price);

                        // Null entries are skipped, so the popup list can be shorter than the
                        // count shown in the dialog.
                        couponList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = JsonUtil.getJSONObject(array, i);
                            if(o != null)
                            {
                                couponList.add(o);
                            }
                        }
                        adapter = new ListAdapterCoupon(getContext(), couponList);
                        listView_coupon.setAdapter(adapter);
                        listView_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                adapter.setSelectedPosition(position);
                            }
                        });
                    }else{
                        // no coupon for this bale: none of an earlier one's goes with the purchase
                        couponId = 0;
                        baleBuyDialog.hideCoupon();
                    }
                    // Shown in both cases, with or without coupons; this is the step between
                    // choosing a bundle and the buy() call.
                    baleBuyDialog.show();
                }else{
                    if ("ac-62".equals(code)){
                        showToast(R.string.login_please);
                        forceLogOutAndToLoginKeepBookMark();
                    }else{
                        showToast(StringUtil.strIsNull(message) ? "购买信息获取失败" : message);
                    }
                }
                break;
        }
        // Each message, including unmatched codes, still goes on to the base class handler.
        return super.handleMessage(msg);
    }

    /**
     * 获取数据
     */
    final void getDiscountData(int refreshType){
        // The last argument (TYPE_REFRESH or TYPE_ADD) comes back as msg.arg1 and decides whether
        // handleMessage clears the list first.
        thread = new StringSyncThread(handler,"/bookbale?type=0", WHAT_GET_DISCOUNT, refreshType);
        thread.execute();
        isLoading = true;
        // Uses adapterDiscount, so this must not run before onPageFinished has created it.
        adapterDiscount.setFooterState(5);
    }

        /**
     * 购买
     * @param baleId 组合id
     * @param priceId 组合价格id
     * @param cardId 优惠卷id
     */
    private void buy(int baleId, int priceId, int cardId){
        // Example: bundle 7, price 3, coupon 12 request "/buy/bale/7/3?cardId=12"; with coupon 0
        // the path is "/buy/bale/7/3".
        if (0 != cardId){
            thread = new StringSyncThread(handler, "/buy/bale/" + baleId + "/" + priceId + "?cardId=" + cardId, WHAT_BUY, baleId);
        }else {
            thread = new StringSyncThread(handler, "/buy/bale/" + baleId + "/" + priceId, WHAT_BUY, baleId);
        }
        thread.execute();
    }

    private void getConpon(int priceId){
        // Its reply is the WHAT_COUPON case, which builds and shows the confirm dialog.
        thread = new StringSyncThread(handler, "/coupon/" + priceId, WHAT_COUPON);
        thread.execute();
    }

    @Override
    public void onBookClick(int bookId) {
        openBook(bookId);
    }

    /**
     *
     * @param baleName 组合名称
     * @param priceNew 折扣后价格
     * @param isBought 是否已购买
     * @param baleId 组合id
     * @param priceId 组合价格id
     * @param effectiveDate 有效天数
     */
    @Override
    public void onClickBuy(String baleName, String priceNew, boolean isBought, int baleId, int priceId, int effectiveDate) {
        // A bundle already bought only shows a toast; otherwise its details are stored for the
        // dialog and for buy(), and the coupon request is sent.
        if (!isBought){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.discount_before_buying));//购买前准备

            // Overwrites the bundle id read from the intent, so a later list refresh scrolls to
            // this bundle.
            this.baleId = baleId;
            this.balePriceId = priceId;
            this.priceNew = priceNew;
            this.baleName = baleName;
            this.effectiveDate = effectiveDate;
            //获取可用优惠券
            getConpon(priceId);
        }else {
            showToast(R.string.discount_bought);//已购买
        }
    }

    @Override
    public void clickRefresh() {
        // Hides the error, list and empty views while loading; handleMessage makes the list
        // visible again when the reply succeeds.
        loading();

        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        getDiscountData(TYPE_REFRESH);
    }

    @Override
    public void onDetailClick() {
        //详情
        Intent intent=new Intent(getActivity(),LotteryActivity.class);
        intent.putExtra("titleName","活动规则");
        intent.putExtra("loadUrl",Constants.ANDROID_URL_BOOK_BALE_DESC);
        startActivity(intent);
    }

    @Override
    public void onClickCoupon() {
        // Hides the confirm dialog while the popup is open; the popup's dismiss listener shows it
        // again.
        if (baleBuyDialog != null){
            baleBuyDialog.dismiss();
        }
        if(adapter!=null){
            // Preselects the coupon that is currently applied, so reopening the popup shows the
            // last choice.
            int pos = adapter.getSelectedPositionByCouponId(couponId);
            adapter.setSelectedPosition(pos);
            listView_coupon.smoothScrollToPosition(pos);
        }
        if (popup_coupon != null) {
            popup_coupon.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClickCancel() {
        if (baleBuyDialog != null){
            baleBuyDialog.dismiss();
        }
    }

    @Override
    public void onClickBuy() {
        if (baleBuyDialog != null){
            baleBuyDialog.dismiss();
        }

        // The progress dialog stays up until the buy reply reaches handleMessage.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.discount_buying));
        progressDialog.show();
        //购买
        buy(baleId, balePriceId, couponId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes the popup and leaves couponId and the dialog prices unchanged.
            case R.id.imageView_coupon_cancel:
                //取消
                if(popup_coupon!=null)
                    popup_coupon.dismiss();
                break;
            // OK copies the selected coupon's price into the dialog and makes its id the one sent
            // to buy(); closing the popup has already brought the dialog back.
            case R.id.textView_coupon_ok:
                if(popup_coupon!=null)
                    popup_coupon.dismiss();
                if(baleBuyDialog!=null){
                    if(adapter!=null){
                        //选择优惠券
                        JSONObject object = adapter.getSelectedCoupon();
                        baleBuyDialog.setCouponMoney(JsonUtil.getString(object,"price"));
                        baleBuyDialog.setDiscount(JsonUtil.getString(object,"price"));
                        couponId=JsonUtil.getInt(object,"id");
                    }
                }
                break;
        }
    }

    @Override
    public void onCouponClick() {
        // When not logged in, the login opens with REQUEST_CODE_LOGIN_EXCHANGE so that
        // onActivityResult can continue to the exchange.
        if (isLogin()){
            toExchange();
        }else {
            showToast(R.string.login_before_exchange);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_EXCHANGE);
        }
    }

    public void toExchange(){
        // Opens the coupon exchange web page in LotteryActivity with a fixed title.
        Intent intent = new Intent(getActivity(), LotteryActivity.class);
        intent.putExtra("title", "超值兑换");
        intent.putExtra("loadUrl", Constants.ANDROID_URL_BOOK_BALE_TO_COUPON);
        startActivity(intent);
    }

    @Override
    public String getRelUrl() {
        // Returns null; the requests in this fragment pass full paths to StringSyncThread instead.
        return null;
    }
}
