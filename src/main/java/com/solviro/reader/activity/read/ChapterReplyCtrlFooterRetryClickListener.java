/*
 * Retries loading replies for the last loaded chapter when the list footer is clicked.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.R;

class ChapterReplyCtrlFooterRetryClickListener implements View.OnClickListener {
    final ChapterReplyCtrl ctrl;
    ChapterReplyCtrlFooterRetryClickListener(ChapterReplyCtrl ctrl) {
        this.ctrl = ctrl;
    }

        @Override
        public void onClick(View v) {
            // Clicks do nothing unless current_status is 0; getReply then runs with true, where
            // the scroll listener passes false.
            if (ctrl.current_status == 0) {
                ctrl.getReply(ctrl.lastLoadChapter, 12, true);
                ctrl.alert( ctrl.res.getString(R.string.get_more_click_when_lose));
            }
        }
}
