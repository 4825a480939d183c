// Stand-in for DanmakuFlameMaster (not served): the barrage clock's frame loop on the main thread;
// each frame moves the timer on, tells the callback and redraws the view.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler extends Handler {

    private static final int FRAME = 1;
    private static final long FRAME_MILLIS = 16;

    private final DanmakuTimer timer;
    private final View view;
    private Callback callback;
    private boolean running;
    private long lastTick;

    public DrawHandler(DanmakuTimer timer, View view) {
        super(Looper.getMainLooper());
        this.timer = timer;
        this.view = view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (!running) {
            running = true;
            lastTick = SystemClock.uptimeMillis();
            sendEmptyMessage(FRAME);
        }
    }

    public void pause() {
        running = false;
        removeMessages(FRAME);
    }

    public void quit() {
        pause();
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != FRAME || !running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        timer.add(now - lastTick);
        lastTick = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        view.invalidate();
        sendEmptyMessageDelayed(FRAME, FRAME_MILLIS);
    }

    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
