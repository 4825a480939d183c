package com.solviro.reader.mvp.entry;

/**
 * 新手任务信息与领奖结果
 */
public class NoviceTaskInfo {
    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int missionType;
        private int missionStatus;
        private int level;
        private int amount;
        private int bookId;
        private String bookName;
        private String title;
        private String s_title;
        private String desc;
        private String tooltip;
        private String topic;
        private int timeLength;
        private long remainTime;
        private boolean hasNextLevel;
        private boolean popup;

        public int getMissionType() {
            return missionType;
        }

        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }

        public int getMissionStatus() {
            return missionStatus;
        }

        public int getLevel() {
            return level;
        }

        public int getAmount() {
            return amount;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getTitle() {
            return title;
        }

        public String getS_title() {
            return s_title;
        }

        public String getDesc() {
            return desc;
        }

        public String getTooltip() {
            return tooltip;
        }

        public String getTopic() {
            return topic;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public boolean isHasNextLevel() {
            return hasNextLevel;
        }

        public boolean isPopup() {
            return popup;
        }
    }
}
