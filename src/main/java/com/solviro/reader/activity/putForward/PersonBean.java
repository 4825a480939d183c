package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * 最近的提现动态
 */
public class PersonBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int type;
        private double money;
        private long finishTime;
        private UserVOBean userVO;

        public int getType() {
            return type;
        }

        public double getMoney() {
            return money;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public UserVOBean getUserVO() {
            return userVO;
        }

        public static class UserVOBean {
            private String iconUrl;

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
