package com.solviro.reader.model.domain;

import java.util.List;

/**
 * 书评列表的一条书评，带前几条回复
 */
public class ReviewListBean {
    private int reviewId;
    private String name;
    private String content;
    private String author;
    private int authorId;
    private String iconUrlSmall;
    private String fansNewIcon;
    private String updateTimeStr;
    private int site;
    private int good;
    private boolean goodCancel;
    private boolean top;
    private boolean best;
    private boolean vipUser;
    private int replyCount;
    private List<ReplyListBean> replyList;

    public int getReviewId() {
        return reviewId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public String getFansNewIcon() {
        return fansNewIcon;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public int getSite() {
        return site;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public boolean isGoodCancel() {
        return goodCancel;
    }

    public void setGoodCancel(boolean goodCancel) {
        this.goodCancel = goodCancel;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isBest() {
        return best;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public static class ReplyListBean {
        private String author;
        private String content;

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }
    }
}
