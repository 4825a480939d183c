// Stand-in for the GDT (Tencent) ad SDK: video play options of an ad request. This stand-in loads no ad.
package com.qq.e.ads.cfg;

public class VideoOption {
}
