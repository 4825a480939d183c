// Stand-in for the GDT (Tencent) ad SDK: the text of a loaded ad. This stand-in loads no ad.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();
}
