/*
 * Serializable bean for one reply: who wrote it, its text, like and fan-level data, its time in
 * two forms and the ids tying it to what it answers. Fields are plain stored state with no derived
 * values; updateTime and updateTimeStr are kept separately, so changing one leaves the other as it
 * was.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

public class ReplyBean implements Serializable {
    /**
     * authorId and userId are separate fields; nothing here keeps them in step.
     */
    private int authorId;
    private String author;
    private int fansValue;
    private String fansIcon;
    private String fansTitle;
    /**
     * good is a count held apart from the GoodCancel flag; setting one never changes the other.
     */
    private int good;
    private String content;
    private int replyId;//回复id
    private String iconUrlSmall;
    private String fansIconSmall;
    private boolean GoodCancel;//判断是否给好评
    private long updateTime;//时间戳(评论时间)
    private boolean vipUser;//是否是VIP用户
    private String fansNewIcon;//当前用户的等级icon
    private int site;//评论插入的位置
    private String updateTimeStr;//时间字符串(x小时前或几分钟前)
    /**
     * userId, type, typeId and replyTypeId have getters but no setters, so nothing in this class
     * assigns them and they read 0 until written from outside its methods.
     */
    private int userId;//回复者id
    private int type;//回复所属的对象类型
    private int typeId;//回复所属对象的id（如章节id）
    private int replyTypeId;//被回复对象所属的id

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getReplyTypeId() {
        return replyTypeId;
    }

    public int getSite() {
        return site;
    }

    /**
     * site is stored as given, with no range check.
     */
    public void setSite(int site) {
        this.site = site;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFansIconSmall() {
        return fansIconSmall;
    }

    public void setFansIconSmall(String fansIconSmall) {
        this.fansIconSmall = fansIconSmall;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public String getFansIcon() {
        return fansIcon;
    }

    public void setFansIcon(String fansIcon) {
        this.fansIcon = fansIcon;
    }

    public int getFansValue() {
        return fansValue;
    }

    public void setFansValue(int fansValue) {
        this.fansValue = fansValue;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public String getFansTitle() {
        return fansTitle;
    }

    public void setFansTitle(String fansTitle) {
        this.fansTitle = fansTitle;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isGoodCancel() {
        return GoodCancel;
    }

    /**
     * Writes the capitalized GoodCancel field, which isGoodCancel returns.
     */
    public void setGoodCancel(boolean goodCancel) {
        GoodCancel = goodCancel;
    }


    public String getFansNewIcon() {
        return fansNewIcon;
    }

    public void setFansNewIcon(String fansNewIcon) {
        this.fansNewIcon = fansNewIcon;
    }

    /**
     * Returns the stored string as it was set, not one computed from updateTime.
     */
    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public int getReplyId() {
        return replyId;
    }

    /**
     * replyId is set only through this setter and is not linked to replyTypeId.
     */
    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }
}
