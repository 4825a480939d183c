package com.solviro.reader.activity.setting.Hooked;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话体小说阅读：一章是若干角色的对话，点一下屏幕出现下一句；读完一章显示章末栏（点赞、评论数、下一章）。
 * 从书签（chapterId、position = 已显示的句数）接着读。
 */
public class HookedDetailActivity extends BaseFragmentActivity implements HookedRecyclerView.onSimpleClickListener,
        HookedRecycleAdapter.FooterClickListener {
    private static final int WHAT_CHAPTER_LIST = 1;
    private static final int WHAT_CHAPTER = 2;
    private int bookId;
    private int chapterId;
    private int position;
    private final List<JSONObject> chapters = new ArrayList<>();
    private final List<JSONObject> roles = new ArrayList<>();
    /** 本章全部对话 */
    private final List<JSONObject> dialogs = new ArrayList<>();
    /** 已显示的对话，读完后末尾加章末栏 */
    private final List<JSONObject> shown = new ArrayList<>();
    private JSONObject footer;
    private HookedRecyclerView recyclerView;
    private HookedRecycleAdapter adapter;
    private CoverListAdapter chapterAdapter;
    private ListView chapterListView;
    private TextView loadingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hooked_detail);
        setupGoback();
        bookId = getIntent().getIntExtra("bookId", 0);
        chapterId = StringUtil.str2Int0(getIntent().getStringExtra("chapterId"));
        position = getIntent().getIntExtra("position", 0);
        ((TextView) findViewById(R.id.text_toolbar_title)).setText(getIntent().getStringExtra("bookName"));
        loadingText = (TextView) findViewById(R.id.text_view);
        recyclerView = (HookedRecyclerView) findViewById(R.id.hooked_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HookedRecycleAdapter(this, shown, roles);
        adapter.setFooterClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnSimpleClickListener(this);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.getmDetector().onTouchEvent(event);
                return false;
            }
        });
        chapterListView = (ListView) findViewById(R.id.hooked_chapter_list);
        chapterAdapter = new CoverListAdapter(this, chapters);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                chapterListView.setVisibility(View.GONE);
                position = 0;
                loadChapter(JsonUtil.getInt(chapters.get(index), "id"));
            }
        });
        findViewById(R.id.tv_hooked_catalog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterListView.setVisibility(chapterListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/" + bookId + "/chapter", WHAT_CHAPTER_LIST).execute();
    }

    private void loadChapter(int id) {
        chapterId = id;
        loadingText.setVisibility(View.VISIBLE);
        new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/" + bookId + "/chapter/" + id, WHAT_CHAPTER).execute();
    }

    private int chapterIndex() {
        for (int i = 0; i < chapters.size(); i++) {
            if (JsonUtil.getInt(chapters.get(i), "id") == chapterId) {
                return i;
            }
        }
        return -1;
    }

    /** 点屏幕：显示下一句，最后一句之后出现章末栏 */
    @Override
    public void updateListView() {
        if (shown.size() >= dialogs.size()) {
            return;
        }
        shown.add(dialogs.get(shown.size()));
        if (shown.size() == dialogs.size()) {
            shown.add(footer);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(shown.size() - 1);
        saveBookmark();
    }

    private void saveBookmark() {
        int count = Math.min(shown.size(), dialogs.size());
        BookmarkService.updateHookedBookmark(bookId, chapterId, count, chapters.size());
    }

    @Override
    public void footerClick(int id) {
        if (id == R.id.hooked_footer_like) {
            boolean like = !JsonUtil.getBoolean(footer, "GoodCancel");
            JsonUtil.put(footer, "GoodCancel", like);
            JsonUtil.put(footer, "good", JsonUtil.getInt(footer, "good") + (like ? 1 : -1));
            adapter.notifyDataSetChanged();
        } else if (id == R.id.hooked_footer_comment) {
            Toast.makeText(this, "共" + JsonUtil.getInt(footer, "replyCount") + "条评论", Toast.LENGTH_SHORT).show();
        } else if (JsonUtil.getBoolean(footer, "hasBeenLast")) {
            finish();
        } else {
            position = 0;
            loadChapter(JsonUtil.getInt(chapters.get(chapterIndex() + 1), "id"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (!JsonUtil.getBoolean(json, "result")) {
            loadingText.setText(R.string.error_load);
            return true;
        }
        if (msg.what == WHAT_CHAPTER_LIST) {
            JSONArray list = JsonUtil.getJSONArray(json, "data");
            for (int i = 0; list != null && i < list.length(); i++) {
                chapters.add(JsonUtil.getJSONObject(list, i));
            }
            chapterAdapter.notifyDataSetChanged();
            if (chapterIndex() < 0 && !chapters.isEmpty()) {
                chapterId = JsonUtil.getInt(chapters.get(0), "id");
                position = 0;
            }
            if (chapters.isEmpty()) {
                loadingText.setText("暂无章节");
            } else {
                loadChapter(chapterId);
            }
        } else if (msg.what == WHAT_CHAPTER) {
            loadingText.setVisibility(View.GONE);
            JSONObject data = JsonUtil.getJSONObject(json, "data");
            roles.clear();
            dialogs.clear();
            shown.clear();
            JSONArray roleArray = JsonUtil.getJSONArray(data, "roles");
            for (int i = 0; roleArray != null && i < roleArray.length(); i++) {
                roles.add(JsonUtil.getJSONObject(roleArray, i));
            }
            JSONArray list = JsonUtil.getJSONArray(data, "list");
            for (int i = 0; list != null && i < list.length(); i++) {
                dialogs.add(JsonUtil.getJSONObject(list, i));
            }
            footer = new JSONObject();
            JsonUtil.put(footer, "footer", true);
            JsonUtil.put(footer, "visible", true);
            JsonUtil.put(footer, "replyCount", JsonUtil.getInt(data, "replyCount"));
            JsonUtil.put(footer, "good", JsonUtil.getInt(data, "good"));
            JsonUtil.put(footer, "hasBeenLast", chapterIndex() == chapters.size() - 1);
            int restore = Math.max(1, Math.min(position, dialogs.size()));
            for (int i = 0; i < restore && shown.size() < dialogs.size(); i++) {
                updateListView();
            }
        }
        return true;
    }
}
