/*
 * Carries a danmaku count with the hostId and pmd5 it belongs to, as public fields with a
 * field-by-field toString.
 */
package com.solviro.reader.model.domain;

public class DanmakuCountInfo {
    //弹幕的数量
    public int count;
    public int hostId;
    public String pmd5;

    @Override
    public String toString() {
        return "DanmakuCountInfo{" +
                "count=" + count +
                ", hostId=" + hostId +
                ", pmd5='" + pmd5 + '\'' +
                '}';
    }
}
