// Stand-in for the GDT (Tencent) ad SDK: events of a native video ad. This stand-in loads no ad.
package com.qq.e.ads.nativ;

public interface MediaListener {
}
