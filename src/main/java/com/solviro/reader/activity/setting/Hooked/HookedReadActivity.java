/*
 * Shows the book grid on a standalone screen. It makes one unpaged request for all categories on
 * start, then one request for each category picked in the slide-in panel. Each request gets its
 * own numbered wrapper Handler, and only replies to the latest request reach the shared handler.
 * That handler fills the list, installs a new HookedRecyclerAdapter and shows or hides the empty
 * view. Tapping a book opens HookedDetailActivity with its saved bookmark.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HookedReadActivity extends Activity implements View.OnClickListener, HookedRecyclerAdapter.HookedBookClickListener{
    RecyclerView hookedReadLV;
    ImageView readType;
    RelativeLayout empty_view;
    TextView typeName;
    HookedRecyclerAdapter adapter;
    private StringSyncThread bookListThread;
    /**
     * Counts the book-list requests issued. Each GetBookListData call takes the next value, so the
     * highest value identifies the only reply still allowed to change the list.
     */
    private int bookListRequest = 0;
    public final static int WHAT_DIALOG_BOOK_LIST = 31;

    private RelativeLayout typeLayout;
    private ListView typeListView;
    ReadTypeAdapter typeAdapter;
    /**
     * Every adapter created in the handler shares this list. The category click clears it before
     * the next request, so each reply's items replace the previous ones.
     */
    List<JSONObject> list = new ArrayList<>();
    boolean typeLayoutShown = false;// 分类列表是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hooked_read);
        initView();
    }
    private void initView() {
        typeLayout = (RelativeLayout) findViewById(R.id.hooked_read_typeLayout);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        readType = (ImageView) findViewById(R.id.hooked_read_type);
        readType.setOnClickListener(this);

        typeListView = (ListView) findViewById(R.id.hooked_read_typeList);
        typeAdapter = new ReadTypeAdapter(this);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeName.setText(typeAdapter.typeNames.get(position));
                // ShowReadTypeLayout flips typeLayoutShown, so the icon and grid checks below read
                // the new value.
                ShowReadTypeLayout(false);
                readType.setImageResource(
                        (typeLayoutShown ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type));
                // The grid is disabled while the panel is open; after a pick it is enabled again.
                hookedReadLV.setEnabled(!typeLayoutShown);
                hookedReadLV.setNestedScrollingEnabled(!typeLayoutShown);
                //数据加载
                if (adapter != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Panel row 0 becomes category 1, because 0 is the unfiltered first load, which
                // has no path segment.
                GetBookListData(position + 1);

            }
        });

        typeName = (TextView) findViewById(R.id.hooked_read_type_name);
        hookedReadLV = (RecyclerView) findViewById(R.id.hookedReadList);
        hookedReadLV.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        hookedReadLV.addItemDecoration(new SpacesItemDecoration(10));

        //加载对应的数据
        GetBookListData(0);
    }


    /**
     * Starts a request for one category, with no paging in the URL. For example, dialogType 2
     * gives ANDROID_URL_DIALOG + "/502/list" and 0 gives ANDROID_URL_DIALOG + "/list". The wrapper
     * handler remembers this call's number. If category 2 is picked and then category 5 before any
     * reply, requests 2 and 3 are both pending, since the first load was 1. When reply 2 arrives,
     * bookListRequest is already 3, so reply 2 is dropped and only reply 3 updates the list.
     */
    final void GetBookListData(int dialogType) {
        String urlAppend = dialogType==0?"":"/50" + dialogType;

        final int requestId = ++bookListRequest;
        // The no-argument Handler binds to the calling thread's Looper. GetBookListData runs from
        // onCreate and from click handling, so the counter is read and written on the UI thread.
        Handler requestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (requestId == bookListRequest) handler.handleMessage(msg);
            }
        };
        bookListThread = new StringSyncThread(requestHandler, Constants.ANDROID_URL_DIALOG + urlAppend + "/list"
                , WHAT_DIALOG_BOOK_LIST);

        bookListThread.execute(new EnumMethodType[0]);
    }

    /**
     * Receives only replies that passed the request-number check; messages with any other what are
     * ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String response = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(response);
            String object = JsonUtil.getString(json, "message");
            if (msg.what == WHAT_DIALOG_BOOK_LIST)
            {
                boolean success = JsonUtil.getBoolean(json, "result");// result
                //如果接口正确返回的话，list重新赋值  如果错误弹出错误信息。
                if (success)
                {
                    // A successful reply first hides the empty view; it is shown again below if
                    // the reply has no items.
                    empty_view.setVisibility(View.INVISIBLE);
                    JSONObject jsonObjectData = JsonUtil.getJSONObject(json, "data");
                    JSONArray listBook = JsonUtil.getJSONArray(jsonObjectData,"items");
                    LogUtil.logi("datadata",jsonObjectData.toString());
                    int i = 0;
                    if (listBook!=null && listBook.length()!= 0) { // 每个分类下的数据
                        for(;i<listBook.length();i++){
                            list.add(JsonUtil.getJSONObject(listBook,i));
                        }
                        LogUtil.logi("listlistlist",list.toString());
                        // A new adapter is made around the same list for every non-empty reply, so
                        // the click listener has to be set again on each one.
                        adapter =new HookedRecyclerAdapter(HookedReadActivity.this,list);
                        //绑定item的点击事件
                        hookedReadLV.setAdapter(adapter);
                        adapter.setOnHookedBookClickListener(HookedReadActivity.this);
                    }else{
                        // An empty category clears what the last reply left and shows the empty
                        // view instead.
                        list.clear();
                        empty_view.setVisibility(View.VISIBLE);
                    }
                    // adapter stays null until the first non-empty reply, hence the check.
                    if (adapter!=null)  adapter.notifyDataSetChanged();
                }
                else
                {
                    // On failure the list is left untouched; only the empty view and a short toast
                    // appear.
                    empty_view.setVisibility(View.VISIBLE);
                    Toast.makeText(HookedReadActivity.this, "数据发生错误了~", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void OnHookedBookClick(JSONObject bookJson) {

        Intent intent = new Intent(HookedReadActivity.this,HookedDetailActivity.class);

        int bookId = JsonUtil.getInt(bookJson,"bookId");
        String bookName = JsonUtil.getString(bookJson,"bookName");
        HookedBookmark bookmark = BookmarkService.lastHookedBookmark(bookId);

        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        if (bookmark!=null){
            String chapterId = bookmark.getChapterId();
            int position = bookmark.getPosition();
            float progress = bookmark.getProgress();
            intent.putExtra("chapterId",chapterId);
            intent.putExtra("position",position);
            intent.putExtra("progress",progress);
        }

        startActivity(intent);

    }

    /**
     * Lists the same six category names. A row's position plus one is both the category number
     * requested and the suffix of the row's icon name.
     */
    class ReadTypeAdapter extends BaseAdapter
    {

        List<String> typeNames = new ArrayList<>(Arrays
                .asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));
        LayoutInflater inflater;

        public ReadTypeAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return typeNames.size();
        }

        @Override
        public Object getItem(int position)
        {
            return typeNames.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Row views are inflated once and then reused through the TypeViewHolder stored as
            // their tag.
            TypeViewHolder vh = null;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.activity_hooked_read_item2, parent, false);
                vh = new TypeViewHolder();
                vh.itemImage = (ImageView) convertView.findViewById(R.id.item2_img);
                vh.itemText = (TextView) convertView.findViewById(R.id.item2_text);
                convertView.setTag(vh);
            } else
            {
                vh = (TypeViewHolder) convertView.getTag();
            }
            // 分类图标按名称取：hooked_type_1 起
            vh.itemImage.setBackgroundResource(getResources().getIdentifier("hooked_type_" + (position + 1), "drawable", getPackageName()));
            vh.itemText.setText(typeNames.get(position));
            return convertView;
        }

        class TypeViewHolder
        {
            ImageView itemImage;
            TextView itemText;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hooked_read_type)
        {
            // While the panel is open the icon shows the cancel drawable, and the grid is disabled
            // so it cannot be scrolled behind the panel.
            ShowReadTypeLayout(!typeLayoutShown);
            readType.setImageResource(
                    (typeLayoutShown ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type));
            hookedReadLV.setEnabled(!typeLayoutShown);
            hookedReadLV.setNestedScrollingEnabled(!typeLayoutShown);
        }

    }
    /**
     * Animates the panel in or out and sets its visibility from isShow. It flips typeLayoutShown
     * rather than assigning isShow, so callers pass the opposite of the current flag to keep the
     * two in step.
     */
    final void ShowReadTypeLayout(boolean isShow)
    {
        typeLayoutShown = !typeLayoutShown;
        TranslateAnimation animation;
        if (isShow)
        {
            animation = (TranslateAnimation) AnimationUtils
                    .loadAnimation(this, R.anim.read_bottom_in);
        } else
        {
            animation = (TranslateAnimation) AnimationUtils
                    .loadAnimation(this, R.anim.read_bottom_out);
        }
        typeLayout.startAnimation(animation);
        typeLayout.setVisibility(isShow ? View.VISIBLE:View.INVISIBLE);
    }

}
