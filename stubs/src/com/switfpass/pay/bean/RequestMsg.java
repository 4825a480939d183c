// Stand-in for the SwiftPass pay SDK: one payment order (the token of the placed order and its trade type).
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public String toString() {
        return tradeType + ":" + tokenId;
    }
}
