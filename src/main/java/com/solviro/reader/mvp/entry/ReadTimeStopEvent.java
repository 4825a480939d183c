package com.solviro.reader.mvp.entry;

/**
 * 阅读计时的暂停（true）与继续（false）
 */
public class ReadTimeStopEvent {
    private boolean stop;

    public ReadTimeStopEvent(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
