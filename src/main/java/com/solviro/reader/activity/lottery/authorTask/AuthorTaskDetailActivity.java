package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作家任务详情（参数 IntentKey.AUTHOR_MISSION_ID）：任务的书、奖励和要做的事，
 * 可把书加入书架，“前往完成”打开阅读
 */
public class AuthorTaskDetailActivity extends BaseFragmentActivity {

    ImageView iv_book_img;
    TextView book_name;
    TextView author;
    TextView tv_jiangli;
    View card_author_detial;
    TextView tv_shelf;
    TextView tv_add_shelf;
    TextView task_detail_one;
    TextView task_detail_two;
    TextView task_detail_three;
    TextView tv_suthor_summary;
    View loading_view;
    RelativeLayout rl_content;
    TextView tv_taskAddShelf;
    ImageView guaguaCard;
    View rootView;

    private Unbinder unbinder;
    private int bookId;
    private String bookName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task_detail);
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(rootView, findViewById(R.id.toolbar), "任务详情");
        setupGoback();
        tv_add_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookFollow();
            }
        });
        loadData();
    }

    private void loadData() {
        loading_view.setVisibility(View.VISIBLE);
        int missionId = getIntent().getIntExtra(IntentKey.AUTHOR_MISSION_ID, 0);
        new NetModel().doGet(SolviRoApi.ANDROID_URL_MISSION + "/" + missionId, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                loading_view.setVisibility(View.GONE);
                if (JsonUtil.getBoolean(object, "status")) {
                    showMission(JsonUtil.getJSONObject(object, "data"));
                } else {
                    SolviRoToast.showToast(JsonUtil.getString(object, "message"));
                }
            }

            @Override
            public void onFail(String msg) {
                loading_view.setVisibility(View.GONE);
                SolviRoToast.showToast("请求失败");
            }
        });
    }

    private void showMission(JSONObject mission) {
        JSONObject book = JsonUtil.getJSONObject(mission, "book");
        bookId = JsonUtil.getInt(book, "id");
        bookName = JsonUtil.getString(book, "name");
        String cover = JsonUtil.getString(book, "iconUrlSmall");
        if (StringUtil.strNotNull(cover)) {
            ImageLoader.getInstance().displayImage(cover.startsWith("http") ? cover : Constants.IMG_SERVER_DOMAIN + cover, iv_book_img, ImageLoaderOptUtils.getBookCoverOpt());
        }
        book_name.setText(bookName);
        author.setText("作者：" + JsonUtil.getString(JsonUtil.getJSONObject(mission, "userVO"), "name"));
        tv_suthor_summary.setText(JsonUtil.getString(book, "summary"));
        tv_jiangli.setText("任务奖励：" + JsonUtil.getString(mission, "award"));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        task_detail_one.setText("任务内容：" + JsonUtil.getString(mission, "content"));
        task_detail_two.setText("任务时间：" + sdf.format(new Date(JsonUtil.getLong(mission, "startTime")))
                + " 至 " + sdf.format(new Date(JsonUtil.getLong(mission, "endTime"))));
        task_detail_three.setText(JsonUtil.getBoolean(mission, "repeat") ? "可以重复参与" : "不可重复参与");
        tv_taskAddShelf.setText("阅读《" + bookName + "》完成任务");
        showShelf();
        rl_content.setVisibility(View.VISIBLE);
    }

    private void showShelf() {
        boolean onShelf = BookService.getBook(bookId) != null;
        tv_shelf.setText(onShelf ? "已加入书架" : "未加入书架");
        tv_add_shelf.setVisibility(onShelf ? View.GONE : View.VISIBLE);
    }

    /**
     * 加入书架：书站记下关注，本地书架也加上这本书
     */
    private void bookFollow() {
        Map<String, String> params = new HashMap<>(16);
        params.put("add", "true");
        new NetModel().doGet("/book/follow/" + bookId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Book book = BookService.getBook(JsonUtil.getJSONObject(object, "data"));
                if (JsonUtil.getBoolean(object, "result") && book != null) {
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    showShelf();
                } else {
                    SolviRoToast.showToast("加入书架失败");
                }
            }

            @Override
            public void onFail(String msg) {
                SolviRoToast.showToast("加入书架失败");
            }
        });
    }

    void goReadBook() {
        if (bookId == 0) {
            return;
        }
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
