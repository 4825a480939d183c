/*
 * Shows one subject as a pull-to-refresh list with a header, built on BasePullListFragment.
 * buildUrl takes the shelf id, name and description from the host activity's intent, the refresh
 * and load-more callbacks parse the server JSON into mList, and SubjectAdapter renders the rows.
 * Adding a book goes from bookFollow through a StringSyncThread to handleMessage, which saves the
 * book locally, broadcasts the change and reloads the list. If login is needed, onActivityResult
 * retries the follow with the bookId kept in a field.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectFragment extends BasePullListFragment implements SubjectAdapter.bookFollowListener {
    private static final int WHAT_BOOK_FOLLOW = 1;
    /**
     * Last book the user tried to add, kept so the follow can be replayed after the login screen
     * returns.
     */
    private int bookId;
    /**
     * Request code given to the login flow; onActivityResult matches it to resume a pending
     * follow.
     */
    private static final int REQUEST_CODE_LOGIN_FOLLOW = 330;

    private StringSyncThread followSyncThread;
    private ProgressDialog pd;
    private ImageView imgBack;
    private ImageView imgBg;
    private TextView tv_subject_name;
    private TextView tv_subject_content;
    private TextView tv_subject_history;
    private RelativeLayout rl_history;
    private String shelfId;
    private String shelfName;
    private String shelfContent;

    @Override
    public String buildUrl() {
        // Besides building the URL, this fills shelfName and shelfContent, which getHeadView
        // writes into the header, so the header shows them only if this has run before
        // onViewCreated.
        Intent intent = getActivity().getIntent();
        shelfId = intent.getStringExtra("shelfId");
        shelfName = intent.getStringExtra("shelfName");
        shelfContent = intent.getStringExtra("shelfContent");

        // The shelf id is concatenated onto the content endpoint; a missing extra puts the text
        // null at the end of the URL.
        return SolviRoApi.ANDROID_URL_SHELF_CONTENT + shelfId;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View headView = getHeadView();
        mAdapter.addHeaderView(headView);
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new SubjectAdapter(mList, this);
    }

    @Override
    public void onItemClickListener(int position) {
        // The cast is needed because mList is not typed as JSONObject here; the position is used
        // as a direct index into it.
        JSONObject jsonObject = (JSONObject) mList.get(position);
        int bookId = JsonUtil.getInt(jsonObject, "bookId");
        ActivityUtils.openBook(getActivity(), bookId);
    }

    @Override
    public void onRefreshDataCallBack(JSONObject result) {
        String code = JsonUtil.getString(result, "code");
        // Only the sys-200 code is handled; any other code leaves the list, header image and
        // load-more switch unchanged.
        if (code.equals("sys-200")) {
            // The refresh response nests the page under result.rf, unlike load-more, which reads
            // haveNextPage and items straight from result.
            JSONObject data = JsonUtil.getJSONObject(JsonUtil.getJSONObject(result, "result"), "rf");
            boolean isNextPage = JsonUtil.getBoolean(data, "haveNextPage");
            smartRefreshLayout.setEnableLoadmore(isNextPage);

            JSONArray bookArray = JsonUtil.getJSONArray(data, "items");
            if (bookArray != null && bookArray.length() > 0) {
                // The first item only supplies the header background image. For example, five
                // items give the header item 0's imageUrl and four list rows, items 1 to 4.
                JSONObject blurObj = JsonUtil.getJSONObject(bookArray, 0);
                String url = JsonUtil.getString(blurObj, "imageUrl");
                ImageLoader.getInstance().displayImage(url, imgBg, ImageLoaderOptUtils.getBannerCoverOptH());

                for (int i = 1; i < bookArray.length(); i++) { //舍弃第一张图片
                    JSONObject jsonObject = JsonUtil.getJSONObject(bookArray, i);
                    mList.add(jsonObject);
                }

            } else {
                // An empty or missing items array shows the empty view instead, and nothing is
                // added to mList.
                emptyView.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private View getHeadView() {
        View headview = View.inflate(getActivity(), R.layout.subject_header_view, null);

        imgBg = (ImageView) headview.findViewById(R.id.img_bg);
        imgBack = (ImageView) headview.findViewById(R.id.img_back);
        tv_subject_name = (TextView) headview.findViewById(R.id.tv_subject_name);
        tv_subject_content = (TextView) headview.findViewById(R.id.tv_subject_content);
        tv_subject_history = (TextView) headview.findViewById(R.id.tv_subject_history);
        rl_history = (RelativeLayout) headview.findViewById(R.id.rl_history);
        tv_subject_name.setText(shelfName);
        tv_subject_content.setText(shelfContent);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tv_subject_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转历史专题页面
                ActivityUtils.goHistorySubjectActivity(getActivity());
            }
        });
        return headview;
    }

    @Override
    public void onLoadMoreDataCallBack(JSONObject result) {
        String code = JsonUtil.getString(result, "code");
        if (code.equals("sys-200")) {
            JSONObject data = JsonUtil.getJSONObject(result, "result");
            boolean isNextPage = JsonUtil.getBoolean(data, "haveNextPage");
            smartRefreshLayout.setEnableLoadmore(isNextPage);

            JSONArray bookArray = JsonUtil.getJSONArray(data, "items");
            if (bookArray != null && bookArray.length() > 0) {
                // Unlike refresh, every item is appended here, index 0 included.
                for (int i = 0; i < bookArray.length(); i++) {
                    mList.add(JsonUtil.getJSONObject(bookArray, i));
                }
            }
            mAdapter.notifyLoadMoreToLoading();
        }
    }

    @Override
    public void bookFollow(int bookId) {
        // Stored before any check so a later login result can replay this exact follow.
        this.bookId = bookId;
        // A detached fragment has no activity for dialogs or toasts, so the call is dropped.
        if (!isAdded()) {
            return;
        }
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            // The login screen reports back through onActivityResult with this request code.
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            return;
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (getActivity() != null) {
                // The dialog is cancelable, and handleMessage dismisses it whatever the outcome,
                // unless the destroyed flag is set.
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title),
                        getString(R.string.follow_waiting), true, true);
            }
            // The previous follow thread is cancelled before a new one starts, so one follow
            // request is kept in flight.
            cancelThread(followSyncThread);
            // The path carries the book id and add=true; the response string reaches handleMessage
            // as msg.obj, with msg.what set to WHAT_BOOK_FOLLOW.
            followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true",
                    WHAT_BOOK_FOLLOW);
            followSyncThread.execute(new EnumMethodType[]{});
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1: login succeeded
        if (requestCode == REQUEST_CODE_LOGIN_FOLLOW && resultCode == 1) {
            bookFollow(bookId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending follow request once the view is gone, so its response does not update
        // a header or list that no longer exists.
        cancelThread(followSyncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction the message is ignored and reported as unhandled, and the progress
        // dialog is left as it is.
        if (onDestory) {
            return false;
        }
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(response);
        String code = JsonUtil.getString(json, "code");
        String message = JsonUtil.getString(json, "message");
        if (msg.what == WHAT_BOOK_FOLLOW) {
            if (JsonUtil.getBoolean(json, "result")) {
                // The returned book JSON is turned into a Book; a null result skips the local save
                // and the broadcast, but the list still reloads.
                Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                if (book != null) {
                    // The shelf position is set to the current time in milliseconds before the
                    // book is saved locally.
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    // Receivers of local_notify get the book id and the shelf-add type value.
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("bookId", book.getBookId());
                    intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                    // The broadcast needs an attached activity; the save above has already
                    // happened either way.
                    if (isAdded()) {
                        getActivity().sendBroadcast(intent);
                    }
                }
                // Reloading rebinds the adapter, which rereads BookService and switches this
                // book's button to the already-on-shelf label.
                onRefresh(null);
                showToastCenter("加入书架成功");
            }else if("ac-62".equals(code)) {
                showToast(R.string.login_before_follow);
                forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            } else {
                // The server message is shown if it is present; otherwise a generic
                // try-again-later failure text is shown.
                showToast(StringUtil.strIsNull(message) ? "操作失败，请稍后再试" : message);
            }
        }
        // Any message that gets past the destroyed check counts as handled, including other what
        // values.
        return true;
    }
}
