package com.solviro.reader.mvp.entry;

/**
 * 充值完成后是否关闭充值页
 */
public class MoneyFinishEvent {
    private boolean finish;

    public MoneyFinishEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
