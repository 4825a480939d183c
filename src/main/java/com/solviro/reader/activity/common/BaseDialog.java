/*
 * Base dialog fragment that makes every dialog cancelable and title-less when it is created;
 * dismiss and show simply delegate to the support library.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

public class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Runs in onCreate, before the dialog is built. A theme of 0 keeps the default theme for
        // this style.
        setStyle(STYLE_NO_TITLE, 0);//无标题样式
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
