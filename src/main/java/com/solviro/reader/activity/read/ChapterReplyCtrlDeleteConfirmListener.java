/*
 * Posts a delete request for the reply id held in the controller's curReplyId once the user
 * confirms, running it on a StringSyncThread that reports to the given handler.
 */
package com.solviro.reader.activity.read;

import android.content.DialogInterface;
import android.os.Handler;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.constant.Constants;

class ChapterReplyCtrlDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChapterReplyCtrl ctrl ;
    final Handler handler;
    ChapterReplyCtrlDeleteConfirmListener(ChapterReplyCtrl ctrl,Handler handler) {
        this.ctrl = ctrl;
        this.handler = handler;
    }
    public void onClick(DialogInterface dialog, int which) {
        // ChapterReplyCtrlReplyDeleteClickListener sets curReplyId just before showing the
        // builder; an id of 42 gives ANDROID_URL_REVIEW + "/reply/42/del".
        String url = Constants.ANDROID_URL_REVIEW + "/reply/" + ctrl.curReplyId + "/del";
        ctrl.delReplySyncThread = new StringSyncThread(handler, url, 13);
        ctrl.delReplySyncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
    }
}
