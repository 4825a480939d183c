/*
 * Holds one comic entry parsed from JSON through JsonUtil, with bean-style getters and setters
 * over private fields. Top-level keys fill the id, counters, flags, texts and icons. The nested
 * "lastChapter" object supplies the latest chapter's id, name and free flag, and the nested "user"
 * object supplies the author's name and id. The no-argument constructor leaves every field at its
 * default for callers that fill it through the setters.
 */
package com.solviro.reader.util;

import java.io.Serializable;

import org.json.JSONObject;

public class Comic implements Serializable {


    private int id;
    private int readPV;
    private int lastReadChapterId;
    private int favoriteStatus;
    private boolean free;
    private boolean finished;
    private String icon;
    private String horizontalIcon;
    private String name;
    private String introduce;
    private String sortDesc;

    private int lastChapterId;

    private String lastChapterName;

    private String userName;

    private int userId;

    public Comic(JSONObject comic) {

        this.id = JsonUtil.getInt(comic, "id");
        this.readPV = JsonUtil.getInt(comic, "readPV");
        this.lastReadChapterId = JsonUtil.getInt(comic, "lastReadChapterId");
        this.favoriteStatus = JsonUtil.getInt(comic, "favoriteStatus");
        // The boolean comes from the "finish" key, not "finished".
        this.finished = JsonUtil.getBoolean(comic, "finish");
        this.icon = JsonUtil.getString(comic, "icon");
        this.horizontalIcon = JsonUtil.getString(comic, "horizontalIcon");
        this.name = JsonUtil.getString(comic, "name");
        this.introduce = JsonUtil.getString(comic, "introduce");
        this.sortDesc = JsonUtil.getString(comic, "sortDesc");
        // The nested "lastChapter" object is looked up again for each of its three fields. What
        // happens when it is absent depends on how JsonUtil handles a null object.
        this.lastChapterId = JsonUtil.getInt(JsonUtil.getJSONObject(comic, "lastChapter"), "id");
        this.lastChapterName = JsonUtil.getString(JsonUtil.getJSONObject(comic, "lastChapter"), "name");
        // free describes the last chapter, not the comic as a whole.
        this.free = JsonUtil.getBoolean(JsonUtil.getJSONObject(comic, "lastChapter"), "free");

        // userName and userId both come from the nested "user" object.
        this.userName = JsonUtil.getString(JsonUtil.getJSONObject(comic, "user"), "name");
        this.userId = JsonUtil.getInt(JsonUtil.getJSONObject(comic, "user"), "id");

    }

    public Comic() {
    }

    /**
     * Id of the latest chapter from the nested "lastChapter" object, separate from
     * lastReadChapterId, which is a top-level key.
     */
    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    /**
     * True when the latest chapter was flagged free in the JSON, or whatever setFree stored later.
     */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHorizontalIcon() {
        return horizontalIcon;
    }

    public void setHorizontalIcon(String horizontalIcon) {
        this.horizontalIcon = horizontalIcon;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public void setSortDesc(String sortDesc) {
        this.sortDesc = sortDesc;
    }

    public int getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw integer from "favoriteStatus". This class gives no meaning to its values.
     */
    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Mirrors the "finish" key unless changed with setFinished.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getReadPV() {
        return readPV;
    }

    public void setReadPV(int readPV) {
        this.readPV = readPV;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
