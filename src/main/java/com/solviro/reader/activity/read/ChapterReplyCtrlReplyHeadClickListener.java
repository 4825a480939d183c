/*
 * Click handler for a reply row view that starts AuthorHomePageActivity for the author id of the
 * ReplyBean given at construction, using the controller's activity.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.model.domain.ReplyBean;

class ChapterReplyCtrlReplyHeadClickListener implements View.OnClickListener {
    final ChapterReplyCtrl.ReplyAdapter adapter;
    /**
     * Fixed at construction, so a click always uses the reply this listener was created for.
     */
    final ReplyBean bean;
    ChapterReplyCtrlReplyHeadClickListener(ChapterReplyCtrl.ReplyAdapter adapter,ReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v) {
        // Opens the reply author's home page; the same action as
        // ChapterReplyCtrlReplyAuthorClickListener.
        AuthorHomePageActivity.start(adapter.ctrl.activity, bean.getAuthorId());
    }
}
