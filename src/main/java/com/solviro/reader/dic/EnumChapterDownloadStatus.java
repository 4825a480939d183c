/*
 * Lists three chapter download states with codes 1 to 3. getEnum scans values() and returns null
 * for any other code, including 0.
 */
package com.solviro.reader.dic;

public enum EnumChapterDownloadStatus {
    

    STATE_STARTED(1,"开始下载"),
    STATE_PROGRESS_CHANGED(2,"下载进度改变"),
    STATE_COMPLETE(3,"下载完成"),
    ;

    private EnumChapterDownloadStatus(int value,String des) {
        this.value = value;
        this.des = des;
    }

    /**
     * Code and description stay as declared, since the enum defines getters only.
     */
    private int value;
    private String des;

    
    public int getValue() {
        return value;
    }

    public String getDes() {
        return des;
    }

    public static EnumChapterDownloadStatus getEnum(int value){
        EnumChapterDownloadStatus[] objs = EnumChapterDownloadStatus.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getValue() == value) {
                return objs[i];
            }
        }
        return null;
    }
}
