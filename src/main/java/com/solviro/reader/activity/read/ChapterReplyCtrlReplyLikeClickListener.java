/*
 * Toggles a like on one reply: when logged in it updates the bean's count and cancel flag, sends
 * the change through sendGoodData and redraws the list; otherwise it alerts and calls login.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ReplyBean;

class ChapterReplyCtrlReplyLikeClickListener implements View.OnClickListener {

    final ChapterReplyCtrl.ReplyAdapter adapter;
    final boolean good;
    final ReplyBean bean;
    ChapterReplyCtrlReplyLikeClickListener(ChapterReplyCtrl.ReplyAdapter adapter,boolean good,ReplyBean bean) {
        this.adapter = adapter;
        this.good = good;
        this.bean = bean;
    }

    public void onClick(View v) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            if (!good) {//点赞
                bean.setGoodCancel(true);
                // The count changes locally before any result from the request is known, so 4
                // becomes 5 here and the else branch takes 5 back to 4.
                bean.setGood(bean.getGood() + 1);
                adapter.ctrl.sendGoodData(7, true, bean.getReplyId());
            } else {
                bean.setGoodCancel(false);
                bean.setGood(bean.getGood() - 1);
                adapter.ctrl.sendGoodData(7, false, bean.getReplyId());
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.ctrl.alert("登录后再来点赞吧！");
            adapter.ctrl.login();
        }
    }
}
