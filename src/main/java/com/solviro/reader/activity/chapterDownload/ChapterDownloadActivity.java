package com.solviro.reader.activity.chapterDownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 章节下载：按每 20 章一组列出目录，勾选后交给 ChapterDownloadService 下载（付费章节一并购买），
 * 下载进度由服务的广播送回。
 */
public class ChapterDownloadActivity extends BaseFragmentActivity implements
        ExpandableListAdapterChapterDownload.OnChapterSelectionChangedListener {
    private static final int WHAT_CHAPTER_LIST = 1;
    private int bookId;
    private ExpandableListAdapterChapterDownload adapter;
    private TextView infoText;
    private TextView selectAllText;
    private TextView loadingText;
    private Button downloadButton;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("bookId", 0) != bookId) {
                return;
            }
            EnumChapterDownloadStatus type = (EnumChapterDownloadStatus) intent.getSerializableExtra("type");
            int total = intent.getIntExtra("total", 0);
            if (type == EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED) {
                if (intent.getBooleanExtra("success", false)) {
                    adapter.addDownloadedChapter(intent.getIntExtra("chapterId", 0));
                }
                infoText.setText("正在下载 " + intent.getIntExtra("count", 0) + "/" + total);
            } else if (type == EnumChapterDownloadStatus.STATE_COMPLETE) {
                ArrayList<Integer> failed = intent.getIntegerArrayListExtra("downloadFailedChapterIdList");
                int failedCount = failed == null ? 0 : failed.size();
                downloadButton.setEnabled(true);
                adapter.dealSelectedChapter();
                Toast.makeText(context, failedCount == 0 ? "下载完成" : failedCount + "章下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_download);
        setupGoback();
        bookId = getIntent().getIntExtra("bookId", 0);
        String bookName = getIntent().getStringExtra("bookName");
        ((TextView) findViewById(R.id.textView_download_title)).setText(bookName == null ? "章节下载" : bookName);
        infoText = (TextView) findViewById(R.id.textView_download_info);
        loadingText = (TextView) findViewById(R.id.text_view);
        selectAllText = (TextView) findViewById(R.id.textView_select_all);
        downloadButton = (Button) findViewById(R.id.button_download);
        adapter = new ExpandableListAdapterChapterDownload(this, null, this);
        ((ExpandableListView) findViewById(R.id.list_view)).setAdapter(adapter);
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isAllChapterSelected()) {
                    adapter.unSelectAllChapter();
                } else {
                    adapter.selectAllChapter();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        registerReceiver(downloadReceiver, new IntentFilter("intent_filter_chapter_download"));
        adapter.dealSelectedChapter();
        new StringSyncThread(handler, "/book/" + bookId + "/chapter", WHAT_CHAPTER_LIST).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != WHAT_CHAPTER_LIST) {
            return super.handleMessage(msg);
        }
        JSONObject jo = JsonUtil.getJSONObject((String) msg.obj);
        ChapterProto cp = null;
        if (JsonUtil.getBoolean(jo, "result")) {
            cp = BookContentService.parseContentDownloadList(
                    JsonUtil.getString(JsonUtil.getJSONObject(jo, "list"), "content"));
        }
        if (cp == null) {
            loadingText.setText(R.string.error_load);
            return true;
        }
        loadingText.setVisibility(View.GONE);
        adapter.setChapterProto(cp);
        adapter.setDownloadedChapterAll(ChapterService.getAllDownloadedChapters(bookId));
        adapter.notifyDataSetChanged();
        adapter.dealSelectedChapter();
        return true;
    }

    private void download() {
        ArrayList<Integer> ids = adapter.getSelectedChapterIds();
        if (ids.isEmpty()) {
            Toast.makeText(this, "请选择要下载的章节", Toast.LENGTH_SHORT).show();
            return;
        }
        downloadButton.setEnabled(false);
        Intent intent = new Intent(this, ChapterDownloadService.class);
        intent.putExtra("bookId", bookId);
        intent.putIntegerArrayListExtra("chapterIdList", ids);
        startService(intent);
    }

    @Override
    public void onChapterSelectionChanged(int chapterCount, int moneyCount, boolean isAllSelected) {
        infoText.setText("已选" + chapterCount + "章，需" + moneyCount + "岩币");
        selectAllText.setText(isAllSelected ? "取消全选" : "全选");
    }
}
