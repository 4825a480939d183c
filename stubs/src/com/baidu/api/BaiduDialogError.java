// Stand-in for the Baidu open API SDK: an error of the Baidu login page.
package com.baidu.api;

public class BaiduDialogError extends Exception {
    public BaiduDialogError(String message) {
        super(message);
    }
}
