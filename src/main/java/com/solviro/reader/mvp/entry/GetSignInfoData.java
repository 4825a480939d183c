package com.solviro.reader.mvp.entry;

import com.solviro.reader.activity.home.sign.ShelfListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 签到页信息：签到状态、补签奖励、全部奖励、推荐书与书单
 */
public class GetSignInfoData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private SignBean sign;
        private boolean remind;
        private String remindTime;
        private String isSign;
        private LateAwardBean lateAward;
        private List<AllAwardBean> allAward;
        private ShelfBean shelf;
        private List<ShelfListBean> shelfList;

        public SignBean getSign() {
            return sign;
        }

        public boolean isRemind() {
            return remind;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public String getIsSign() {
            return isSign;
        }

        public LateAwardBean getLateAward() {
            return lateAward;
        }

        public List<AllAwardBean> getAllAward() {
            return allAward;
        }

        public ShelfBean getShelf() {
            return shelf;
        }

        public List<ShelfListBean> getShelfList() {
            return shelfList;
        }

        public static class SignBean {
            private String detail;
            private String repairDetail;

            public String getDetail() {
                return detail;
            }

            public String getRepairDetail() {
                return repairDetail;
            }
        }

        public static class LateAwardBean {
            private int code;
            private String desc;
            private String description;
            private int lateDays;
            private int obtain;

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getLateDays() {
                return lateDays;
            }

            public int getObtain() {
                return obtain;
            }
        }

        /**
         * 全部签到奖励的一项，签到礼包页（SignGiftsActivity）列出它们；字段同 LateAwardBean，code 是领取时的 conditionValue
         */
        public static class AllAwardBean implements Serializable {
            private int code;
            private String desc;
            private String description;
            private int obtain;

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public String getDescription() {
                return description;
            }

            public int getObtain() {
                return obtain;
            }
        }

        public static class ShelfBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private int bookId;
                private String bookName;
                private String iconUrlSmall;

                public int getBookId() {
                    return bookId;
                }

                public String getBookName() {
                    return bookName;
                }

                public String getIconUrlSmall() {
                    return iconUrlSmall;
                }
            }
        }
    }
}
