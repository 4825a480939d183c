package com.alrizo.jysdk.adv.rewardvideo.player;

import android.media.MediaDrm;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alrizo.jysdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.UUID;

/**
 * Widevine 许可证：MediaPlayer 报告流带 DRM 信息时（Android 8.0 起），把取钥请求 POST 到请求自带的许可证地址
 */
public class WidevineTestMediaDrmCallback {
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private final UUID uuid;
    private final String query;

    public WidevineTestMediaDrmCallback(String contentId, String provider) {
        this(WIDEVINE_UUID, contentId == null ? "" : "video_id=" + contentId
                + (provider == null ? "" : "&provider=" + provider));
    }

    WidevineTestMediaDrmCallback(UUID uuid, String query) {
        this.uuid = uuid;
        this.query = query;
    }

    final void attach(MediaPlayer player) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        final HandlerThread thread = new HandlerThread("JYSDK-drm");
        thread.start();
        player.setOnDrmInfoListener(new MediaPlayer.OnDrmInfoListener() {
            @Override
            public void onDrmInfo(MediaPlayer mp, MediaPlayer.DrmInfo info) {
                try {
                    if (!Arrays.asList(info.getSupportedSchemes()).contains(uuid)) {
                        return;
                    }
                    mp.prepareDrm(uuid);
                    MediaDrm.KeyRequest request = mp.getKeyRequest(null, info.getPssh().get(uuid), null,
                            MediaDrm.KEY_TYPE_STREAMING, null);
                    mp.provideKeyResponse(null, executeKeyRequest(request));
                } catch (Exception e) {
                    JyLog.e("JYSDK--RewardVideo==> drm fail " + e);
                } finally {
                    thread.quitSafely();
                }
            }
        }, new Handler(thread.getLooper()));
    }

    final byte[] executeKeyRequest(MediaDrm.KeyRequest request) throws IOException {
        String url = request.getDefaultUrl();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            addHeaders(conn);
            OutputStream out = conn.getOutputStream();
            out.write(request.getData());
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    void addHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/octet-stream");
    }
}
