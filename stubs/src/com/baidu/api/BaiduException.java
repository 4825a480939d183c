// Stand-in for the Baidu open API SDK: a failed Baidu call.
package com.baidu.api;

public class BaiduException extends Exception {
    public BaiduException(String description) {
        super(description);
    }

    public String getErrorDesp() {
        return getMessage();
    }
}
