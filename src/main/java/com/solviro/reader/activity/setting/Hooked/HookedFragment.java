/*
 * Shows a paged two-column grid of books from the server, with a slide-in panel of six categories
 * that filters it. Every load goes through GetBookListData, which starts a StringSyncThread; its
 * reply is handled in handleMessage, where the JSON items go into the shared list behind the
 * HookedRecyclerAdapter and the adapter is notified. The fields page_current and currentType carry
 * the paging position and the chosen category between the first load, pull-to-refresh, load-more,
 * category picks and the error-view retry. A failed reply rolls page_current back. Tapping a book
 * opens HookedDetailActivity with its last saved bookmark.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HookedFragment extends BaseFragment implements View.OnClickListener,HookedRecyclerAdapter.HookedBookClickListener,
        ErrorView.IErrorViewListener{
    SRecyclerView hookedReadLV;
    ImageView readType;
    TextView typeName;
    HookedRecyclerAdapter adapter;
    /**
     * Holds only the most recently started request, because each GetBookListData call replaces it;
     * cancelThread in onDestroy and before a category load acts on this one.
     */
    private StringSyncThread bookListThread;
    /**
     * Request code given to StringSyncThread and matched against msg.what in handleMessage to
     * recognise book-list replies.
     */
    public final static int WHAT_DIALOG_BOOK_LIST = 31;

    /**
     * 1-based page number sent as pageNo. Load-more raises it, and refresh, retry and category
     * picks set it back to 1. A failed load lowers it again.
     */
    int page_current = 1;
    /**
     * Category sent to GetBookListData: 0 means all categories, with no path segment, and 1 to 6
     * are the picked panel row plus one.
     */
    int currentType = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Mode passed with each request. When msg.arg1 equals TYPE_REFRESH, handleMessage clears the
     * list before adding the reply's items; TYPE_ADD only appends.
     */
    private static final int TYPE_REFRESH = 1223;
    private static final int TYPE_ADD = 1224;
    private RelativeLayout typeLayout;
    private ListView typeListView;
    ReadTypeAdapter typeAdapter;
    /**
     * The grid adapter is built once around this same list, so handleMessage and the category
     * click change it in place and then call notifyDataSetChanged.
     */
    List<JSONObject> list = new ArrayList<>();
    /**
     * ShowReadTypeLayout flips this flag, and callers read it afterwards to pick the toggle icon
     * and to enable or disable the grid.
     */
    boolean typeLayoutShown = false;// 分类列表是否显示
    private View rootView;
    /**
     * Set once the views exist and cleared after the first load, so showData fetches only once per
     * created view.
     */
    private boolean isInit;
    private ErrorView errorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hooked, container, false);

        initView(rootView);

        // This must come after initView, so that showData, called from onResume or
        // setUserVisibleHint, finds the views ready.
        isInit = true;

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment whose visibility hint is true loads here; the others wait for
        // setUserVisibleHint(true).
        if(getUserVisibleHint()) {
            showData();
        }
    }

    /**
     * Starts the first full load behind the loading view. Because of the isInit check, repeat
     * calls from onResume and setUserVisibleHint do nothing. A call that arrives before
     * onCreateView also does nothing, because isInit is still false then.
     */
    private void showData() {
        if(isInit) {
            loading();
            //这里加载数据 填充rootView对应的数据
            GetBookListData(0,TYPE_REFRESH);
            isInit=false;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(bookListThread);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            showData();
        }
    }

    private void initView(View rootView) {

        typeLayout = (RelativeLayout) rootView.findViewById(R.id.hooked_read_typeLayout);
        readType = (ImageView) rootView.findViewById(R.id.hooked_read_type);
        readType.setOnClickListener(this);

        typeListView = (ListView) rootView.findViewById(R.id.hooked_read_typeList);
        typeAdapter = new ReadTypeAdapter(getContext());
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel's row position indexes typeNames directly, so the header shows the
                // name of the tapped row.
                typeName.setText(typeAdapter.typeNames.get(position));
                // ShowReadTypeLayout flips typeLayoutShown, so the icon and grid state below must
                // be read after this call; they then see the new value.
                ShowReadTypeLayout(false);
                readType.setImageResource(
                        (typeLayoutShown ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type));
                // The grid is disabled while the panel is open, so it does not scroll underneath
                // it; here it is enabled again.
                hookedReadLV.setEnabled(!typeLayoutShown);
                hookedReadLV.setNestedScrollingEnabled(!typeLayoutShown);
                //数据加载
                if (adapter != null) {
                    // The list is emptied before the request, so the TYPE_ADD reply fills an empty
                    // grid and the category's first page replaces the old contents.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Category list positions are 0-based, but the request takes 1 to 6, since 0 is
                // kept for "all categories"; the category starts again from its first page.
                page_current = 1;
                currentType = position + 1;
                // The previous request is cancelled before bookListThread is replaced, because
                // after that it can no longer be reached through the field.
                cancelThread(bookListThread);
                GetBookListData(currentType, TYPE_ADD);
            }
        });

        typeName = (TextView) rootView.findViewById(R.id.hooked_read_type_name);
        hookedReadLV = (SRecyclerView) rootView.findViewById(R.id.hookedReadList);
        // Two columns of items with varying heights, scrolling vertically.
        hookedReadLV.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        hookedReadLV.addItemDecoration(new SpacesItemDecoration(2));
        hookedReadLV.setLoadingMoreProgressView(R.layout.progress_bar);
        hookedReadLV.setLoadingListener(new SRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // This is incremented before the request and is rolled back if the request
                // fails, so a failed load is fetched again on the next attempt.
                page_current++;
                // This passes the current category, so a load-more after a category was picked
                // appends that category's next page.
                GetBookListData(currentType,TYPE_ADD);
            }
        });
        adapter = new HookedRecyclerAdapter(getActivity(),list);
        hookedReadLV.setAdapter(adapter);

        adapter.setOnHookedBookClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_hooked);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to page 1 of all categories. setNoMore(false) turns load-more
                // back on after an earlier last page, and TYPE_REFRESH makes the reply replace the
                // list.
                page_current=1;
                currentType = 0;
                hookedReadLV.setNoMore(false);
                GetBookListData(0,TYPE_REFRESH);
            }
        });

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        // The error view stays hidden until a request fails, and clickRefresh hides it again.
        errorView.setVisibility(View.INVISIBLE);

        setLoadingView(rootView);
    }


    /**
     * Builds the list URL from the category and page_current, so callers set the page before
     * calling, then starts the request; the reply arrives later in handleMessage. Example:
     * dialogType 3 with page_current 2 gives ANDROID_URL_DIALOG +
     * "/503/list?pageSize=10&pageNo=2", while dialogType 0 drops the segment and gives
     * ANDROID_URL_DIALOG + "/list?pageSize=10&pageNo=2".
     */
    final void GetBookListData(int dialogType,int type) {
        String urlAppend = dialogType==0?"":"/50" + dialogType;

        bookListThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + urlAppend
                + "/list?pageSize="+PAGE_SIZE+"&pageNo="+page_current, WHAT_DIALOG_BOOK_LIST,type);
        bookListThread.execute(new EnumMethodType[0]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only WHAT_DIALOG_BOOK_LIST replies are processed here, and every message is then passed
        // on to the base class.
        String response = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(response);
        String object = JsonUtil.getString(json, "message");
        if (msg.what == WHAT_DIALOG_BOOK_LIST) {
            // The full-screen loading view and the pull-to-refresh spinner are both stopped,
            // whether the reply succeeded or failed.
            disLoading();
            swipeRefreshLayout.setRefreshing(false);
            boolean success = JsonUtil.getBoolean(json, "result");// result
            if (success) {
                JSONObject jsonObjectData = JsonUtil.getJSONObject(json, "data");
                JSONArray listBook = JsonUtil.getJSONArray(jsonObjectData, "items");
                final int pageCount = JsonUtil.getInt(jsonObjectData, "pageCount");
                LogUtil.logi("datadata", jsonObjectData.toString());
                int i = 0;
                // A refresh reply replaces the list. An add reply, from load-more or a category
                // pick, is appended.
                if (msg.arg1==TYPE_REFRESH) {list.clear();}
                // A missing or empty items array adds nothing and leaves the grid as it is.
                if (listBook != null && listBook.length() != 0) {
                    for (; i < listBook.length(); i++) { // 每个分类下的数据
                        list.add(JsonUtil.getJSONObject(listBook, i));
                    }
                    LogUtil.logi("listlistlist", list.toString());
                    adapter.notifyDataSetChanged();
                }
                // Load-more stops once the loaded page reaches pageCount. For example, with
                // pageCount 3, page_current 3 calls setNoMore(true), while page_current 2 only
                // ends the loading state so that page 3 can still be requested.
                if (page_current>=pageCount) hookedReadLV.setNoMore(true);
                else hookedReadLV.loadMoreComplete();
            } else {
                errorView.setVisibility(View.VISIBLE);
                // Undoes the increment from onLoadMore, so the same page is requested next time;
                // page 1 is never lowered.
                if (page_current > 1) page_current--;
                hookedReadLV.loadMoreComplete();
            }
        }
        return super.handleMessage(msg);
    }


    @Override
    public void OnHookedBookClick(JSONObject bookJson) {

        Intent intent = new Intent(getActivity(),HookedDetailActivity.class);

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
     * Lists the six fixed category names in the slide-in panel. A row's position plus one is the
     * category number sent to the server.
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
            // 分类图标按名称取：hooked_type_0 起
            vh.itemImage.setBackgroundResource(parent.getResources().getIdentifier("hooked_type_" + position, "drawable", parent.getContext().getPackageName()));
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
        // The icon shows the cancel drawable while the panel is open, and the grid is disabled
        // then so it cannot be scrolled behind the panel.
        if(view.getId()== R.id.hooked_read_type){
            ShowReadTypeLayout(!typeLayoutShown);
            readType.setImageResource(
                    (typeLayoutShown ? R.drawable.hooked_book_cancle : R.drawable.hooked_book_type));
            hookedReadLV.setEnabled(!typeLayoutShown);
            hookedReadLV.setNestedScrollingEnabled(!typeLayoutShown);
        }

    }
    /**
     * Animates the category panel in or out and sets its visibility from isShow. It flips
     * typeLayoutShown rather than assigning isShow, so callers pass the opposite of the current
     * flag to keep the two in step.
     */
    final void ShowReadTypeLayout(boolean isShow)
    {
        typeLayoutShown = !typeLayoutShown;
        TranslateAnimation animation;
        if (isShow)
        {
            animation = (TranslateAnimation) AnimationUtils
                    .loadAnimation(getContext(), R.anim.read_bottom_in);
        } else
        {
            animation = (TranslateAnimation) AnimationUtils
                    .loadAnimation(getContext(), R.anim.read_bottom_out);
        }
        typeLayout.startAnimation(animation);
        typeLayout.setVisibility(isShow ? View.VISIBLE:View.INVISIBLE);
    }

    /**
     * This retries the first-load path with the loading view, and page_current is reset to 1
     * here.
     */
    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        page_current = 1;
        // Returns to all categories, as pull-to-refresh does; the loading view shown here is
        // dismissed in handleMessage.
        currentType = 0;
        loading();
        GetBookListData(0,TYPE_REFRESH);
    }
}
