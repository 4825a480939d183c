/*
 * Runs the novice mission flow: it loads mission info, receives the next level's mission, claims
 * the prize, adds a book to the shelf and reports a share. Most requests send an MD5 hash of the
 * device id as "deviceId". Both the info reply and the receive reply store level and amount
 * through ConfigService, and receiveNoviceTask reads that level back as "nextLevel", so mission
 * info needs to be loaded before a mission can be received. All requests reuse one params map,
 * cleared at the start of each call. Failures show a toast or are only logged.
 */
package com.solviro.reader.mvp.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;
import com.solviro.reader.mvp.model.NoviceTaskModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class NoviceTaskPresenter extends INoviceTaskContract.INoviceTaskPresenter {

    /**
     * Shared by every request method; each clears it first so that keys from an earlier call, such
     * as "add" or "amount", are not sent along.
     */
    private HashMap<String, String> params = new HashMap<>();

    Gson gson=new Gson();

    @Override
    public INoviceTaskContract.INoviceTaskModel getModel() {
        return new NoviceTaskModel();
    }

    @Override
    public void loadNoviceTaskInfo() {
        // With no logged-in user the request is skipped and the view gets no callback.
        if (!ReaderApplication.getInstance().userIsLogin()) return;
        params.clear();
        // The value sent is the MD5 of what getImei("") returns, not the raw id.
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        model.loadData("/mission/info", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // A reply without a "result" object is ignored, with no toast or view call.
                if (jo.optJSONObject("result") == null) return;
                NoviceTaskInfo entity = gson.fromJson(jo.toString(), NoviceTaskInfo.class);
                // Stored so that a later receiveNoviceTask can send this level as nextLevel.
                ConfigService.saveValue("novice_level", entity.getResult()
                        .getLevel());
                ConfigService.saveValue("novice_amount", entity.getResult()
                        .getAmount());
                baseView.onNoviceTaskInfoBack(entity);
            }

            @Override
            public void onFail(String result) {
                LogUtil.loge("flag", "--------------loadNoviceTaskInfo-onFail--" + result);
            }
        });
    }

    @Override
    public void receiveNoviceTask() {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        // Sends the level stored by the last info or receive reply as a string; for example, a
        // stored level of 2 is sent as "2".
        params.put("nextLevel", "" + ConfigService.getIntValue("novice_level"));
        model.loadData("/mission/receive", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // Needs both "status" true and a "result" object; otherwise the reply is dropped
                // without a toast.
                if (jo == null || !jo.optBoolean("status")) return;
                if (jo.optJSONObject("result") == null) return;
                NoviceTaskInfo entity =  gson.fromJson(jo.toString(), NoviceTaskInfo.class);
                ConfigService.saveValue("novice_level", entity.getResult()
                        .getLevel());
                ConfigService.saveValue("novice_amount", entity.getResult()
                        .getAmount());
                baseView.onNoviceTaskReceiverBack(entity);
            }

            @Override
            public void onFail(String result) {
                LogUtil.loge("flag", "--------------receiveNoviceTask-onFail--" + result);
                SolviRoToast.showToast("领取任务失败请稍后重试");
            }
        });
    }

    @Override
    public void receiveNovicePrize(int amount) {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        params.put("amount", "" + amount);
        model.getNovicePrize(params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (jo == null || !jo.optBoolean("status")) {
                    SolviRoToast.showToast("领取奖励失败请稍后重试");
                    return;
                }
                // Unlike the receive path, there is no "result" check here and nothing is written
                // to ConfigService.
                NoviceTaskInfo entity = gson.fromJson(jo.toString(), NoviceTaskInfo.class);
                baseView.onNovicePrizeBack(entity);
            }

            @Override
            public void onFail(String result) {
                SolviRoToast.showToast("领取奖励失败请稍后重试");
            }
        });
    }

    @Override
    public void addBookToShelf(int bookId) {
        params.clear();
        // "add" is the only parameter and no deviceId is sent; the book id goes in the path, so
        // book 42 becomes "/book/follow/42".
        params.put("add", "true");
        baseView.showProgress(true);
        model.loadData("/book/follow/" + bookId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The progress indicator is hidden first, on success and failure alike.
                baseView.showProgress(false);
                if (JsonUtil.getBoolean(object, "result")) {
                    // The Book is built from the reply's "data" object; if that yields null, the
                    // add is reported as failed even though "result" was true.
                    Book book = BookService.getBook(JsonUtil.getJSONObject(object, "data"));
                    if (book != null) {
                        // The current time in milliseconds is stored as the shelf position before
                        // the book is saved locally.
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        // The "local_notify" intent carries the book id and the SHELF_SHOW_ADD
                        // type; it is passed to the view rather than sent here.
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        baseView.addShelfSuccess(intent);
                    } else {
                        baseView.addShelfFail();
                    }
                } else {
                    baseView.addShelfFail();
                }
            }

            @Override
            public void onFail(String result) {
                baseView.showProgress(false);
                baseView.addShelfFail();
            }
        });
    }

    @Override
    public void shareSuccess(int missionType) {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        // The mission type is sent as its decimal string.
        params.put("missionType", "" + missionType);
        model.shareSuccess(params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                // A null reply or a false status shows the same toast as a network failure.
                if (jo == null || !jo.optBoolean("status")) {
                    SolviRoToast.showToast("分享任务失败");
                    return;
                }
                baseView.shareUpdateSuccess();
            }

            @Override
            public void onFail(String result) {
                SolviRoToast.showToast("分享任务失败");
            }
        });
    }

}
