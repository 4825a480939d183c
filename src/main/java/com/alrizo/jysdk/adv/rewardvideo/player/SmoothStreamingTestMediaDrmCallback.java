package com.alrizo.jysdk.adv.rewardvideo.player;

import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * PlayReady 许可证：取钥请求按 SOAP 格式 POST 到请求自带的许可证地址
 */
public class SmoothStreamingTestMediaDrmCallback extends WidevineTestMediaDrmCallback {
    private static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    public SmoothStreamingTestMediaDrmCallback() {
        super(PLAYREADY_UUID, "");
    }

    @Override
    void addHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "text/xml");
        conn.setRequestProperty("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
    }
}
