// Stand-in for the Baidu open API SDK: the Baidu login page and the outcome it reports.
package com.baidu.api;

import android.os.Bundle;

public final class BaiduDialog {
    private BaiduDialog() {
    }

    public interface BaiduDialogListener {
        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }
}
