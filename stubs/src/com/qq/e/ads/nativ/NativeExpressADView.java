// Stand-in for the GDT (Tencent) ad SDK: the view of one loaded native express ad. This stand-in
// loads no ad, so none is ever made by it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }
}
