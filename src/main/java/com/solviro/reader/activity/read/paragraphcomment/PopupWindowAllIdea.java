package com.solviro.reader.activity.read.paragraphcomment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.ListAdapterParagraphComment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页底部弹出的段落想法列表：列出一段的全部想法，点一条即答复它。
 */
public class PopupWindowAllIdea extends PopupWindow implements Handler.Callback {
    private final List<Barrage> ideaList = new ArrayList<>();
    private final ListAdapterParagraphComment adapter;
    private final Handler handler = new Handler(this);
    private final TextView titleText;
    private final TextView emptyText;
    private PopWindowListener windowShowListener;
    private OnClickEventListener onClickEventListener;

    public PopupWindowAllIdea(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_all_idea, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        titleText = (TextView) view.findViewById(R.id.tv_all_idea_title);
        emptyText = (TextView) view.findViewById(R.id.tv_all_idea_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_all_idea);
        adapter = new ListAdapterParagraphComment(context, ideaList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Barrage idea = ideaList.get(position);
                if (onClickEventListener != null) {
                    // 答复一条答复时类型为 1，答复想法本身为 0
                    onClickEventListener.onReplyIdea(idea.hostId > 0 ? 1 : 0, idea.userName, StringUtil.str2Int(idea.id));
                }
            }
        });
        view.findViewById(R.id.tv_all_idea_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (windowShowListener != null) {
                    windowShowListener.ideaListPopWindowShow(false);
                }
            }
        });
    }

    /**
     * 载入该段在本章的全部想法
     */
    public void setArguments(ParagraphEndInfo paragraphEndInfo, int chapterId) {
        titleText.setText(paragraphEndInfo.commentCount + "条想法");
        emptyText.setText(R.string.loading);
        emptyText.setVisibility(View.VISIBLE);
        ideaList.clear();
        adapter.notifyDataSetChanged();
        String url = Constants.ANDROID_URL_BARRAGE + "/" + chapterId + "?pmd5=" + paragraphEndInfo.pmd5;
        new StringSyncThread(handler, url, 0).execute(EnumMethodType.GET);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (windowShowListener != null) {
            windowShowListener.ideaListPopWindowShow(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        JSONArray array = JsonUtil.getJSONArray(json, "datas");
        if (!JsonUtil.getBoolean(json, "result") || array == null) {
            emptyText.setText(R.string.error_load);
            return true;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtil.getJSONObject(array, i);
            if (object == null) {
                continue;
            }
            Barrage idea = new Barrage();
            idea.id = JsonUtil.getString(object, "id");
            idea.content = JsonUtil.getString(object, "content");
            idea.userId = JsonUtil.getInt(object, "userId");
            idea.hostId = JsonUtil.getInt(object, "hostId");
            idea.userName = JsonUtil.getString(object, "userName");
            idea.iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
            idea.showTime = JsonUtil.getString(object, "showTime");
            idea.pmd5 = JsonUtil.getString(object, "pmd5");
            ideaList.add(idea);
        }
        adapter.notifyDataSetChanged();
        titleText.setText(ideaList.size() + "条想法");
        emptyText.setText("还没有想法");
        emptyText.setVisibility(ideaList.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    public void setWindowShowListener(PopWindowListener windowShowListener) {
        this.windowShowListener = windowShowListener;
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.onClickEventListener = onClickEventListener;
    }

    public interface PopWindowListener {
        /** 列表弹出时为 true（阅读页加遮罩），收起时为 false */
        void ideaListPopWindowShow(boolean isBackgroundChange);
    }

    public interface OnClickEventListener {
        void onReplyIdea(int commentType, String name, int commentId);
    }
}
