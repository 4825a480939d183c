/*
 * Binds follow and fan entries, each a JSONObject holding a "userVO" user object and a "concern"
 * flag, into rows with a name, an avatar and a follow button. A tap on the button sends the row's
 * current follow state and the user id to the registered FollowListener. It also stores that row's
 * holder in currentClickViewHolder, so the caller can later redraw just that row through
 * changeFollowView. While isFollowCallBack is false, taps only show a wait toast and are not
 * forwarded.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class FollowFansAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    FollowListener followListener;
    /**
     * Holds the holder of the most recent tap that was forwarded, and it is overwritten by each
     * later one.
     */
    public BaseViewHolder currentClickViewHolder;
    public boolean isFollowCallBack = true;
    private int currentPagePosition;

    public FollowFansAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.follow_recycler_item, data);
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public static interface FollowListener {
        void onFollowClick(boolean followState, int followId);
    }

    public void addFollowListener(FollowListener listener) {
        followListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final JSONObject item) {
        // The signed-in user's id lets the row for the user's own account hide its follow marker.
        int currentId = ReaderApplication.getInstance().getMyUserId();
        // Each item must contain a "userVO" object, because optJSONObject returns null when it is
        // missing and the call on it would then fail.
        holder.setText(R.id.tv_name, item.optJSONObject("userVO").optString("name"));
        // The icon URL in "iconUrl" is a relative path joined onto the image host.
        ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + item.optJSONObject("userVO").
                        optString("iconUrl"),
                ((ImageView) holder.getView(R.id.iv_fans_icon)), ImageLoaderOptUtils.getHeaderOpt());
        // Sets the button's look from the bound value of "concern".
        boolean isConcern = item.optBoolean("concern");
        changeFollowView(holder, isConcern);
        holder.getView(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check blocks repeated taps while a previous follow request has not yet been
                // answered.
                if (!isFollowCallBack) {
                    SolviRoToast.showToast("请求网络中，请稍后！");
                    return;
                }
                if (followListener != null) {
                    currentClickViewHolder = holder;
                    // "concern" is read again at tap time, so if the caller updates the item after
                    // a follow request, the next tap sends the new state.
                    followListener.onFollowClick(item.optBoolean("concern"), item.optJSONObject("userVO").
                            optInt("id"));
                }
            }
        });
        // The row's user id is compared with the signed-in id, and an equal id hides follow_add.
        if (currentId == item.optJSONObject("userVO").
                optInt("id")) {
            holder.setVisible(R.id.follow_add, false);
        } else {
            holder.setVisible(R.id.follow_add, true);

        }


    }

    /**
     * This method is public so the caller can flip a single row, such as currentClickViewHolder,
     * after the server answers, without binding the row again.
     */
    public void changeFollowView(BaseViewHolder holder, boolean isFollow) {
        if (isFollow) {
            holder.getView(R.id.ll_follow).setBackgroundResource(R.drawable.follow_layout_normal);
            holder.setImageResource(R.id.iv_add, R.drawable.add_check);
            holder.setText(R.id.att_text, "已关注");
        } else {
            holder.getView(R.id.ll_follow).setBackgroundResource(R.drawable.follow_cardview_bg);
            holder.setImageResource(R.id.iv_add, R.drawable.add_plus);
            holder.setText(R.id.att_text, "关注");
        }
    }
}
