package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * 提现页信息：黑豆、可提现金额、账户与金额档位
 */
public class ForwardBean {
    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalShell;
        private int leftShell;
        private int ratio;
        private double totalMoney;
        private double transMoney;
        private boolean canModify;
        private String name;
        private String account;
        private List<TypesBean> types;

        public int getTotalShell() {
            return totalShell;
        }

        public int getLeftShell() {
            return leftShell;
        }

        public int getRatio() {
            return ratio;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public double getTransMoney() {
            return transMoney;
        }

        public boolean isCanModify() {
            return canModify;
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public static class TypesBean {
            private int type;
            private double money;

            public int getType() {
                return type;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
