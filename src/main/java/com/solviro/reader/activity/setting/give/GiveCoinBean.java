package com.solviro.reader.activity.setting.give;

import java.util.List;

/**
 * 赠币（书券）记录的一页
 */
public class GiveCoinBean {
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean isOpenCommandExchange;
        private RfBean rf;

        public boolean isIsOpenCommandExchange() {
            return isOpenCommandExchange;
        }

        public RfBean getRf() {
            return rf;
        }

        public static class RfBean {
            private boolean haveNextPage;
            private List<ItemsBean> items;

            public boolean isHaveNextPage() {
                return haveNextPage;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                private int amount;
                private int originalCoin;
                private int effectDays;
                private String expiresTime;
                private String description;
                private String statusDesc;
                private String statusValue;
                private boolean onlyClient;

                public int getAmount() {
                    return amount;
                }

                public int getOriginalCoin() {
                    return originalCoin;
                }

                public int getEffectDays() {
                    return effectDays;
                }

                public String getExpiresTime() {
                    return expiresTime;
                }

                public String getDescription() {
                    return description;
                }

                public String getStatusDesc() {
                    return statusDesc;
                }

                public String getStatusValue() {
                    return statusValue;
                }

                public boolean isOnlyClient() {
                    return onlyClient;
                }
            }
        }
    }
}
