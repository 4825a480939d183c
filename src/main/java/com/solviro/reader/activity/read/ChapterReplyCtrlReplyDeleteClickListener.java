/*
 * Stores this row's reply id in the controller's curReplyId and then shows the controller's
 * builder; the id is set first so ChapterReplyCtrlDeleteConfirmListener later builds its URL from
 * it.
 */
package com.solviro.reader.activity.read;

import android.view.View;

class ChapterReplyCtrlReplyDeleteClickListener implements View.OnClickListener {
    final ChapterReplyCtrl.ReplyAdapter adapter;
    final int replyId;
    ChapterReplyCtrlReplyDeleteClickListener(ChapterReplyCtrl.ReplyAdapter adapter,int replyId) {
        this.adapter = adapter;
        this.replyId = replyId;

    }

    public void onClick(View view) {
        adapter.ctrl.curReplyId = replyId;
        adapter.ctrl.builder.show();
    }
}
