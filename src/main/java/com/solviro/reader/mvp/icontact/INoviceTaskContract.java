/*
 * Defines the contract for the novice-task screen. The presenter, typed on the view and model,
 * loads task info, accepts tasks, claims prizes by task type, records shares and adds a book to
 * the shelf by position. The model issues a general URL-based request plus prize and share
 * requests whose endpoints are chosen by the implementation. Each returns JSON through an
 * INetCallBack. The view is given a NoviceTaskInfo per outcome, share and shelf results, and a
 * progress toggle.
 */
package com.solviro.reader.mvp.icontact;

import android.content.Intent;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 新手任务相关接口
 */
public interface INoviceTaskContract {


    interface INoviceTaskView extends IBaseView {


        /**
         * Task-info, prize and accept results each have their own callback, though all three carry
         * a NoviceTaskInfo.
         */
        void onNoviceTaskInfoBack(NoviceTaskInfo noviceTaskInfo);

        void onNovicePrizeBack(NoviceTaskInfo noviceTaskInfo);

        void onNoviceTaskReceiverBack(NoviceTaskInfo noviceTaskInfo);

        void shareUpdateSuccess();

        /**
         * The result is handed over as an Android Intent, which the view can use for whatever
         * follows a successful add.
         */
        void addShelfSuccess(Intent addIntent);

        void addShelfFail();

        void showProgress(boolean isHideBook);

    }

    abstract class INoviceTaskModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> listener);

        /**
         * Prize and share requests take no URL, so their endpoints are fixed in the model
         * implementation.
         */
        public abstract void getNovicePrize(Map<String, String> params, INetCallBack<JSONObject> resultBeenListener);

        public abstract void shareSuccess(Map<String, String> params, INetCallBack<JSONObject> listener);
    }

    abstract class INoviceTaskPresenter extends BasePresenter<INoviceTaskView, INoviceTaskModel> {

        public abstract void loadNoviceTaskInfo();

        public abstract void receiveNoviceTask();

        /**
         * The task type selects which prize is claimed; the result arrives through
         * onNovicePrizeBack.
         */
        public abstract void receiveNovicePrize(int typeTask);

        public abstract void shareSuccess(int shareType);

        /**
         * The position identifies the book, and the outcome is reported through addShelfSuccess or
         * addShelfFail.
         */
        public abstract void addBookToShelf(int position);
    }



}
