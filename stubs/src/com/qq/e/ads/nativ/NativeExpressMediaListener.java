// Stand-in for the GDT (Tencent) ad SDK: events of a native express video ad. This stand-in loads no ad.
package com.qq.e.ads.nativ;

public interface NativeExpressMediaListener {
}
