/*
 * Requests the next batch of replies for the last loaded chapter when the list is scrolled to its
 * end.
 */
package com.solviro.reader.activity.read;

import android.widget.AbsListView;

class ChapterReplyCtrlLoadMoreScrollListener implements AbsListView.OnScrollListener {
    final ChapterReplyCtrl ctrl;
    ChapterReplyCtrlLoadMoreScrollListener(ChapterReplyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True once the last row shows: first visible 10 plus 5 visible equals 15 total. Nothing
        // is requested while loadingMore is set or enableScroll is false.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && (!ctrl.loadingMore) && ctrl.enableScroll) {
            ctrl.getReply(ctrl.lastLoadChapter, 12, false);
        }
    }
}
