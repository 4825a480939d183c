/*
 * Lists the user's payment history for a date range and opens a detail screen for a tapped entry.
 * The range comes from two date text views in the host activity, which are checked in calendar
 * popup callbacks. The search button, every accepted date change, pull-down refresh and the first
 * view creation all call search(). search() runs a StringSyncThread against the pay history path,
 * and handleMessage reads the reply under REQUEST_SEARCH. A successful reply fills resultItems and
 * records the searched range in beginDate and endDate, which an item click forwards to
 * BookConsumeActivity or DetailCheckActivity depending on the entry's "value".
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealCheckFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener {

    /**
     * Range of the last successful search, set in handleMessage and sent with each item click;
     * null until a search succeeds, and unchanged while a newer search is still pending.
     */
    String beginDate;
    String endDate;
    /**
     * Set in onAttach by casting the context, so the host must be an Activity; later view lookups
     * and intents use it.
     */
    Activity mActivity;
    TextView startDateTextView;
    TextView endDateTextView;
    private SmartRefreshLayout srlList;
    private View loading_view;
    private RecyclerView rvList;
    private StringSyncThread searchSyncThread;
    private DealCheckAdapter dealCheckAdapter;
    private Button searchButton;

    private CalendarPopupWindow calendarPopupWindow;
    /**
     * Request code given to the search thread and matched in handleMessage to recognise its reply.
     */
    private final int REQUEST_SEARCH = 100;
    private boolean isSearching = false;
    private LayoutInflater inflater;

    /**
     * Entries of the current result, cleared in search(), filled in handleMessage and read by
     * position when an item is clicked.
     */
    List<JSONObject> resultItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending search so its reply is not delivered after the fragment is gone.
        cancelThread(searchSyncThread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        this.inflater = inflater;
        // Views are bound first because setupListeners attaches to them and clickRefresh reads the
        // default dates that setupViews writes.
        setupViews(root);
        setupListeners();
        clickRefresh();
        return root;
    }

    private void setupViews(View root) {
        // These three views are looked up in the host activity, not in this fragment's layout, so
        // the activity's layout must provide them before the view is created.
        searchButton = (Button) mActivity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) mActivity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) mActivity.findViewById(R.id.text_date_end);

        errorView = (ErrorView) root.findViewById(R.id.error_view);
        rvList = (RecyclerView) root.findViewById(R.id.rv_list);
        srlList = (SmartRefreshLayout) root.findViewById(R.id.refreshable_view);
        loading_view = root.findViewById(R.id.loading_view);


        errorView.setListener(this);
        // The error view stays hidden until a reply reports failure; its listener is this
        // fragment, so a retry lands back in this class.
        errorView.setVisibility(View.INVISIBLE);

        dealCheckAdapter = new DealCheckAdapter(resultItems);

        rvList.setLayoutManager(new GridLayoutManager(mActivity, 1));

        srlList.setOnRefreshListener(this);
        // Load-more is off because one request returns the whole range.
        srlList.setEnableLoadmore(false);
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(dealCheckAdapter);

        //设置初始查询时间
        Calendar cal = Calendar.getInstance();
        // The start defaults to the first day of the current month and the end to today;
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads, so the ninth day becomes
        // "09".
        String startDate = String.format("%d-%02d-01", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        String endDate = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        startDateTextView.setText(startDate);
        endDateTextView.setText(endDate);

    }

    private void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRefresh();
            }
        });
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One popup serves both date fields, so its listener is replaced on every click
                // and the field last tapped decides which text view a selection updates.
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onCalendarSelect(String date) {

                        //校验开始时间不能大于今天
                        if (!checkDate(date)) {
                            if (DealCheckFragment.this.isAdded()) {
                                Toast.makeText(DealCheckFragment.this.getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        //校验开始时间不能大于结束时间
                        long startTime = getTimeInMillisFromString(date);
                        long endTime = getTimeInMillisFromString(endDateTextView.getText().toString().trim());
                        if (startTime > endTime) {
                            if (DealCheckFragment.this.isAdded()) {
                                Toast.makeText(DealCheckFragment.this.getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        startDateTextView.setText(date);
                        clickRefresh();
                    }
                });
                //以当前所选日期显示日期选择框
                getCalendarPopupWindow().show(mActivity.getWindow().getDecorView(), startDateTextView.getText().toString());
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onCalendarSelect(String date) {
                        //校验结束时间不能大于今天
                        if (!checkDate(date)) {
                            if (DealCheckFragment.this.isAdded()) {
                                Toast.makeText(DealCheckFragment.this.getActivity(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        //校验结束日期不能小于开始日期
                        long startTime = getTimeInMillisFromString(startDateTextView.getText().toString().trim());
                        long endTime = getTimeInMillisFromString(date);
                        // Equal start and end pass; only an end before the start is refused.
                        if (endTime < startTime) {
                            if (DealCheckFragment.this.isAdded()) {
                                Toast.makeText(DealCheckFragment.this.getActivity(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        endDateTextView.setText(date);
                        clickRefresh();
                    }
                });
                //以当前所选日期显示日期选择框
                getCalendarPopupWindow().show(mActivity.getWindow().getDecorView(), endDateTextView.getText().toString());
            }
        });

        dealCheckAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes resultItems directly, so that list must match the
                // adapter's rows.
                JSONObject item = resultItems.get(position);
                int value = JsonUtil.getInt(item, "value");
                String desc = JsonUtil.getString(item, "desc");
                Intent intent = new Intent();
                // The value travels as a byte extra, so the receiving screens read it with
                // getByteExtra.
                intent.putExtra("value", (byte) value);
                // The range from the last successful search is sent, not the text views' current
                // contents.
                intent.putExtra("beginDate", beginDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("desc", desc);
                //消费类型章节或者漫画-跳转章节页面
                if (value == EnumConsumeType.CHAPTER.getValue() || value == EnumConsumeType.CARTOON_CHAPTER.getValue() || value == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()) {
                    intent.setClass(mActivity, BookConsumeActivity.class);
                } else {
                    //跳转通用消费记录页面
                    intent.setClass(mActivity, DetailCheckActivity.class);
                }
                mActivity.startActivity(intent);

            }
        });
    }

    /**
     * 校验日期不能大于今天
     */
    public boolean checkDate(String date) {
        // getTimeInMillisFromString gives midnight of the date, so today's date passes.
        long curTime = Calendar.getInstance().getTimeInMillis();
        long selectTime = getTimeInMillisFromString(date);
        if (selectTime > curTime) {
            return false;
        }
        return true;
    }

    /**
     * 根据【2018-05-01】这种格式的字符串生成时间戳
     */
    public long getTimeInMillisFromString(String date) {
        Calendar cal = Calendar.getInstance();
        String[] split = date.split("-");
        int year = StringUtil.str2Int(split[0]);
        int month = StringUtil.str2Int(split[1]) - 1;
        int day = StringUtil.str2Int(split[2]);
        cal.clear();
        cal.set(year, month, day);
        long time = cal.getTimeInMillis();
        return time;
    }

    /**
     * 获取日期选择框
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        // Created lazily on first use and then reused, which is why each date field resets its
        // listener before showing it.
        if (calendarPopupWindow == null) {
            calendarPopupWindow = new CalendarPopupWindow(mActivity);
        }
        return calendarPopupWindow;
    }


    private String getSearchUrl(String beginDate, String endDate) {
        // The dates go into the query as given; the text views hold them in year-month-day form
        // with hyphens.
        return String.format("/accounts/pay/history?begindate=%s&enddate=%s&version=1", beginDate, endDate);
    }


    /**
     * Called from clickRefresh, onRefresh and, through clickRefresh, the date callbacks and search
     * button; the dates are read from the text views at call time.
     */
    public void search() {
        // The list and the error and empty views are cleared before the in-flight check, so a
        // second trigger during a search still empties the list, and the request for the new range
        // fills it when it returns.
        if (dealCheckAdapter.getEmptyView() != null) {
            dealCheckAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        resultItems.clear();
        dealCheckAdapter.notifyDataSetChanged();
        // Only one request runs at a time; a running one is cancelled so the current dates are
        // searched. The flag is cleared in handleMessage for REQUEST_SEARCH.
        if (isSearching) {
            cancelThread(searchSyncThread);
        }
        isSearching = true;
        String beginDate = startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim();
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(beginDate, endDate), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message ms) {

        // onDestory is a flag inherited from the base class; after destruction the message is
        // ignored and no view is touched.
        if (onDestory) {
            return false;
        }

        // The loading view is hidden for any message, whichever path started the search.
        loading_view.setVisibility(View.INVISIBLE);
        switch (ms.what) {
            case REQUEST_SEARCH:
                // Ends the pull-down animation when the search came from onRefresh.
                srlList.finishRefresh();
                rvList.setVisibility(View.VISIBLE);
                String result = (String) ms.obj;
                LogUtil.logd("handleMessage", result);
                // The reply carries a boolean "result", a "code", a "message" and, on success, a
                // "datas" array.
                JSONObject resultObj = JsonUtil.getJSONObject(result);
                String message = JsonUtil.getString(resultObj, "message");
                String resultCode = JsonUtil.getString(resultObj, "code");
                boolean flag = JsonUtil.getBoolean(resultObj, "result");
                if (flag) {
                    //查询成功
                    beginDate = startDateTextView.getText().toString().trim();
                    endDate = endDateTextView.getText().toString().trim();
                    JSONArray array = JsonUtil.getJSONArray(resultObj, "datas");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = JsonUtil.getJSONObject(array, i);
                            // Entries that cannot be read as objects are skipped, so the list may
                            // be shorter than "datas".
                            if (item != null) {
                                resultItems.add(item);
                            }
                        }
                        dealCheckAdapter.loadMoreComplete();
                        dealCheckAdapter.loadMoreEnd();
                    } else {
                        // With no entries the adapter's empty layout is shown in place of rows.
                        if (dealCheckAdapter.getEmptyView() != null) {
                            dealCheckAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        dealCheckAdapter.setEmptyView(R.layout.enpity_my_beans, rvList);
                    }
                } else if ("ac-62".equals(resultCode)) {
                    //需要登录
                    showToast(R.string.login_before_search_deal);
                    forceLogOutAndToLoginKeepBookMark();
                } else {
                    //失败
                    errorView.setVisibility(View.VISIBLE);
                }
                // Runs for all three outcomes, and the flag is cleared so the next search starts
                // without cancelling anything.
                dealCheckAdapter.notifyDataSetChanged();
                isSearching = false;
                break;

        }
        return true;
    }

    @Override
    public void clickRefresh() {
        // Only this path shows the loading view; onRefresh relies on the refresh layout's own
        // indicator, which handleMessage stops with finishRefresh.
        loading_view.setVisibility(View.VISIBLE);
        search();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        search();
    }


}
