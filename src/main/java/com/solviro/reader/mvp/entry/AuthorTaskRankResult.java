package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 作者任务排行
 */
public class AuthorTaskRankResult {
    private boolean status;
    private RankMapBean rankMap;

    public boolean isStatus() {
        return status;
    }

    public RankMapBean getRankMap() {
        return rankMap;
    }

    public static class RankMapBean {
        private int pageCount;
        private List<RankListBean> rankListX;

        public int getPageCount() {
            return pageCount;
        }

        public List<RankListBean> getRankListX() {
            return rankListX;
        }
    }

    public static class RankListBean implements MultiItemEntity {
        private int viewType;
        private int bookId;
        private String bookName;
        private String imageUrl;
        private String userName;
        private int bookTickets;

        @Override
        public int getItemType() {
            return viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUserName() {
            return userName;
        }

        public int getBookTickets() {
            return bookTickets;
        }
    }
}
