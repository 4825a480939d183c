package com.alrizo.jysdk.adv.rewardvideo.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 激励视频的播放器，用系统 MediaPlayer 播放。状态：1 空闲（出错）、2 准备中、3 缓冲中、4 就绪、5 播放结束
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * 给播放器设置数据源（以及需要时的 DRM）
     */
    public interface RendererBuilder {
        void buildRenderers(MediaPlayer player) throws IOException;
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final RendererBuilder rendererBuilder;
    private final MediaPlayer player = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private boolean backgrounded;
    private long pendingSeek;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare() {
        try {
            rendererBuilder.buildRenderers(player);
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(e);
        }
    }

    public void setSurface(Surface surface) {
        if (surface != null && surface.isValid()) {
            player.setSurface(surface);
        }
    }

    public void blockingClearSurface() {
        player.setSurface(null);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady && !backgrounded) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        } else {
            pendingSeek = positionMs;
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : pendingSeek;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    public void release() {
        prepared = false;
        listeners.clear();
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeek > 0) {
            mp.seekTo((int) pendingSeek);
        }
        setPlayWhenReady(playWhenReady);
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        reportError(new IOException("MediaPlayer error " + what + "/" + extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void reportError(Exception e) {
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }
}
