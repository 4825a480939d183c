package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * 提现记录的一页
 */
public class ForwardListBean {
    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalPages;
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private int type;
            private double money;
            private long finishTime;
            private TransformationMoneyLogBean transformationMoneyLog;

            public int getType() {
                return type;
            }

            public double getMoney() {
                return money;
            }

            public long getFinishTime() {
                return finishTime;
            }

            public TransformationMoneyLogBean getTransformationMoneyLog() {
                return transformationMoneyLog;
            }

            public static class TransformationMoneyLogBean {
                private int original;
                private double ratio;

                public int getOriginal() {
                    return original;
                }

                public double getRatio() {
                    return ratio;
                }
            }
        }
    }
}
