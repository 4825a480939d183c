/*
 * Holds one shelf section parsed from a JSON object through JsonUtil: its item array, name,
 * config, layout, link to a ranking page and active time window. Both constructors read the same
 * core keys and keep the source object in shelf. The one-argument form also keeps the string
 * layout fields and can derive the link from recommendType. The two-argument form lets the caller
 * override the layout id.
 */
package com.solviro.reader.util;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseShelf {

    public static String pattern = "yyyy-MM-dd HH:mm:sss";

    public JSONObject shelf;

    public JSONArray list;

    public String shelfId;

    /**
     * 书架名称
     */
    public String shelfName;

    /**
     * 跳转地址
     */
    public String moreUrl;

    /**
     * 配置参数
     */
    public JSONObject config;

    /**
     * 布局Id
     */

    public int layoutId;
    public String sLayoutId;
    public String moreName;
    public String iconUrl;
    public String layoutType;
    public String recommendType;
    public int pageId;

    /**
     * 过期时间
     */
    public Date endTime;

    /**
     * 开始时间
     */
    public Date startTime;

    /**
     * 页面首次推荐时间
     */
    public long freeTime;

    public boolean rank;




    public BaseShelf() {
    }

    public BaseShelf(JSONObject shelf, int layoutType) {

        this.shelf = shelf;

        this.shelfId = JsonUtil.getString(shelf, "shelfId");
        this.list = JsonUtil.getJSONArray(shelf, "list");
        // Falls back to the "items" key only when JsonUtil returns null for "list", so "list" wins
        // when both exist.
        if (this.list == null) {
            this.list = JsonUtil.getJSONArray(shelf, "items");
        }
        this.shelfName = JsonUtil.getString(shelf, "shelfName");
        // config is read as a string and then parsed into a JSONObject, so the key is expected to
        // hold JSON text rather than a nested object.
        this.config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
        this.layoutId = JsonUtil.getInt(shelf, "layoutId");
        // A positive layoutType always replaces the JSON value, and it is also used when the JSON
        // gives 0. For example, layoutId 3 with layoutType 0 stays 3, while layoutId 3 with
        // layoutType 5 becomes 5.
        if (this.layoutId == 0 || layoutType > 0) {
            this.layoutId = layoutType;
        }

        int id = JsonUtil.getInt(shelf, "type");

        // A positive type links to its ranking page: type 7 gives "/rank/7". Otherwise moreUrl
        // stays null.
        if (id > 0) {
            this.moreUrl = "/rank/" + id;
        }

        String start = JsonUtil.getString(shelf, "startTime");
        String end = JsonUtil.getString(shelf, "endTime");
        this.startTime = DateUtils.parse(start, pattern);
        this.endTime = DateUtils.parse(end, pattern);
        this.freeTime = JsonUtil.getLong(shelf, "d_value");

    }

    public BaseShelf(JSONObject shelf) {

        this.shelf = shelf;

        this.shelfId = JsonUtil.getString(shelf, "shelfId");
        this.list = JsonUtil.getJSONArray(shelf, "list");

        if (this.list == null) {
            this.list = JsonUtil.getJSONArray(shelf, "items");
        }

        this.shelfName = JsonUtil.getString(shelf, "shelfName");
        this.config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
        this.layoutId = JsonUtil.getInt(shelf, "layoutId");
        // The same "layoutId" key is kept both as an int and as a string.
        this.sLayoutId = JsonUtil.getString(shelf, "layoutId");
        this.layoutType = JsonUtil.getString(shelf, "layoutType");
        this.moreName = JsonUtil.getString(shelf, "moreName");
        this.recommendType = JsonUtil.getString(shelf, "recommendType");
        this.pageId = JsonUtil.getInt(shelf, "pageId");

        int id = JsonUtil.getInt(shelf, "type");

        if (id > 0) {
            this.moreUrl = "/rank/" + id;
        } else if (!TextUtils.isEmpty(this.recommendType)) {
            this.moreUrl = "/rank/" + this.recommendType;
        }

        String start = JsonUtil.getString(shelf, "startTime");
        String end = JsonUtil.getString(shelf, "endTime");
        this.startTime = DateUtils.parse(start, pattern);
        this.endTime = DateUtils.parse(end, pattern);
        this.freeTime = JsonUtil.getLong(shelf, "d_value");

    }

    @Override
    public String toString() {
        return "BaseShelf{" +
                "shelf=" + shelf +
                ", list=" + list +
                ", shelfName='" + shelfName + '\'' +
                ", moreUrl='" + moreUrl + '\'' +
                ", config=" + config +
                ", layoutId=" + layoutId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
