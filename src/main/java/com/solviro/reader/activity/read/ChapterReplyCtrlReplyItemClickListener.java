/*
 * Turns a tap on a reply row into replying to that reply, passing its id and author to the
 * controller's setReplyText.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.model.domain.ReplyBean;

class ChapterReplyCtrlReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterReplyCtrl ctrl;
    ChapterReplyCtrlReplyItemClickListener(ChapterReplyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ReplyBean replyBean = (ReplyBean) ctrl.replyListView.getAdapter().getItem(position);
        if (replyBean == null) {//footerView null
            return;
        }
        int replyId = replyBean.getReplyId();
        if (replyBean.getAuthorId() == ctrl.USER_ID) {//自己不能回复自己
            return;
        }
        String author = replyBean.getAuthor();
        // The value 7 is passed as is, the same value the like listener passes to sendGoodData.
        ctrl.setReplyText(replyId, 7, author);
    }
}
