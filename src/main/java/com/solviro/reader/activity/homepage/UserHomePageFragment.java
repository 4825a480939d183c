package com.solviro.reader.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.activity.homepage.adapter.IdeaAdapter;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.FitObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户主页：头像、昵称、粉丝与关注、粉丝勋章、在读的书、书评和想法。
 * 参数 userId 为主页所属用户，是本人时可编辑资料、查看消息和全部想法，否则可关注。
 */
public class UserHomePageFragment extends BaseFragment {

    /** 主页、书评各取前几条，全部内容在各自的列表页 */
    private static final int PREVIEW_SIZE = 3;
    private static final int REQUEST_CODE_FANS = 1001;

    RelativeLayout mineHeader;
    ImageView imgBack;
    FitObservableScrollView svLayout;
    TextView tvBaoYue;
    RelativeLayout rlLeft;
    TextView tvChongZhi;
    TextView tvZuanShi;
    RelativeLayout rlRight;
    ImageView mineHeadIcon;
    RelativeLayout rlPhoto;
    ImageView ivLogo;
    RelativeLayout rlCenter;
    TextView mineUserName;
    ImageView ivGender;
    TextView tvSign;
    CardView cvAdd;
    ImageView ivAdd;
    TextView attText;
    TextView tvTime;
    LinearLayout llTime;
    TextView tvFans;
    LinearLayout llFans;
    TextView tvCare;
    LinearLayout llCare;
    RecyclerView rvMedal;
    TextView tvMoreMedal;
    TextView tvShelfNum;
    RecyclerView rvBookshelf;
    TextView tvMoreShelf;
    TextView tvCommentNum;
    RecyclerView rvComment;
    TextView tvMoreComment;
    TextView bookLable;
    TextView commentLable;
    TextView tvBookEm;
    TextView tvCommentEm;
    TextView tvMedalEm;
    TextView tvCommentError;
    ImageView ivNotice;
    TextView tvEdit;
    RecyclerView recyclerView_idea;
    View ll_idea_num;
    TextView tvIdeaNum;
    TextView tvIdeaFooter;

    private Unbinder unbinder;
    private int userId;
    private String userName = "";
    private boolean isConcern;
    private boolean isFollowing;
    private final NetModel netModel = new NetModel();
    private final Gson gson = new Gson();

    private final List<UserHomePageBean.ReadingRFBean.ItemsBeanX> shelfList = new ArrayList<>();
    private final List<UserHomePageBean.BookFansBean.ItemsBean> medalList = new ArrayList<>();
    private final List<CommentBean.ItemsBean> commentList = new ArrayList<>();
    private final List<JSONObject> ideaList = new ArrayList<>();
    private BookShelfAdapter bookShelfAdapter;
    private MedalAdapter medalAdapter;
    private CommentAdapter commentAdapter;
    private IdeaAdapter ideaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_home_page, container, false);
        unbinder = ButterKnife.bind(this, v);
        userId = getArguments() == null ? 0 : getArguments().getInt("userId");
        initView();
        loadHomePage();
        loadComment();
        return v;
    }

    private boolean isSelf() {
        return ReaderApplication.getInstance().userIsLogin()
                && userId == ReaderApplication.getInstance().getMyUserId();
    }

    private void initView() {
        boolean self = isSelf();
        cvAdd.setVisibility(self ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(self ? View.VISIBLE : View.GONE);
        ivNotice.setVisibility(self ? View.VISIBLE : View.GONE);
        tvIdeaFooter.setVisibility(self ? View.VISIBLE : View.GONE);
        bookLable.setText(self ? "我在读的书" : "TA在读的书");
        commentLable.setText(self ? "我的书评" : "TA的书评");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 勋章与书架一行各放四个
        int itemWidth = dm.widthPixels / 4;
        int bgHeight = (int) (itemWidth * 1.2);
        medalAdapter = new MedalAdapter(medalList, bgHeight, itemWidth, (int) (itemWidth * 0.5), (int) (bgHeight * 0.3));
        rvMedal.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvMedal.setAdapter(medalAdapter);
        bookShelfAdapter = new BookShelfAdapter(shelfList, itemWidth, (int) (itemWidth * 1.4));
        rvBookshelf.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvBookshelf.setAdapter(bookShelfAdapter);
        commentAdapter = new CommentAdapter(commentList);
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setAdapter(commentAdapter);
        ideaAdapter = new IdeaAdapter(ideaList);
        recyclerView_idea.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_idea.setNestedScrollingEnabled(false);
        recyclerView_idea.setAdapter(ideaAdapter);
    }

    /**
     * 主页资料：userVO 为用户信息，另有关注状态、粉丝数、关注数、阅读时长、在读的书、勋章和想法
     */
    final void loadHomePage() {
        netModel.doGet("/user/homepage/" + userId, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (unbinder == null || !JsonUtil.getBoolean(object, "result")) {
                    return;
                }
                showHomePage(object);
            }

            @Override
            public void onFail(String error) {
                if (unbinder != null) {
                    SolviRoToast.showToast("请求失败，稍后重试");
                }
            }
        });
    }

    private void showHomePage(JSONObject object) {
        JSONObject user = JsonUtil.getJSONObject(object, "userVO");
        userName = JsonUtil.getString(user, "name");
        mineUserName.setText(userName);
        String sign = JsonUtil.getString(user, "sign");
        tvSign.setText(StringUtil.strIsNull(sign) ? "这个人很懒，什么都没有写" : sign);
        String icon = JsonUtil.getString(user, "iconUrl");
        if (StringUtil.strNotNull(icon)) {
            ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + icon, mineHeadIcon, ImageLoaderOptUtils.getHeaderOpt());
        }
        switch (JsonUtil.getInt(user, "sex")) {
            case 1:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.male_bg);
                break;
            case 2:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.famale_bg);
                break;
            default:
                ivGender.setVisibility(View.GONE);
                break;
        }
        ivLogo.setImageResource(JsonUtil.getBoolean(user, "writer") ? R.drawable.dec_writer : R.drawable.dec_user);
        tvBaoYue.setVisibility(JsonUtil.getBoolean(user, "isVip") ? View.VISIBLE : View.GONE);
        tvChongZhi.setVisibility(JsonUtil.getBoolean(user, "vipUser") ? View.VISIBLE : View.GONE);
        tvZuanShi.setVisibility(JsonUtil.getBoolean(user, "diamond") ? View.VISIBLE : View.GONE);

        isConcern = JsonUtil.getBoolean(object, "concern");
        showConcern();
        tvFans.setText(String.valueOf(JsonUtil.getInt(object, "fansNum")));
        tvCare.setText(String.valueOf(JsonUtil.getInt(object, "concernNum")));
        // 阅读时长以分钟计
        int readTime = JsonUtil.getInt(object, "readTime");
        llTime.setVisibility(readTime > 0 ? View.VISIBLE : View.GONE);
        tvTime.setText(readTime >= 60 ? readTime / 60 + "小时" + readTime % 60 + "分钟" : readTime + "分钟");

        UserHomePageBean bean = gson.fromJson(object.toString(), UserHomePageBean.class);
        shelfList.clear();
        if (bean.getReadingRF() != null && bean.getReadingRF().getItems() != null) {
            shelfList.addAll(bean.getReadingRF().getItems());
        }
        bookShelfAdapter.notifyDataSetChanged();
        tvShelfNum.setText("(" + JsonUtil.getInt(object, "shelfNum") + ")");
        tvBookEm.setVisibility(shelfList.isEmpty() ? View.VISIBLE : View.GONE);
        tvMoreShelf.setVisibility(shelfList.isEmpty() ? View.GONE : View.VISIBLE);

        medalList.clear();
        if (bean.getBookFans() != null && bean.getBookFans().getItems() != null) {
            medalList.addAll(bean.getBookFans().getItems());
        }
        medalAdapter.notifyDataSetChanged();
        tvMedalEm.setVisibility(medalList.isEmpty() ? View.VISIBLE : View.GONE);
        tvMoreMedal.setVisibility(medalList.isEmpty() ? View.GONE : View.VISIBLE);

        ideaList.clear();
        JSONArray ideas = JsonUtil.getJSONArray(object, "ideas");
        for (int i = 0; ideas != null && i < ideas.length() && i < PREVIEW_SIZE; i++) {
            ideaList.add(JsonUtil.getJSONObject(ideas, i));
        }
        ideaAdapter.notifyDataSetChanged();
        int ideaNum = JsonUtil.getInt(object, "ideaNum");
        ll_idea_num.setVisibility(ideaNum > 0 ? View.VISIBLE : View.GONE);
        tvIdeaNum.setText("(" + ideaNum + ")");
    }

    private void showConcern() {
        cvAdd.setBackgroundResource(isConcern ? R.drawable.follow_layout_normal : R.drawable.follow_cardview_bg);
        ivAdd.setImageResource(isConcern ? R.drawable.add_check : R.drawable.add_plus);
        attText.setText(isConcern ? "已关注" : "关注");
    }

    /**
     * 书评取第一页的前几条，失败时显示可点击重试的提示
     */
    final void loadComment() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", String.valueOf(PREVIEW_SIZE));
        tvCommentError.setVisibility(View.GONE);
        netModel.doGet(Constants.ANDROID_URL_COMMENT + "/" + userId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (unbinder == null) {
                    return;
                }
                commentList.clear();
                CommentBean bean = gson.fromJson(object.toString(), CommentBean.class);
                if (bean.isResult() && bean.getItems() != null) {
                    commentList.addAll(bean.getItems());
                }
                commentAdapter.notifyDataSetChanged();
                tvCommentNum.setText("(" + JsonUtil.getInt(object, "totalCount", commentList.size()) + ")");
                tvCommentEm.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                tvMoreComment.setVisibility(bean.isHaveNextPage() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String error) {
                if (unbinder != null) {
                    tvCommentEm.setVisibility(View.GONE);
                    tvCommentError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 关注或取消关注主页用户，须先登录
     */
    private void changeConcern() {
        if (!ReaderApplication.getInstance().userIsLogin()) {
            SolviRoToast.showToast("请您登录后再来关注吧");
            forceLogOutAndToLogin();
            return;
        }
        if (isFollowing) {
            SolviRoToast.showToast("请求网络中，请稍后！");
            return;
        }
        isFollowing = true;
        Map<String, String> params = new HashMap<>();
        params.put("concernId", String.valueOf(userId));
        params.put("isConcern", String.valueOf(!isConcern));
        netModel.doGet("/set/concern", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                isFollowing = false;
                if (unbinder == null) {
                    return;
                }
                if (JsonUtil.getBoolean(object, "result")) {
                    SolviRoToast.showToast(isConcern ? "取消关注成功" : "添加关注成功");
                    loadHomePage();
                } else {
                    SolviRoToast.showToast(JsonUtil.getString(object, "message"));
                }
            }

            @Override
            public void onFail(String error) {
                isFollowing = false;
                SolviRoToast.showToast("请求失败，稍后重试");
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            case R.id.cv_add:
                changeConcern();
                break;
            case R.id.ll_fans:
                ActivityUtils.goFansFollowActivityResult(getActivity(), userId, 1);
                break;
            case R.id.ll_care:
                ActivityUtils.goFansFollowActivityResult(getActivity(), userId, 0);
                break;
            case R.id.tv_more_medal:
            case R.id.tv_medal_em:
                FansWallActivity.start(getActivity(), userId, userName + "的粉丝勋章", medalList.isEmpty());
                break;
            case R.id.tv_more_shelf:
                BookShelfActivity.start(getActivity(), userId, bookLable.getText().toString());
                break;
            case R.id.tv_more_comment:
                ActivityUtils.goUserCommentActivity(getActivity(), userId, commentLable.getText().toString());
                break;
            case R.id.tv_comment_error:
                loadComment();
                break;
            case R.id.iv_notice:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.tv_edit:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.tv_idea_footer:
                ActivityUtils.goMineIdeaListAcitivty(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FANS && resultCode == android.app.Activity.RESULT_OK && unbinder != null) {
            loadHomePage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        netModel.cancel();
        unbinder.unbind();
        unbinder = null;
    }
}
