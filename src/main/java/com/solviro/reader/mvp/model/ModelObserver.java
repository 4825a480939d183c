/*
 * Listener that FragmentPageModel notifies as a paged load starts, succeeds or fails, tagged with
 * an Operate value; the three hooks do nothing unless a subclass overrides them.
 */
package com.solviro.reader.mvp.model;

import org.json.JSONObject;

public class ModelObserver {


    protected void onLoadingError(Operate op) {

    }

    protected void onLoadingSuccess(JSONObject jsonObject, Operate op) {

    }

    protected void onLoadingStart(Operate op) {

    }

    public enum Operate {
        FIRSTLOAD,
        ADD,
        REFRESH
    }


    public Operate operate;

    public Operate getOperate() {
        return operate;
    }

    public void setOperate(Operate operate) {
        this.operate = operate;
    }
}
