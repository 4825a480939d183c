/*
 * Renders each idea, a paragraph comment held as a raw JSONObject, into a row. The row shows the
 * avatar, user name, formatted time, comment text, chapter title and the quoted paragraph. Every
 * value is read through JsonUtil by key, so the row depends on the server's key names rather than
 * on a bean class.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户主页的想法（段落评论）列表适配
 */

public class IdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public IdeaAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_user_page_idea, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        String userIcon = JsonUtil.getString(item, "headUrl");
        String userName = JsonUtil.getString(item, "userName");
        // createTime is a timestamp that TimeUtils formats with this pattern as year-month-day
        // hour:minute text.
        String upTime = TimeUtils.timeStamp2Date(JsonUtil.getLong(item, "createTime"), "yyyy-MM-dd HH:mm");
        String content = JsonUtil.getString(item, "currentContent");
        String quote = JsonUtil.getString(item, "parentContent");
        // The chapter title sits one level down, under the name key of the nested chapter object.
        String chapterTitle = JsonUtil.getString(JsonUtil.getJSONObject(item, "chapter"), "name");

        ImageView commentWidget = helper.getView(R.id.iv_user_cover);
        ImageLoader.getInstance().displayImage(userIcon, commentWidget, ImageLoaderOptUtils.getHeaderOpt());
        helper.setText(R.id.tv_user_name, userName);
        helper.setText(R.id.tv_update_time, upTime);
        // Only the comment body passes through EnumEmoticon.textToEmotion, with the adapter's
        // mContext, before display; the other fields are set as plain text.
        helper.setText(R.id.tv_comment_content, EnumEmoticon.textToEmotion(content, mContext));
        helper.setText(R.id.tv_paragraph_title, chapterTitle);
        helper.setText(R.id.tv_paragraph, quote);
    }
}
