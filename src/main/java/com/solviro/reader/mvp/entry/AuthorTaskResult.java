package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 作者任务列表与支持榜、月票榜
 */
public class AuthorTaskResult {
    private boolean status;
    private DataBean data;
    private RankBean rank;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public RankBean getRank() {
        return rank;
    }

    public static class DataBean {
        private int pageCount;
        private List<ItemsBean> items;

        public int getPageCount() {
            return pageCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements MultiItemEntity {
            private int viewType;
            private int bookId;
            private int type;
            private int number;
            private int status2;
            private long startTime;
            private long endTime;
            private boolean follow;
            private BookBean book;
            private UserVOBean userVO;

            @Override
            public int getItemType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public int getBookId() {
                return bookId;
            }

            public int getType() {
                return type;
            }

            public int getNumber() {
                return number;
            }

            public int getStatus2() {
                return status2;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public boolean isFollow() {
                return follow;
            }

            public BookBean getBook() {
                return book;
            }

            public UserVOBean getUserVO() {
                return userVO;
            }

            public static class BookBean {
                private int missionId;
                private String name;
                private String iconUrlSmall;
                private int mtb;
                private ExtraBean extra;

                public int getMissionId() {
                    return missionId;
                }

                public String getName() {
                    return name;
                }

                public String getIconUrlSmall() {
                    return iconUrlSmall;
                }

                public int getMtb() {
                    return mtb;
                }

                public ExtraBean getExtra() {
                    return extra;
                }

                public static class ExtraBean {
                    private int days;

                    public int getDays() {
                        return days;
                    }
                }
            }

            public static class UserVOBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }

    public static class RankBean {
        private RankListBean support;
        private RankListBean monthly;

        public RankListBean getSupport() {
            return support;
        }

        public RankListBean getMonthly() {
            return monthly;
        }

        public static class RankListBean {
            private List<SupportItemBean> rankList;

            public List<SupportItemBean> getRankList() {
                return rankList;
            }
        }
    }
}
