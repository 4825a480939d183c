// Stand-in for the SwiftPass pay SDK: the trade type names.
package com.switfpass.pay;

public final class MainApplication {
    /** WeChat pay through a web page. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";

    private MainApplication() {
    }
}
