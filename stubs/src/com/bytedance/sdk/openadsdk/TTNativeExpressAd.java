// Stand-in for the Pangle (ByteDance) ad SDK: one loaded native express ad. This stand-in loads no ad.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
