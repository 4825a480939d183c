/*
 * Feeds a ListView on a book's detail page from a list of JSON rows, where boolean flags in each
 * row choose one of eight view types: section headers, books, comments, bale strips, two book
 * grids, a "more" row and a fans ranking. When getView gets no recycled view, it inflates a
 * layout, builds a holder and stores it as the tag. On reuse it takes that holder and rebinds it
 * through the same set*View method. A trailing row that carries a myFans object is hidden from
 * getCount but read by setFansView. Clicks from nested recycler adapters and from row views go to
 * listener interfaces that the host sets.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing both nested adapters' listener interfaces lets this adapter register itself as the
 * listener on every inner adapter it creates, then pass each event on to the host's listener.
 */
public class BookDetailAdapter extends BaseAdapter implements BookBaleRecyclerAdapter.OnRecyclerItemClickListener, BookRecomRecyclerAdapter.RecomItemClickListener {

    private Context context;
    /**
     * The rows shown, held as given rather than copied. The last element may be a container for
     * myFans only.
     */
    private List<JSONObject> list;
    private LayoutInflater inflater;
    /**
     * These stay null until the host sets them. The forwarding methods below then drop the event.
     */
    private BaleItemClickListener recyclerItemListener;
    private RecomBookItemClickListener recomBookListener;
    GoUserPage goUserPageClick;
    DetialFansClickMore detialFansClickMore;

    /**
     * Compared with each comment's authorId to decide the author badge. setAuthorId affects only
     * rows bound after the call.
     */
    private int authorId;
    /**
     * Both lists are rebuilt from every flagged row by getRecomAllList and getFriendAllList. They
     * are shared by all recommend or friend rows of this adapter.
     */
    List<JSONObject> recomBooks = new ArrayList<>();
    List<JSONObject> friendBooks = new ArrayList<>();
    /**
     * Start index of the friend page being shown. It is one field for the whole adapter, and
     * setFriendView does not reset it.
     */
    int displayIndex = 0;
    public static String TAG = "BookDetailAdapter";

    public BookDetailAdapter(Context context,List<JSONObject> list,int authorId){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.authorId = authorId;
    }

    public void setAuthorId(int authorId){
        this.authorId = authorId;
    }

    public void setFansMoreClick(DetialFansClickMore detialFansClickMore){
        this.detialFansClickMore = detialFansClickMore;
    }
    public void setGoUserPageClick(GoUserPage goUserPageClick){
        this.goUserPageClick = goUserPageClick;
    }

    /**
     * Called by a BookBaleRecyclerAdapter created in setBaleView. i is the position inside that
     * horizontal strip, not the list position.
     */
    @Override
    public void onItemClick(View view, int i) {
        if (recyclerItemListener!=null) {
            recyclerItemListener.OnRecyclerItemClick(view, i);
        }
    }

    /**
     * Called by the BookRecomRecyclerAdapter of either grid, with the tapped book's object.
     */
    @Override
    public void RecomItemClick(JSONObject jsonObject) {
        if (recomBookListener!=null){
            recomBookListener.onRecomBookItemClick(jsonObject);
        }
    }

    public void setOnRecyclerItemListener(BaleItemClickListener listener) {
        this.recyclerItemListener=listener;
    }

    public void setRecomBookClickListener(RecomBookItemClickListener recomBookListener) {
        this.recomBookListener = recomBookListener;
    }

    /**
     * getItemViewType returns values from 0 to 7. ListView needs every type below this count, so
     * it must stay 8.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if(list == null || list.isEmpty()) return 0;
        // the trailing myFans entry is not shown as a row of its own
        if(list.get(list.size() - 1) != null && list.get(list.size() - 1).optJSONObject("myFans") != null){
            // Example: five rows whose last carries myFans give a count of 4, so getItem is asked
            // only for indexes 0 to 3.
            return list.size() - 1;
        }else {
            return list.size();
        }
    }

    @Override
    public JSONObject getItem(int i) {
        // Position maps straight to a list index.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The first true flag wins, in this order. A row flagged both header and comment is a
        // header, and a row with none of these flags true falls to type 1, a book.
        JSONObject json = getItem(position);
        if (JsonUtil.getBoolean(json,"header")){
            return 0;
        }
        if (JsonUtil.getBoolean(json,"bale")){
            return 3;
        }
        if (JsonUtil.getBoolean(json,"recommend")){
            return 4;
        }
        if (JsonUtil.getBoolean(json,"friend")){
            return 5;
        }
        if (JsonUtil.getBoolean(json,"more")){
            return 6;
        }
        if (JsonUtil.getBoolean(json,"fans")){
            return 7;
        }
        if (JsonUtil.getBoolean(json,"comment")){
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final JSONObject json = getItem(position);

        //新建一个子view给每个条目加载显示
        if (view==null){
            ViewHolderHeader vHeader;
            ViewHolderBook vExpert;
            ViewHolderComment vComment;
            ViewHolderBale vBale;
            ViewHolderRecommend vRecommend;
            ViewHolderFans vFans;

            switch (getItemViewType(position)){
                case 0:
                    vHeader = new ViewHolderHeader();
                    view = inflater.inflate(R.layout.home_shelf_book_item_header, viewGroup, false);
                    vHeader.title = (TextView) view.findViewById(R.id.list_item_schedule_header_textview);
                    vHeader.arrow = (ImageView) view.findViewById(R.id.img_arrow);
                    vHeader.allText = (TextView) view.findViewById(R.id.tv_all);

                    vHeader.title.setText(JsonUtil.getString(json,"name"));
                    view.setTag(vHeader);

                    break;
                case 7:

                    view = inflater.inflate(R.layout.list_item_book_fans, viewGroup, false);
                    vFans  = new ViewHolderFans();
                    // initView replaces names, icons, parts and gradeIcons with the bound lists.
                    // Only values keeps the empty list created here.
                    vFans.names = new ArrayList<>();
                    vFans.values = new ArrayList<>();
                    vFans.icons = new ArrayList<>();
                    vFans.parts = new ArrayList<>();
                    vFans.gradeIcons = new ArrayList<>();
                    // This binding must run before setFansView, which indexes into the bound
                    // lists.
                    vFans.initView(view);

                    setFansView(vFans,json);
                    view.setTag(vFans);

                    break;
                case 1:
                    vExpert = new ViewHolderBook();
                    view = inflater.inflate(R.layout.home_list_book_item, viewGroup, false);
                    vExpert.imageView= (ImageView) view.findViewById(R.id.book_img);
                    vExpert.bookName= (TextView) view.findViewById(R.id.book_name);
                    vExpert.introduce= (TextView) view.findViewById(R.id.introduce);
                    vExpert.updateTime= (TextView) view.findViewById(R.id.update_time);
                    vExpert.author= (TextView) view.findViewById(R.id.book_author);
                    vExpert.percent = (TextView) view.findViewById(R.id.percent);
                    vExpert.sort = (TextView) view.findViewById(R.id.sort);
                    vExpert.finished = (TextView) view.findViewById(R.id.finished);

                    setBookView(vExpert,json);
                    view.setTag(vExpert);

                    break;
                case 2:

                    vComment = new ViewHolderComment();
                    view= inflater.inflate(R.layout.list_item_book_detail_comment,viewGroup,false);
                    vComment.userIcon = (ImageView) view.findViewById(R.id.author_head);
                    vComment.userName = (TextView) view.findViewById(R.id.user_name);
                    vComment.mark = (TextView) view.findViewById(R.id.mark);
                    vComment.time = (TextView) view.findViewById(R.id.time);
                    vComment.summary = (TextView) view.findViewById(R.id.review_summary);
                    vComment.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
                    vComment.authorIcon = (ImageView) view.findViewById(R.id.author_icon);
                    vComment.site = (TextView) view.findViewById(R.id.site);
                    vComment.imageView_fans_level = (ImageView) view.findViewById(R.id.fans_level);
                    vComment.goodCount = (TextView) view.findViewById(R.id.goodCount);
                    vComment.goodImg = (ImageView) view.findViewById(R.id.goodImg);
                    vComment.reviewCount = (TextView) view.findViewById(R.id.reviewCount);


                    setCommentView(vComment,json);
                    view.setTag(vComment);

                    break;
                case 3:
                    view= inflater.inflate(R.layout.list_item_book_detail_bale,viewGroup,false);

                    vBale = new ViewHolderBale();
                    // Unlike the fans row, these holders are filled by direct findViewById
                    // lookups.
                    vBale.recyclerView = (RecyclerView) view.findViewById(R.id.book_detail_recycleView);
                    vBale.bale_name = (TextView) view.findViewById(R.id.bale_name);
                    vBale.bale_price = (TextView) view.findViewById(R.id.bale_price);
                    vBale.bale_originalPrice = (TextView) view.findViewById(R.id.bale_originalPrice);

                    setBaleView(vBale,json);
                    view.setTag(vBale);

                    break;
                case 4:
                    view = inflater.inflate(R.layout.list_item_book_detail_recommend2, viewGroup, false);

                    vRecommend = new ViewHolderRecommend();
                    vRecommend.recyclerView= (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    vRecommend.changeBtn = (TextView) view.findViewById(R.id.recommend_book_change);
                    // Each time a recommend row is inflated, this refills recomBooks from the
                    // "recomList" entries, so inflating a second time does not show the same
                    // books twice.
                    getRecomAllList();
                    setRecommendView(vRecommend);
                    view.setTag(vRecommend);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.list_item_book_detail_recommend3,viewGroup,false);
                    vRecommend = new ViewHolderRecommend();
                    vRecommend.recyclerView= (RecyclerView) view.findViewById(R.id.recommend_book_recyclerview);
                    vRecommend.changeBtn = (TextView) view.findViewById(R.id.recommend_book_change);
                    // The same applies to friendBooks: a second inflation refills the friend
                    // entries, so paging below runs over each entry once.
                    getFriendAllList();
                    setFriendView(vRecommend);
                    view.setTag(vRecommend);

                    break;
                case 6:
                    view = inflater.inflate(R.layout.list_item_book_detail_comm_more,viewGroup,false);
                    // The title field holds the moreText view here. Neither path sets its text, so
                    // the layout's own text stays.
                    vHeader = new ViewHolderHeader();
                    vHeader.title = (TextView) view.findViewById(R.id.moreText);
                    view.setTag(vHeader);
                    break;
            }
        }else {
            // Reuse changes only the data. The holders and listeners built at inflation stay on
            // the view, except where a set*View method replaces them.
            switch (getItemViewType(position)){
                case 0:
                    ((ViewHolderHeader)view.getTag()).title.setText(JsonUtil.getString(json,"name"));
                    break;
                case 7:
                    setFansView((ViewHolderFans) view.getTag(),json);
                    break;
                case 1:
                    setBookView((ViewHolderBook)view.getTag(),json);
                    break;
                case 2:
                    setCommentView((ViewHolderComment)view.getTag(),json);
                    break;
                case 3:
                    setBaleView((ViewHolderBale)view.getTag(),json);
                    break;
                case 4:
                    // Reuse does not rebuild recomBooks, so the grid shows that list as it was
                    // last filled.
                    setRecommendView((ViewHolderRecommend) view.getTag());
                    break;
                case 5:
                    // Reuse does not refill friendBooks. setFriendView shows page 0 again, but
                    // displayIndex keeps its earlier value, so the next tap moves on from there.
                    setFriendView((ViewHolderRecommend) view.getTag());
                    break;
                case 6:
                    ViewHolderHeader vHeader = (ViewHolderHeader)view.getTag();

                    break;
            }
        }
        return view;
    }

    /**
     * Fills the four-slot ranking. Slots 0 to 2 come from fansList in order, and slot 3 comes from
     * myFans on the list's last row. When fansList is empty, nothing is changed, not even the
     * more-fans listener.
     */
    private void setFansView(ViewHolderFans vFans, JSONObject json) {
       final JSONArray array = JsonUtil.getJSONArray(json,"fansList");

        if(array.length() > 0){

            // Unused top slots are hidden with INVISIBLE rather than GONE, so the slots that
            // remain keep their positions. Example: two entries hide slot 2, and one entry hides
            // slots 1 and 2. Three or more entries change no visibility here.
            if(array.length() == 2){
                vFans.parts.get(2).setVisibility(View.INVISIBLE);
            }

            if(array.length() == 1){
                vFans.parts.get(1).setVisibility(View.INVISIBLE);
                vFans.parts.get(2).setVisibility(View.INVISIBLE);
            }

            // Entry i fills slot i of each list, and each list holds four views. An entry without
            // a name leaves the slot's previous text in place.
            for(int i = 0 ; i < array.length();i ++) {
                JSONObject itemjson = JsonUtil.getJSONObject(array, i);
                if(itemjson != null){
                    if(StringUtil.strNotNull(JsonUtil.getString(itemjson,"name"))){
                        vFans.names.get(i).setText(JsonUtil.getString(itemjson,"name"));
                    }

                    // An empty avatar URL removes the icon with GONE. Otherwise the icon is made
                    // visible again, since an earlier binding of this reused row may have hidden
                    // it.
                    if (StringUtil.strIsNull(JsonUtil.getString(itemjson, "imgUrl"))) {
                        vFans.icons.get(i).setVisibility(View.GONE);
                    } else {
                        vFans.icons.get(i).setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(JsonUtil.getString(itemjson, "imgUrl"), vFans.icons.get(i), ImageLoaderOptUtils.getHeaderOpt());

                    }
                    if (StringUtil.strIsNull(JsonUtil.getString(itemjson, "iconNewUrl"))) {
                        vFans.gradeIcons.get(i).setVisibility(View.GONE);
                    } else {
                        vFans.gradeIcons.get(i).setVisibility(View.VISIBLE);
                        // The grade icon gets sizes 39 by 17 through DensityUtil.dip2px. A rank
                        // that is four characters long after trim widens it to 49, while any other
                        // length keeps 39.
                        int width =DensityUtil.dip2px(ReaderApplication.getContext(), 39);
                        int height = DensityUtil.dip2px(ReaderApplication.getContext(), 17);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        if(itemjson.optString("rank").trim().length() == 4){
                            width =DensityUtil.dip2px(ReaderApplication.getContext(), 49);
                            height = DensityUtil.dip2px(ReaderApplication.getContext(), 17);
                        params = new RelativeLayout.LayoutParams(width, height);
                        }
                        // The margin and the centering rule are added after the width is chosen,
                        // because the wider branch replaces params with a new object.
                        params.topMargin = DensityUtil.dip2px(ReaderApplication.getContext(), 55);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        vFans.gradeIcons.get(i).setLayoutParams(params);
                        // iconNewUrl is appended to a fixed host, whereas the avatar URL above is
                        // passed as it stands.
                        ImageLoader.getInstance().displayImage("https://img.example"+JsonUtil.getString(itemjson, "iconNewUrl"), vFans.gradeIcons.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                    }
                }

            }

            // If the last row has no myFans object, slot 3 and the rank text keep whatever the
            // view last showed.
            final JSONObject myFans = list.get(list.size() - 1).optJSONObject("myFans");

            if(myFans != null) {
                // optInt also yields 0 when userId is missing, so such a row gets the fixed label
                // in slot 3 and the rank text is hidden.
                if (myFans.optInt("userId") == 0) {
                    vFans.names.get(3).setText("未登录");
                    vFans.tv_fans_top_num.setVisibility(View.GONE);
                } else {
                    vFans.names.get(3).setText(myFans.optString("name"));
                    vFans.tv_fans_top_num.setVisibility(View.VISIBLE);
                }
                // The avatar for slot 3 is loaded even when imgUrl is empty, and its visibility is
                // never changed.
                ImageLoader.getInstance().displayImage(myFans.optString("imgUrl"), vFans.icons.get(3), ImageLoaderOptUtils.getHeaderOpt());
                if (StringUtil.strIsNull(JsonUtil.getString(myFans, "iconNewUrl"))) {
                    vFans.gradeIcons.get(3).setVisibility(View.GONE);
                } else {
                    vFans.gradeIcons.get(3).setVisibility(View.VISIBLE);
                    int width =DensityUtil.dip2px(ReaderApplication.getContext(), 39);
                    int height = DensityUtil.dip2px(ReaderApplication.getContext(), 17);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    if(myFans.optString("rank").trim().length() == 4){
                        width =DensityUtil.dip2px(ReaderApplication.getContext(), 49);
                        height = DensityUtil.dip2px(ReaderApplication.getContext(), 17);
                        params = new RelativeLayout.LayoutParams(width, height);
                    }
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.topMargin = DensityUtil.dip2px(ReaderApplication.getContext(), 55);
                    vFans.gradeIcons.get(3).setLayoutParams(params);
                    ImageLoader.getInstance().displayImage("https://img.example" + JsonUtil.getString(myFans, "iconNewUrl"), vFans.gradeIcons.get(3), ImageLoaderOptUtils.getBookCoverOpt());
                }

                // A value containing "+" is shown after the prefix as it stands, for example
                // "99+". Any other value goes through Integer.parseInt, so it must be numeric.
                // "12" shows the prefix, 12 and a suffix, while "0" or a negative number shows a
                // fixed label instead.
                if (!TextUtils.isEmpty(JsonUtil.getString(myFans, "rankIndex"))) {
                    if(JsonUtil.getString(myFans, "rankIndex")!=null&&JsonUtil.getString(myFans, "rankIndex").contains("+")){
                        vFans.tv_fans_top_num.setText("目前排名" + JsonUtil.getString(myFans, "rankIndex"));

                    }else {
                        if (Integer.parseInt(JsonUtil.getString(myFans, "rankIndex")) > 0) {
                            vFans.tv_fans_top_num.setText("目前排名" + JsonUtil.getString(myFans, "rankIndex") + "位");
                        } else {
                            vFans.tv_fans_top_num.setText("未上榜");
                        }
                    }


                }

            }

            // Each bind sets a new listener in place of the old one. detialFansClickMore is read
            // when the click happens, so a listener set later is still the one called.
            vFans.more_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detialFansClickMore.onFansMoreClick();
                }
            });
        }
    }


    /**
     * Shows friendBooks four at a time in a four-column grid with scrolling turned off both ways.
     * Each call builds a new adapter that starts at page 0, and the change button pages through
     * using displayIndex.
     */
    private void setFriendView(ViewHolderRecommend vRecommend) {
        vRecommend.recyclerView.setLayoutManager(new GridLayoutManager(context,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Each page is a copy of part of friendBooks, so the list may be refilled while this page
        // is shown.
        final BookRecomRecyclerAdapter adapter = new BookRecomRecyclerAdapter(context, getDisplayFriendList(0));
        adapter.setRecomItemClickListener(this);
        vRecommend.recyclerView.setAdapter(adapter);

        vRecommend.changeBtn.setVisibility(View.VISIBLE);
        vRecommend.changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves to the next page of four, unless that page would start beyond the last
                // index, in which case it wraps to 0. Example with 10 entries: 0 to 4 to 8 to 0,
                // and the last page holds indexes 8 and 9. With 4 or fewer entries it stays at 0.
                if (displayIndex+4 > friendBooks.size()-1){
                    displayIndex = 0;
                }else {
                    displayIndex+=4;
                }

                // adapter is the one captured for this row, so only this grid changes, even though
                // displayIndex is shared.
                adapter.setDisplayList(getDisplayFriendList(displayIndex));
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows every entry of recomBooks at once, with no paging. It passes the shared list object
     * itself, not a copy as setFriendView does.
     */
    private void setRecommendView(ViewHolderRecommend vRecommend) {

        vRecommend.recyclerView.setLayoutManager(new GridLayoutManager(context, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        }
        );
        BookRecomRecyclerAdapter adapter = new BookRecomRecyclerAdapter(context, recomBooks);
        adapter.setRecomItemClickListener(this);
        vRecommend.recyclerView.setAdapter(adapter);

    }

    /**
     * Builds a new horizontal strip adapter on every bind. A null or empty bookList gives an empty
     * strip.
     */
    private void setBaleView(ViewHolderBale vBale, JSONObject json) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vBale.recyclerView.setLayoutManager(layoutManager);

        List<JSONObject> mDatas = new  ArrayList<>();
        JSONArray array = JsonUtil.getJSONArray(json,"bookList");
        if(array != null && array.length() != 0){
            for (int i=0;i<array.length();i++){
                JSONObject object = JsonUtil.getJSONObject(array, i);
                mDatas.add(object);
            }
        }

        BookBaleRecyclerAdapter baleAdapter = new BookBaleRecyclerAdapter(context, mDatas);
        baleAdapter.setOnRecyclerItemClickListener(this);
        vBale.recyclerView.setAdapter(baleAdapter);

        String baleName = JsonUtil.getString(json,"name");
        // The sale price is nested inside the balePrice object, while originalPrice is read from
        // the row itself.
        String balePrice = JsonUtil.getString(JsonUtil.getJSONObject(json,"balePrice"),"price");
        String originalPrice = JsonUtil.getString(json,"originalPrice");
        vBale.bale_name.setText(""+baleName);
        vBale.bale_price.setText("￥"+balePrice);
        vBale.bale_originalPrice.setText("原价￥"+originalPrice);
        // setFlags replaces all paint flags with strike-through alone, which clears anti-aliasing.
        // The next line therefore has to come after it to turn anti-aliasing back on.
        vBale.bale_originalPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );//加中划线
        vBale.bale_originalPrice.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Binds one comment row. Example: with an adapter authorId of 7, a comment whose authorId is 7
     * shows the author badge, and its clicks report isAuthor as true. Any other id hides the
     * badge.
     */
    private void setCommentView(ViewHolderComment vComment, JSONObject json) {
        final String userName = JsonUtil.getString(json,"author");
        String userIcon = JsonUtil.getString(json,"iconUrlSmall");
        String levelPic = JsonUtil.getString(json,"fansNewIcon");
        final int userId = JsonUtil.getInt(json,"authorId");
        final boolean isAuthor ;

        if(userId == authorId){
            isAuthor = true;
        }else {
            isAuthor = false;
        }

        String summary = JsonUtil.getString(json,"summary");
        long updateTime = JsonUtil.getLong(json,"updateTime");
        // The numeric site code is turned into the text shown after the "from" prefix through
        // EnumFromType.
        String site = EnumFromType.getEnum(JsonUtil.getInt(json,"site")).getDesc();
        final String uFrom = "来自 "+site;
        boolean vipUser = JsonUtil.getBoolean(json,"vipUser");
        boolean isTop = JsonUtil.getBoolean(json,"top");//置顶
        boolean isBest = JsonUtil.getBoolean(json,"best");//精华
        // This flag chooses between the two like drawables set on goodImg below.
        boolean clickGood = JsonUtil.getBoolean(json,"GoodCancel");
        int goodCount = JsonUtil.getInt(json,"good");
        int reviewCount = JsonUtil.getInt(json,"replyCount");


        vComment.userName.setText(userName);
        if (vipUser){
            vComment.userName.setTextColor(context.getResources().getColor(R.color.orange_main));
            vComment.vipIcon.setVisibility(View.VISIBLE);
        }else {
            vComment.userName.setTextColor(context.getResources().getColor(R.color.grey_dark3));
            vComment.vipIcon.setVisibility(View.INVISIBLE);
        }
        // A URL that starts with "http" is used as is. Anything else, an empty value included, is
        // appended to Constants.IMG_SERVER_DOMAIN.
        if (StringUtil.strNotNull(userIcon) && userIcon.startsWith("http")){
            ImageLoader.getInstance().displayImage(userIcon, vComment.userIcon, ImageLoaderOptUtils.getHeaderOpt());
        }else {
            ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN+userIcon, vComment.userIcon, ImageLoaderOptUtils.getHeaderOpt());
        }

        // An empty level picture hides the view. Otherwise the same "http" check applies, but
        // relative paths go to a fixed host rather than IMG_SERVER_DOMAIN.
        if(!StringUtil.strIsNull(levelPic)){
            vComment.imageView_fans_level.setVisibility(View.VISIBLE);
            if(levelPic.startsWith("http")){
                ImageLoader.getInstance().displayImage(levelPic, vComment.imageView_fans_level);
            }else {
                ImageLoader.getInstance().displayImage("https://img.example"+levelPic, vComment.imageView_fans_level);
            }
        }else {
            vComment.imageView_fans_level.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the badge's space, so the layout does not shift between author and
        // non-author rows.
        vComment.authorIcon.setVisibility(isAuthor?View.VISIBLE:View.INVISIBLE);

        // Both marks can show, with top first. With neither flag the mark text is empty, and
        // Html.fromHtml applies the font colors.
        String markHtml = isTop?"<font color='#29b930'>[置顶]</font>":"";
        markHtml += isBest?"<font color='#ff900e'>[精华]</font>":"";
        vComment.mark.setText(Html.fromHtml(markHtml));
        // With an empty summary, the row's name field is shown instead.
        if(StringUtil.strIsNull(summary)){
            summary = JsonUtil.getString(json,"name");
        }
        vComment.summary.setText(summary);
        // Date(long) reads updateTime as milliseconds since the epoch.
        vComment.time.setText(DateUtils.convertToShowStr(new Date(updateTime)));
        vComment.site.setText(uFrom);
        vComment.goodImg.setBackgroundResource(clickGood ? R.drawable.hooked_footer_like2 : R.drawable.hooked_footer_like);
        vComment.goodCount.setText(""+goodCount);
        vComment.reviewCount.setText(""+reviewCount);

        // Both listeners capture this row's userId and isAuthor, so each rebind replaces them with
        // the new row's values. goUserPageClick is checked at click time, and a null listener
        // ignores the click.
        final int clickAuthorId = userId;
        vComment.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goUserPageClick!=null){
                    goUserPageClick.onPageChange(clickAuthorId, isAuthor);
                }
            }
        });
        vComment.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goUserPageClick!=null){
                    goUserPageClick.onPageChange(clickAuthorId, isAuthor);
                }
            }
        });
    }

    /**
     * Binds one book row. The cover loads only when ReaderApplication.showImage() allows it, and
     * otherwise a fixed default drawable is set without any download.
     */
    private void setBookView(ViewHolderBook vExpert, JSONObject json) {
        String url = JsonUtil.getString(json, "iconUrlSmall");

        // Only a non-empty relative path gets the fixed host. Empty values and URLs that start
        // with "http" pass through unchanged.
        if (StringUtil.strNotNull(url) && !url.startsWith("http")) {
            url = "https://img.example" + url;
        }

        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(url,
                    vExpert.imageView, ImageLoaderOptUtils.getBookCoverOpt());

        } else {
            vExpert.imageView.setImageResource(R.drawable.default_cover);
        }

        String name = JsonUtil.getString(json,"name");
        String introduce = JsonUtil.getString(json,"introduce");
        String author = JsonUtil.getString(json,"author");
        boolean finished = JsonUtil.getBoolean(json, "finished");
        String status = finished ? "已完结" : "连载中";
        String sort = JsonUtil.getString(json,"sort");
        String updateTimeString = JsonUtil.getString(json,"updateTimeStr");
        // The read count comes from the "precent2" key. An empty value hides the percent view, and
        // any other value is shown with a suffix.
        String precent = JsonUtil.getString(json,"precent2");

        if (StringUtil.strNotNull(precent)){
            vExpert.percent.setVisibility(View.VISIBLE);
            vExpert.percent.setText(precent+"读过");
        }else {
            vExpert.percent.setVisibility(View.GONE);
        }

        vExpert.bookName.setText(name);
        vExpert.introduce.setText(introduce);
        vExpert.finished.setText(status);
        vExpert.author.setText(author);
        vExpert.finished.setVisibility(View.VISIBLE);

        if (StringUtil.strNotNull(sort)) {

            vExpert.sort.setVisibility(View.VISIBLE);
            vExpert.sort.setText(sort);
        } else {
            vExpert.sort.setVisibility(View.GONE);
        }

        if (StringUtil.strNotNull(updateTimeString)) {
            // substring(5, 16) keeps the eleven characters at indexes 5 to 15, so a non-empty
            // updateTimeStr must be at least 16 characters long.
            vExpert.updateTime.setText(updateTimeString.substring(5, 16));
        } else {
            vExpert.updateTime.setText("");
        }

    }

    /**
     * Clears recomBooks and refills it from every row flagged recommend. When there are several
     * such rows, their recomList arrays are joined in list order.
     */
    public void getRecomAllList(){
        recomBooks.clear();
        for (JSONObject json : list){
            if (JsonUtil.getBoolean(json,"recommend")) {
                JSONArray array = JsonUtil.getJSONArray(json,"recomList");
                for(int j=0;j<array.length();j++){
                    JSONObject object = JsonUtil.getJSONObject(array,j);
                    recomBooks.add(object);
                }
            }
        }
    }

    /**
     * Does the same for friend rows and their friendList arrays, then logs the combined list under
     * TAG.
     */
    public void getFriendAllList(){
        friendBooks.clear();
        for (JSONObject json : list){
            if (JsonUtil.getBoolean(json,"friend")) {
                JSONArray array = JsonUtil.getJSONArray(json,"friendList");
                for(int j=0;j<array.length();j++){
                    JSONObject object = JsonUtil.getJSONObject(array,j);
                    friendBooks.add(object);
                }
            }
        }
        LogUtil.loge(TAG, friendBooks.toString());
    }

    /**
     * Returns up to four entries starting at index, stopping at the end when fewer remain.
     * Example: with 10 entries and index 8, end 12 exceeds 9, so indexes 8 and 9 are returned. An
     * empty list at index 0 gives an empty page. index must not exceed the list's size.
     */
    final List<JSONObject> getDisplayFriendList(int index) {

        int end = index+4;
        if (end>friendBooks.size()-1) {
            return new ArrayList<>(friendBooks.subList(index, friendBooks.size()));
        }

        return  new ArrayList<>(friendBooks.subList(index, end));
    }

    /**
     * A non-static inner class, so each instance belongs to this adapter. initView fills the
     * annotated fields through ButterKnife, and values has no binding.
     */
    public class ViewHolderFans{
        @BindView(R.id.more_fans)
        TextView more_fans;
        @BindViews({R.id.tv_fans_name_one, R.id.tv_fans_name_two, R.id.tv_fans_name_three, R.id.tv_fans_name_my})
        public List<TextView> names;
        public List<TextView> values;
        @BindViews({R.id.iv_user_icon_one, R.id.iv_user_icon_two, R.id.iv_user_icon_three, R.id.iv_user_icon_my})
        public List<ImageView> icons;
        @BindViews({R.id.iv_grand_one, R.id.iv_grand_two, R.id.iv_grand_three, R.id.iv_grand_my})
        public List<ImageView> gradeIcons;//存储爵位icon.
        @BindViews({R.id.ll_fans_one, R.id.ll_fans_two, R.id.ll_fans_three, R.id.ll_fans_my})
        public List<LinearLayout> parts;
        @BindView(R.id.tv_fans_top_num)
        TextView tv_fans_top_num;

        public void initView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filled by getView for type 3 and read by setBaleView. The outer class can reach its private
     * fields because the class is nested.
     */
    public static class ViewHolderBale{
        private RecyclerView recyclerView;
        private TextView bale_name;
        private TextView bale_price;
        private TextView bale_originalPrice;
    }

    /**
     * Shared by types 4 and 5. Only setFriendView uses changeBtn.
     */
    public class ViewHolderRecommend {
        private RecyclerView recyclerView;
        private TextView changeBtn;
    }

    public static class ViewHolderComment{
        public ImageView userIcon;
        public ImageView goodImg;
        public TextView userName;
        public TextView mark;
        public TextView summary;
        public TextView time;
        public ImageView vipIcon;
        public ImageView authorIcon;
        public TextView site;
        public ImageView imageView_fans_level;
        public TextView goodCount;
        public TextView reviewCount;
    }

    public static class ViewHolderBook {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView author;
        public TextView sort;
        public TextView updateTime;
        public TextView percent;
        public TextView finished;
    }

    /**
     * Used for type 0 and also for type 6, where title holds the moreText view and arrow and
     * allText stay null.
     */
    public static class ViewHolderHeader {
        public TextView title;
        ImageView arrow;
        TextView allText;
    }

    /**
     * Receives bale strip clicks, with the position inside the strip.
     */
    public interface BaleItemClickListener {
        void OnRecyclerItemClick(View view, int i);
    }

    /**
     * Receives the tapped book's object from either grid.
     */
    public interface RecomBookItemClickListener {
        void onRecomBookItemClick(JSONObject jsonObject);
    }

    /**
     * userId is the comment's authorId, and isAuthor tells whether it equals the adapter's
     * authorId.
     */
    public interface GoUserPage {
        public void onPageChange(int userId, boolean isAuthor);
    }
    /**
     * Fired by the more-fans view of a fans row that has at least one entry.
     */
    public interface DetialFansClickMore {
        public void onFansMoreClick();
    }
}
