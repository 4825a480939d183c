package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画详情：作品信息（书架里存着的，不在书架上的从服务器取）和章节目录，点章节或“开始阅读”进入漫画阅读页
 */
public class ComicDetailActivity extends BaseFragmentActivity {
    private static final int WHAT_CHAPTER_LIST = 1;
    private static final int WHAT_COMIC_DETAIL = 2;
    private int comicId;
    private Comic comic;
    private final List<JSONObject> chapterList = new ArrayList<>();
    private ComicChapterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);
        setupGoback();
        comicId = getIntent().getIntExtra("comicId", 0);
        comic = ComicService.getComic(comicId);
        if (comic != null) {
            showComic();
        } else {
            new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "cartoon/detail/" + comicId, WHAT_COMIC_DETAIL).execute();
        }
        int readChapterId = comic == null ? 0 : comic.getLastReadChapterId();
        adapter = new ComicChapterAdapter(chapterList, this, readChapterId);
        ListView listView = (ListView) findViewById(R.id.chapter_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                read(JsonUtil.getInt(chapterList.get(position), "id"));
            }
        });
        findViewById(R.id.btn_comic_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic != null && comic.getLastReadChapterId() > 0) {
                    read(comic.getLastReadChapterId());
                } else if (!chapterList.isEmpty()) {
                    read(JsonUtil.getInt(chapterList.get(0), "id"));
                } else {
                    Toast.makeText(ComicDetailActivity.this, R.string.error_load, Toast.LENGTH_SHORT).show();
                }
            }
        });
        new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "chapter/list/" + comicId + "?asc=true",
                WHAT_CHAPTER_LIST).execute();
    }

    private void showComic() {
        ((TextView) findViewById(R.id.text_toolbar_title)).setText(comic.getComicName());
        ((TextView) findViewById(R.id.tv_comic_author)).setText(comic.getAuthorName());
        ((TextView) findViewById(R.id.tv_comic_intro)).setText(comic.getIntroduce());
        ImageLoader.getInstance().displayImage(comic.getIconUrlSmall(), (ImageView) findViewById(R.id.img_comic_cover));
    }

    private void read(int chapterId) {
        Intent intent = new Intent(this, ComicReadActivity.class);
        intent.putExtra("comicId", comicId);
        intent.putExtra("chapterId", chapterId);
        if (comic != null) {
            intent.putExtra("comic", comic);
        }
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != WHAT_CHAPTER_LIST && msg.what != WHAT_COMIC_DETAIL) {
            return super.handleMessage(msg);
        }
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        if (msg.what == WHAT_COMIC_DETAIL) {
            comic = 1 == JsonUtil.getInt(result, "status") ? ComicService.getComic(JsonUtil.getJSONObject(result, "data")) : null;
            if (comic == null) {
                Toast.makeText(this, R.string.error_load, Toast.LENGTH_SHORT).show();
            } else {
                showComic();
            }
            return true;
        }
        JSONArray list = JsonUtil.getJSONArray(JsonUtil.getJSONObject(result, "data"), "list");
        if (1 != JsonUtil.getInt(result, "status") || list == null) {
            Toast.makeText(this, R.string.error_load, Toast.LENGTH_SHORT).show();
            return true;
        }
        chapterList.clear();
        for (int i = 0; i < list.length(); i++) {
            chapterList.add(JsonUtil.getJSONObject(list, i));
        }
        adapter.notifyDataSetChanged();
        return true;
    }
}
