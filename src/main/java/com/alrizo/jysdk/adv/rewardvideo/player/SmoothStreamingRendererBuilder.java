package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * SmoothStreaming（.ism）地址交给 MediaPlayer，受 PlayReady 保护时由回调取许可证；MediaPlayer 不支持的流走 onError
 */
public class SmoothStreamingRendererBuilder extends ExtractorRendererBuilder {
    private final SmoothStreamingTestMediaDrmCallback drmCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          SmoothStreamingTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
        this.drmCallback = drmCallback;
    }

    @Override
    public void buildRenderers(MediaPlayer player) throws IOException {
        drmCallback.attach(player);
        super.buildRenderers(player);
    }
}
