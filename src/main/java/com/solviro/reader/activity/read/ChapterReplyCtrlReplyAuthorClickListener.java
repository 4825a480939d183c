package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.model.domain.ReplyBean;

class ChapterReplyCtrlReplyAuthorClickListener implements View.OnClickListener {
    final ChapterReplyCtrl.ReplyAdapter adapter;
    final ReplyBean bean;
    ChapterReplyCtrlReplyAuthorClickListener(ChapterReplyCtrl.ReplyAdapter adapter,ReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v) {
        // Opens the reply author's home page; identical to ChapterReplyCtrlReplyHeadClickListener,
        // attached to a different view.
        AuthorHomePageActivity.start(adapter.ctrl.activity, bean.getAuthorId());
    }
}
