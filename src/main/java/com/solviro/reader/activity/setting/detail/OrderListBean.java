package com.solviro.reader.activity.setting.detail;

import java.util.List;

/**
 * 充值记录的一页
 */
public class OrderListBean {
    private boolean result;
    private List<DatasBean> datas;

    public boolean isResult() {
        return result;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String id;
        private int type;
        private String createTime;
        private String operatorName;
        private double money;
        private int realBi;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public double getMoney() {
            return money;
        }

        public int getRealBi() {
            return realBi;
        }
    }
}
