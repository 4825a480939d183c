package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * DASH（.mpd）地址交给 MediaPlayer，受 Widevine 保护时由回调取许可证；MediaPlayer 不支持的流走 onError
 */
public class DashRendererBuilder extends ExtractorRendererBuilder {
    private final WidevineTestMediaDrmCallback drmCallback;

    public DashRendererBuilder(Context context, String userAgent, String url, WidevineTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
        this.drmCallback = drmCallback;
    }

    @Override
    public void buildRenderers(MediaPlayer player) throws IOException {
        drmCallback.attach(player);
        super.buildRenderers(player);
    }
}
