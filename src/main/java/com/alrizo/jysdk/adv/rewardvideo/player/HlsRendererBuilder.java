package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.net.Uri;

/**
 * HLS（.m3u8）直接交给 MediaPlayer 播放
 */
public class HlsRendererBuilder extends ExtractorRendererBuilder {

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
