/*
 * Serializable comic record with private fields behind getters and setters; no setter checks or
 * derives anything. The one computed value is getShowTime, which turns updateTime into a display
 * string through StringUtil on each call. equals and hashCode rest only on comicId, so copies with
 * different progress or flags still match by id; toString prints most fields but leaves out
 * lastReadChapterId and the two recommend flags.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class Comic implements Serializable {
    private int comicId;
    private String comicName;
    private String iconUrlHori;
    /**
     * Passed to new Date, so it is read as milliseconds since the epoch; 0 gives the epoch itself.
     */
    private long updateTime;
    private int lastChapterId;
    /**
     * Held apart from lastChapterId; the class never compares the two.
     */
    private int lastReadChapterId;
    private String lastChapterName;
    private String iconUrlSmall;
    private int authorId;
    private String authorName;
    private String introduce;
    /**
     * Spelled readIime in its getter, setter and toString key too; Java serialization matches
     * fields by name, so renaming any field breaks reading objects serialized before.
     */
    private long readIime;
    private long positionInShelf;
    /**
     * checked, positionInShelf and the recommend flags are plain state outside equals and
     * hashCode, so toggling them never moves a comic within a hash set.
     */
    private boolean checked;
    private int followStatus;//追漫状态 0未追漫1追漫
    private int bookStatus;//漫画是否已完结 1连载中 2已完结
    private int notifyNum;
    /**
     * finished is an int held apart from bookStatus; nothing here keeps them consistent.
     */
    private int finished;
    private boolean isRecommend;
    private boolean showRecommend;

    public Comic() {
    }

    /**
     * Fills only id, name and small icon; all other fields keep their defaults of 0, null or
     * false.
     */
    public Comic(int comicId, String comicName, String iconUrlSmall) {
        setComicId(comicId);
        setComicName(comicName);
        setIconUrlSmall(iconUrlSmall);
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public String getIconUrlHori() {
        return iconUrlHori;
    }

    public void setIconUrlHori(String iconUrlHori) {
        this.iconUrlHori = iconUrlHori;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }


    /**
     * Computed on every call and not stored, so a changed updateTime shows in the next result.
     */
    public String getShowTime() {
        return StringUtil.showTime(new Date(updateTime));
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public long getReadIime() {
        return readIime;
    }

    public void setReadIime(long readIime) {
        this.readIime = readIime;
    }

    public long getPositionInShelf() {
        return positionInShelf;
    }

    public void setPositionInShelf(long positionInShelf) {
        this.positionInShelf = positionInShelf;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * Writes the isRecommend field, which shares its name with the getter.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }
    public int getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    /**
     * Identity is comicId alone, so two comics with the same id count as equal whatever their
     * other fields. A non-Comic or null is never equal. hashCode is derived from comicId alone,
     * so hash-based collections treat equal comics as one.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null needs no separate check, and a subclass of Comic
        // can compare equal.
        if (!(o instanceof Comic)) {
            return false;
        }
        Comic b = (Comic) o;
        return b.getComicId() == comicId;
    }

    @Override
    public int hashCode() {
        return comicId;
    }

    @Override
    public String toString() {
        // Prints updateTime as the raw long, not the getShowTime string.
        return "Comic{" +
                "comicId=" + comicId +
                ", comicName='" + comicName + '\'' +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", iconUrlSmall='" + iconUrlSmall + '\'' +
                ", iconUrlHori='" + iconUrlHori + '\'' +
                ", updateTime=" + updateTime +
                ", lastChapterId=" + lastChapterId +
                ", lastChapterName='" + lastChapterName + '\'' +
                ", readIime=" + readIime +
                ", positionInShelf=" + positionInShelf +
                ", checked=" + checked +
                ", followStatus=" + followStatus +
                ", bookStatus=" + bookStatus +
                ", notifyNum=" + notifyNum +
                ", introduce='" + introduce + '\'' +
                ", finished=" + finished +
                '}';
    }
}
